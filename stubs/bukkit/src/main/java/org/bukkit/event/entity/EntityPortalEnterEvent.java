// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityPortalEnterEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

/** An entity touches a portal block. */
public class EntityPortalEnterEvent extends EntityEvent {

	private static final HandlerList handlers = new HandlerList();

	public EntityPortalEnterEvent(Entity entity) {
		super(entity);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
