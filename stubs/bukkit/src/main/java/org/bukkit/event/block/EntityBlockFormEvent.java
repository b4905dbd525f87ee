// Stand-in for the Bukkit API (org.bukkit.event.block.EntityBlockFormEvent), written for this project's build and tests.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** An entity forms a block (e.g. frost walker ice). */
public class EntityBlockFormEvent extends BlockEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity entity;
	private boolean cancel;

	public EntityBlockFormEvent(Entity entity, Block block) {
		super(block);
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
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
