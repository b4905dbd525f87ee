package be.galribex.questcreator.integration.citizens;

import net.citizensnpcs.api.ai.Goal;
import net.citizensnpcs.api.ai.GoalSelector;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;

/**
 * Citizens goal that walks an NPC to a location. It is over once the NPC's navigator stopped,
 * that is when the NPC arrived or its navigation was cancelled, or after forceOver().
 */
public class NpcCustomMoveToGoal implements Goal, NpcCustomGoal {

	private NPC npc;
	private Location target;
	private boolean started = false;
	private boolean over = false;

	public NpcCustomMoveToGoal(NPC npc, Location target) {
		this.npc = npc;
		this.target = target;
	}

	// ------------------------------------------------------------
	// NpcCustomGoal
	// ------------------------------------------------------------

	@Override
	public boolean isOver() { return over; }

	@Override
	public void forceOver() { this.over = true; }

	// ------------------------------------------------------------
	// Goal
	// ------------------------------------------------------------

	@Override
	public void reset() { }

	@Override
	public boolean shouldExecute(GoalSelector selector) {
		return !over;
	}

	@Override
	public void run(GoalSelector selector) {
		// First run: the NPC sets off to the target
		if (!started) {
			started = true;
			npc.getNavigator().setTarget(target);
		}
		// The navigator stops on arrival or when the navigation is cancelled (a despawn, another
		// target), so the walk is over either way
		else if (!npc.getNavigator().isNavigating()) {
			over = true;
		}
		// Hands the NPC back to its other goals
		if (over) selector.finish();
	}
}
