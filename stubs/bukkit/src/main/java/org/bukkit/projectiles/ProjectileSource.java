// Stand-in for the Bukkit API (org.bukkit.projectiles.ProjectileSource), written for this project's build and tests.
package org.bukkit.projectiles;

/** What can shoot a projectile. */
public interface ProjectileSource {
}
