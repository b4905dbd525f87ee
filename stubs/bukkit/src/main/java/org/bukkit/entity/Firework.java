// Stand-in for the Bukkit API (org.bukkit.entity.Firework), written for this project's build and tests.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

/** A launched firework rocket. */
public interface Firework extends Entity {

	/** A copy of the rocket's effects and power. */
	FireworkMeta getFireworkMeta();

	void setFireworkMeta(FireworkMeta meta);
}
