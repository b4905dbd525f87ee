// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent), written for this project's build and tests.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicks a slot of an open view (raw slot: top inventory first, then the player's; -999 outside).
 * Cancelling leaves both inventories as they were. Listeners of this event also receive CraftItemEvents.
 */
public class InventoryClickEvent extends InventoryInteractEvent {

	private static final HandlerList handlers = new HandlerList();
	private final ClickType click;
	private final int rawSlot;

	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
		super(view);
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public ClickType getClick() {
		return click;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/** The slot within the clicked inventory. */
	public int getSlot() {
		return rawSlot < 0 ? rawSlot : getView().convertSlot(rawSlot);
	}

	/** The inventory the slot belongs to; null when clicked outside. */
	public Inventory getClickedInventory() {
		if (rawSlot < 0) return null;
		return rawSlot < getView().getTopInventory().getSize() ? getView().getTopInventory() : getView().getBottomInventory();
	}

	/** The stack in the clicked slot; null if empty or outside. */
	public ItemStack getCurrentItem() {
		return rawSlot < 0 ? null : getView().getItem(rawSlot);
	}

	public ItemStack getCursor() {
		return getView().getCursor();
	}

	public boolean isShiftClick() {
		return click.isShiftClick();
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
