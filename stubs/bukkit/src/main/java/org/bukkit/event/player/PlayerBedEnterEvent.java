// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerBedEnterEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player gets into a bed. */
public class PlayerBedEnterEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Block bed;
	private boolean cancel;

	public PlayerBedEnterEvent(Player who, Block bed) {
		super(who);
		this.bed = bed;
	}

	public Block getBed() {
		return bed;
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
