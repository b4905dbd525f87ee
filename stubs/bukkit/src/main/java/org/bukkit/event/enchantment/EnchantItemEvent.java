// Stand-in for the Bukkit API (org.bukkit.event.enchantment.EnchantItemEvent), written for this project's build and tests.
package org.bukkit.event.enchantment;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** A player enchants an item at an enchanting table. */
public class EnchantItemEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player enchanter;
	private final Block table;
	private final ItemStack item;
	private boolean cancel;

	/**
	 * Bukkit's event also holds the view, the level cost, the enchantments to add and the button;
	 * this one holds none of these.
	 */
	public EnchantItemEvent(Player enchanter, Block table, ItemStack item) {
		this.enchanter = enchanter;
		this.table = table;
		this.item = item;
	}

	public Player getEnchanter() {
		return enchanter;
	}

	public Block getEnchantBlock() {
		return table;
	}

	public ItemStack getItem() {
		return item;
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
