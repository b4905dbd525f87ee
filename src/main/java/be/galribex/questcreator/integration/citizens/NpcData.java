package be.galribex.questcreator.integration.citizens;

import java.util.ArrayList;
import java.util.List;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;

/**
 * What the plug-in keeps about one Citizens NPC: its id, its last known location and the goals
 * that quests gave it.
 */
public class NpcData {

	private int id;
	private Location location = null;
	/**
	 * Goals still on the NPC's goal controller, removed by CitizensIntegration.cleanupNpcGoals
	 * once over.
	 */
	private List<NpcCustomGoal> goals = new ArrayList<NpcCustomGoal>();

	// ------------------------------------------------------------
	// Constructeur
	// ------------------------------------------------------------

	public NpcData(int id) {
		this.id = id;
	}

	// ------------------------------------------------------------
	// Getters
	// ------------------------------------------------------------

	/**
	 * The Citizens NPC with this id, or null when Citizens has none.
	 */
	public NPC getNpc() { return CitizensAPI.getNPCRegistry().getById(id); }

	/**
	 * The NPC's last known location, kept while it is despawned. Null when it never spawned.
	 */
	public Location getLocation() {
		NPC npc = this.getNpc();
		// Citizens stores the location of a despawned NPC too
		if (npc != null && npc.getStoredLocation() != null) this.location = npc.getStoredLocation();
		return location;
	}

	public List<NpcCustomGoal> getGoals() { return goals; }

	public void addGoal(NpcCustomGoal goal) { goals.add(goal); }
}
