// Stand-in for the Citizens API (net.citizensnpcs.api.ai.Navigator), written for this project's build and tests.
package net.citizensnpcs.api.ai;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;

/**
 * Walks a spawned NPC in a straight line to its target, a little each tick, and stops on arrival.
 */
public class Navigator {

	/**
	 * Blocks walked a tick, about a player's walking speed.
	 */
	private static final double SPEED = 0.2;

	private NPC npc;
	private Location target = null;

	public Navigator(NPC npc) {
		this.npc = npc;
	}

	public void setTarget(Location target) { this.target = target; }
	public void cancelNavigation() { this.target = null; }
	public boolean isNavigating() { return target != null; }

	/**
	 * One tick, called by the plug-in. A despawned NPC or a target in another world ends the
	 * navigation.
	 */
	public void tick() {
		if (target == null) return;
		if (!npc.isSpawned() || !npc.getEntity().getWorld().equals(target.getWorld())) {
			target = null;
			return;
		}
		Location from = npc.getEntity().getLocation();
		double dx = target.getX() - from.getX(), dy = target.getY() - from.getY(), dz = target.getZ() - from.getZ();
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Arrival
		if (distance <= SPEED) {
			npc.getEntity().teleport(target);
			target = null;
			return;
		}
		npc.getEntity().teleport(from.clone().add(dx / distance * SPEED, dy / distance * SPEED, dz / distance * SPEED));
	}
}
