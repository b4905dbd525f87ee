// Stand-in for the Bukkit API (org.bukkit.Particle, 1.12.2 names), written for this project's build and tests.
package org.bukkit;

/** Particle kinds; only those the core library's particle types name. */
public enum Particle {
	VILLAGER_HAPPY, HEART, FLAME, CRIT, SPELL_WITCH, SMOKE_NORMAL, PORTAL, ENCHANTMENT_TABLE, NOTE, REDSTONE, CLOUD, EXPLOSION_NORMAL, DRIP_WATER, SLIME,
	SNOWBALL, WATER_SPLASH, LAVA, FIREWORKS_SPARK, TOTEM
}
