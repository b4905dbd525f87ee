// Stand-in for the Bukkit API (org.bukkit.entity.EntityType), written for this project's build and tests.
package org.bukkit.entity;

/** Kinds of entities; only those this project and its stand-ins use. */
public enum EntityType {
	DROPPED_ITEM, ARROW, SPLASH_POTION, THROWN_EXP_BOTTLE, FIREWORK, LIGHTNING, PLAYER, MINECART, BOAT,
	ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, WOLF, HORSE, VILLAGER;
}
