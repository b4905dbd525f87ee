// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerShearEntityEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player shears an entity. */
public class PlayerShearEntityEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity what;
	private boolean cancel;

	public PlayerShearEntityEvent(Player who, Entity what) {
		super(who);
		this.what = what;
	}

	public Entity getEntity() {
		return what;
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
