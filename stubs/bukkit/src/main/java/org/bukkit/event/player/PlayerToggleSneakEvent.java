// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerToggleSneakEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player starts or stops sneaking. */
public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final boolean isSneaking;
	private boolean cancel;

	public PlayerToggleSneakEvent(Player player, boolean isSneaking) {
		super(player);
		this.isSneaking = isSneaking;
	}

	public boolean isSneaking() {
		return isSneaking;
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
