// Stand-in for the Spigot API (org.spigotmc.event.entity.EntityMountEvent), written for this project's build and tests.
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;

/** An entity mounts another. */
public class EntityMountEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity mount;
	private boolean cancel;

	public EntityMountEvent(Entity what, Entity mount) {
		super(what);
		this.mount = mount;
	}

	public Entity getMount() {
		return mount;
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
