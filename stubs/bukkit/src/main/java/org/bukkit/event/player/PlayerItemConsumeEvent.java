// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerItemConsumeEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** A player eats or drinks an item. */
public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private ItemStack item;
	private boolean cancel;

	public PlayerItemConsumeEvent(Player player, ItemStack item) {
		super(player);
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item;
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
