// Stand-in for the Bukkit API (org.bukkit.entity.Entity), written for this project's build and tests.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

/** Anything that exists in a world besides blocks. */
public interface Entity {

	UUID getUniqueId();

	EntityType getType();

	/** A copy of the entity's position. */
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	boolean teleport(Location location, TeleportCause cause);

	/** Takes the entity out of its world. */
	void remove();

	boolean isDead();

	/** The name shown above the entity; null if none. */
	String getCustomName();

	void setCustomName(String name);

	/** The entities riding this one (empty for none). */
	List<Entity> getPassengers();
}
