// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityToggleGlideEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A living entity starts or stops gliding with an elytra. */
public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final boolean isGliding;
	private boolean cancel;

	public EntityToggleGlideEvent(LivingEntity who, boolean isGliding) {
		super(who);
		this.isGliding = isGliding;
	}

	public boolean isGliding() {
		return isGliding;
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
