// Stand-in for the MythicMobs API (io.lumine.xikage.mythicmobs.mobs.MythicMob), written for this project's build and tests.
package io.lumine.xikage.mythicmobs.mobs;

import org.bukkit.entity.EntityType;

/**
 * A mob type: its internal name, the entity type it spawns as, and its faction.
 */
public class MythicMob {

	private String internalName;
	private EntityType entityType;
	private String faction;

	public MythicMob(String internalName, EntityType entityType, String faction) {
		this.internalName = internalName;
		this.entityType = entityType;
		this.faction = faction;
	}

	public String getInternalName() { return internalName; }
	public EntityType getEntityType() { return entityType; }
	public String getFaction() { return faction; }
}
