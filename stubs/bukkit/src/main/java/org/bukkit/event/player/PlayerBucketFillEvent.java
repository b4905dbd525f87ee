// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerBucketFillEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player fills a bucket from the clicked block. */
public class PlayerBucketFillEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Block blockClicked;
	private boolean cancel;

	public PlayerBucketFillEvent(Player who, Block blockClicked) {
		super(who);
		this.blockClicked = blockClicked;
	}

	public Block getBlockClicked() {
		return blockClicked;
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
