// Stand-in for the Bukkit API (org.bukkit.entity.ThrownPotion), written for this project's build and tests.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

/** A thrown splash potion. */
public interface ThrownPotion extends Projectile {

	Collection<PotionEffect> getEffects();
}
