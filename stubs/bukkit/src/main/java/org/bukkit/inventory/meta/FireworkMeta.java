// Stand-in for the Bukkit API (org.bukkit.inventory.meta.FireworkMeta), written for this project's build and tests.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

/** A firework rocket's bursts and flight power. */
public interface FireworkMeta extends ItemMeta {

	/** @throws IllegalArgumentException if null */
	void addEffect(FireworkEffect effect);

	/** A copy of the effects. */
	List<FireworkEffect> getEffects();

	int getPower();

	/** @throws IllegalArgumentException if not within 0-128 */
	void setPower(int power);

	@Override
	FireworkMeta clone();
}
