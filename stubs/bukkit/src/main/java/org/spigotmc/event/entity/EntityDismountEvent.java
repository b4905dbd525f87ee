// Stand-in for the Spigot API (org.spigotmc.event.entity.EntityDismountEvent), written for this project's build and tests.
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;

/** An entity gets off another. */
public class EntityDismountEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity dismounted;
	private boolean cancel;

	public EntityDismountEvent(Entity what, Entity dismounted) {
		super(what);
		this.dismounted = dismounted;
	}

	public Entity getDismounted() {
		return dismounted;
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
