// Stand-in for the Bukkit API (org.bukkit.event.entity.ExpBottleEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownExpBottle;
import org.bukkit.event.HandlerList;

/** A thrown bottle o' enchanting lands. */
public class ExpBottleEvent extends ProjectileHitEvent {

	private static final HandlerList handlers = new HandlerList();

	public ExpBottleEvent(ThrownExpBottle bottle) {
		super(bottle, null);
	}

	@Override
	public ThrownExpBottle getEntity() {
		return (ThrownExpBottle) entity;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
