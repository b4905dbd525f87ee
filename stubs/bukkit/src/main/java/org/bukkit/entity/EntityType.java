// Stand-in for the Bukkit API (org.bukkit.entity.EntityType), written for this project's build and tests.
package org.bukkit.entity;

/** Kinds of entities; only those this project and its stand-ins use. */
public enum EntityType {
	DROPPED_ITEM, ARROW, SPLASH_POTION, THROWN_EXP_BOTTLE, FIREWORK, LIGHTNING, PLAYER, MINECART, BOAT,
	ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, WOLF, HORSE, VILLAGER;

	/** The type of that name (case-insensitive); null if none. */
	public static EntityType fromName(String name) {
		for (EntityType type : values()) {
			if (type.name().equalsIgnoreCase(name)) return type;
		}
		return null;
	}
}
