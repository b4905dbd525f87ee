// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity), written for this project's build and tests.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/** An entity with health and potion effects. */
public interface LivingEntity extends Entity, ProjectileSource {

	double getHealth();

	void setHealth(double health);

	double getMaxHealth();

	/** Takes that much health (not below 0). */
	void damage(double amount);

	Location getEyeLocation();

	/** The player who last hurt this entity and killed it; null if none. */
	Player getKiller();

	/** Adds or replaces the effect of that type. */
	boolean addPotionEffect(PotionEffect effect);

	boolean hasPotionEffect(PotionEffectType type);

	void removePotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();
}
