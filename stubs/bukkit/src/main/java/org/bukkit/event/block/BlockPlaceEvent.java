// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPlaceEvent), written for this project's build and tests.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** A player places a block; cancelling takes it back. */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final ItemStack itemInHand;
	private boolean cancel;

	public BlockPlaceEvent(Block placedBlock, Player player, ItemStack itemInHand) {
		super(placedBlock);
		this.player = player;
		this.itemInHand = itemInHand;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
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
