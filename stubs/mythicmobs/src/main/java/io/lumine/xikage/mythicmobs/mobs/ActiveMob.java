// Stand-in for the MythicMobs API (io.lumine.xikage.mythicmobs.mobs.ActiveMob), written for this project's build and tests.
package io.lumine.xikage.mythicmobs.mobs;

import org.bukkit.entity.Entity;

/**
 * A living mythic mob: its type and its entity.
 */
public class ActiveMob {

	private MythicMob type;
	private Entity entity;

	public ActiveMob(MythicMob type, Entity entity) {
		this.type = type;
		this.entity = entity;
	}

	public MythicMob getType() { return type; }
	public Entity getEntity() { return entity; }
	/**
	 * Its type's faction.
	 */
	public String getFaction() { return type.getFaction(); }
}
