// Stand-in for the Bukkit API (org.bukkit.entity.Projectile), written for this project's build and tests.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** A thrown or shot entity. */
public interface Projectile extends Entity {

	/** Who shot it; null if nobody. */
	ProjectileSource getShooter();

	void setShooter(ProjectileSource source);
}
