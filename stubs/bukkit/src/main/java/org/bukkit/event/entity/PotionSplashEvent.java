// Stand-in for the Bukkit API (org.bukkit.event.entity.PotionSplashEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A splash potion breaks; the affected entities map to the intensity (0-1). */
public class PotionSplashEvent extends ProjectileHitEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private boolean cancel;

	public PotionSplashEvent(ThrownPotion potion) {
		super(potion, null);
	}

	@Override
	public ThrownPotion getEntity() {
		return (ThrownPotion) entity;
	}

	public ThrownPotion getPotion() {
		return getEntity();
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
