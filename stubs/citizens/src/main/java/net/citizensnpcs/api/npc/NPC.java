// Stand-in for the Citizens API (net.citizensnpcs.api.npc.NPC), written for this project's build and tests.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.ai.GoalController;
import net.citizensnpcs.api.ai.Navigator;
import net.citizensnpcs.api.event.DespawnReason;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * An NPC: while spawned it is an entity of its type in the world. Its location is kept while it is
 * despawned.
 */
public class NPC {

	private int id;
	private EntityType type;
	private String name;
	private Entity entity = null;
	private Location storedLocation = null;
	private Navigator navigator = new Navigator(this);
	private GoalController goalController = new GoalController();

	NPC(int id, EntityType type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public int getId() { return id; }
	/**
	 * The name with its colour codes.
	 */
	public String getFullName() { return name; }
	/**
	 * The name without colour codes.
	 */
	public String getName() { return ChatColor.stripColor(name); }
	public Entity getEntity() { return entity; }
	public Navigator getNavigator() { return navigator; }
	public GoalController getDefaultGoalController() { return goalController; }
	public boolean isSpawned() { return entity != null; }

	/**
	 * Where the NPC is, or where it was last while despawned. Null when it never spawned.
	 */
	public Location getStoredLocation() { return isSpawned() ? entity.getLocation() : storedLocation; }

	/**
	 * False when it is spawned already.
	 */
	public boolean spawn(Location location) {
		if (isSpawned()) return false;
		this.entity = location.getWorld().spawnEntity(location, type);
		return true;
	}

	/**
	 * False when it is not spawned.
	 */
	public boolean despawn(DespawnReason reason) {
		if (!isSpawned()) return false;
		this.storedLocation = entity.getLocation();
		entity.remove();
		this.entity = null;
		return true;
	}

	/**
	 * Moves the entity, or only the stored location of a despawned NPC.
	 */
	public void teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
		if (isSpawned()) entity.teleport(location, cause);
		else this.storedLocation = location;
	}
}
