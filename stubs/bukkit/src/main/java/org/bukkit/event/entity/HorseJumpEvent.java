// Stand-in for the Bukkit API (org.bukkit.event.entity.HorseJumpEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.AbstractHorse;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A horse jumps. */
public class HorseJumpEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private boolean cancel;

	/**
	 * Bukkit's constructor also takes the jump power; this stub keeps no power.
	 */
	public HorseJumpEvent(AbstractHorse horse) {
		super(horse);
	}

	@Override
	public AbstractHorse getEntity() {
		return (AbstractHorse) entity;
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
