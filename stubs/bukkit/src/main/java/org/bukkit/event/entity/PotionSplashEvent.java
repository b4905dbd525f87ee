// Stand-in for the Bukkit API (org.bukkit.event.entity.PotionSplashEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import java.util.Collection;
import java.util.Map;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A splash potion breaks; the affected entities map to the intensity (0-1). */
public class PotionSplashEvent extends ProjectileHitEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Map<LivingEntity, Double> affectedEntities;
	private boolean cancel;

	public PotionSplashEvent(ThrownPotion potion, Map<LivingEntity, Double> affectedEntities) {
		super(potion, null, null);
		this.affectedEntities = affectedEntities;
	}

	@Override
	public ThrownPotion getEntity() {
		return (ThrownPotion) entity;
	}

	public ThrownPotion getPotion() {
		return getEntity();
	}

	public Collection<LivingEntity> getAffectedEntities() {
		return affectedEntities.keySet();
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
