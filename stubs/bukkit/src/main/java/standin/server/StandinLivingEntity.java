// Stand-in server (not Bukkit API): a living entity of a stand-in world, for this project's build and tests.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Health (max 20), potion effects and a killer; a mob when spawned by the world, the base of {@link StandinPlayer}. */
public class StandinLivingEntity extends StandinEntity implements LivingEntity {

	private double health = 20;
	private Player killer;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	StandinLivingEntity(UUID id, EntityType type, Location location) {
		super(id, type, location);
	}

	@Override
	public double getHealth() {
		return health;
	}

	/** @throws IllegalArgumentException if not within 0 and the max health */
	@Override
	public void setHealth(double health) {
		if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", but was " + health);
		this.health = health;
	}

	@Override
	public double getMaxHealth() {
		return 20;
	}

	@Override
	public void damage(double amount) {
		health = Math.max(0, health - amount);
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	@Override
	public Player getKiller() {
		return killer;
	}

	/** Sets who killed this entity (for tests building death events). */
	public void setKiller(Player killer) {
		this.killer = killer;
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	@Override
	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	/** A horse. */
	public static class Horse extends StandinLivingEntity implements AbstractHorse {

		Horse(Location location) {
			super(UUID.randomUUID(), EntityType.HORSE, location);
		}
	}
}
