// Stand-in for the MythicMobs API (io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper), written for this project's build and tests.
package io.lumine.xikage.mythicmobs.api.bukkit;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.exceptions.InvalidMobTypeException;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * Spawns mythic mobs for other plug-ins.
 */
public class BukkitAPIHelper {

	/**
	 * Spawns an entity of the type's entity type there, kept as a living mythic mob.
	 */
	public Entity spawnMythicMob(String mobType, Location location) throws InvalidMobTypeException {
		MythicMob type = MythicMobs.inst().getMobManager().getMythicMob(mobType);
		if (type == null) throw new InvalidMobTypeException(mobType);
		Entity entity = location.getWorld().spawnEntity(location, type.getEntityType());
		MythicMobs.inst().getMobManager().registerActiveMob(new ActiveMob(type, entity));
		return entity;
	}
}
