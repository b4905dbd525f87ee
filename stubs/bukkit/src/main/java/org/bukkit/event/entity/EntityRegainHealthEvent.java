// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityRegainHealthEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** An entity regains health. */
public class EntityRegainHealthEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private double amount;
	private boolean cancel;

	/**
	 * Bukkit's constructor also takes a RegainReason; this stub keeps no reason for the healing.
	 */
	public EntityRegainHealthEvent(Entity entity, double amount) {
		super(entity);
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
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
