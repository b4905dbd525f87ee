// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerBucketFillEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** A player fills a bucket from the clicked block. */
public class PlayerBucketFillEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Block blockClicked;
	private final Material bucket;
	private ItemStack itemStack;
	private boolean cancel;

	public PlayerBucketFillEvent(Player who, Block blockClicked, Material bucket, ItemStack itemStack) {
		super(who);
		this.blockClicked = blockClicked;
		this.bucket = bucket;
		this.itemStack = itemStack;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}

	public Material getBucket() {
		return bucket;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public void setItemStack(ItemStack itemStack) {
		this.itemStack = itemStack;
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
