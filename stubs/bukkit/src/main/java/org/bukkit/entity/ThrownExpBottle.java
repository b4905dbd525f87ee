// Stand-in for the Bukkit API (org.bukkit.entity.ThrownExpBottle), written for this project's build and tests.
package org.bukkit.entity;

/** A thrown bottle o' enchanting. */
public interface ThrownExpBottle extends Projectile {
}
