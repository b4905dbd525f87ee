// Stand-in for the Bukkit API (org.bukkit.event.entity.ProjectileHitEvent), written for this project's build and tests.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

/** A projectile hits an entity or a block. */
public class ProjectileHitEvent extends EntityEvent {

	private static final HandlerList handlers = new HandlerList();
	private final Block hitBlock;

	public ProjectileHitEvent(Projectile projectile, Block hitBlock) {
		super(projectile);
		this.hitBlock = hitBlock;
	}

	@Override
	public Projectile getEntity() {
		return (Projectile) entity;
	}

	public Block getHitBlock() {
		return hitBlock;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
