// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** An entity is hurt by another. */
public class EntityDamageByEntityEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity damager;
	private boolean cancel;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		super(damagee);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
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
