// Stand-in for the core library (be.galribex.pyrcore.lib.util.ProjectileType), written for this project's build and tests.
package be.galribex.pyrcore.lib.util;

import org.bukkit.entity.Projectile;

/**
 * Kinds of projectiles a player can shoot or throw, named after the entity types.
 */
public enum ProjectileType {

	ARROW, SNOWBALL, EGG, ENDER_PEARL, FIREBALL, SPLASH_POTION, THROWN_EXP_BOTTLE;

	/**
	 * The type named (case ignored), or null when unknown or null.
	 */
	public static ProjectileType get(String name) {
		return name == null ? null : Utils.valueOfOrNull(ProjectileType.class, name.toUpperCase());
	}

	/**
	 * The type of a projectile entity (every kind of arrow is ARROW), or null for another kind.
	 */
	public static ProjectileType get(Projectile projectile) {
		String entityType = projectile.getType().name();
		return entityType.endsWith("ARROW") ? ARROW : get(entityType);
	}

}
