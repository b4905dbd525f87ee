// Stand-in for the Bukkit API (org.bukkit.entity.LightningStrike), written for this project's build and tests.
package org.bukkit.entity;

/** A lightning bolt. */
public interface LightningStrike extends Entity {
}
