// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityTameEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A living entity is tamed. */
public class EntityTameEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final AnimalTamer owner;
	private boolean cancel;

	public EntityTameEvent(LivingEntity entity, AnimalTamer owner) {
		super(entity);
		this.owner = owner;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public AnimalTamer getOwner() {
		return owner;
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
