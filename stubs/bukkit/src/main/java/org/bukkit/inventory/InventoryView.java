// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView), written for this project's build and tests.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * What a player sees with an inventory open: the top inventory, then the player's own below. Raw slots count the top
 * inventory's slots first, then the bottom's; -999 is outside the window.
 */
public abstract class InventoryView {

	public static final int OUTSIDE = -999;

	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	/** The stack held on the cursor; null or AIR if none. */
	public abstract ItemStack getCursor();

	public abstract void setCursor(ItemStack item);

	public InventoryType getType() {
		return getTopInventory().getType();
	}

	public String getTitle() {
		return getTopInventory().getTitle();
	}

	/** The stack at that raw slot; null if empty or outside. */
	public ItemStack getItem(int slot) {
		if (slot == OUTSIDE) return null;
		if (slot < getTopInventory().getSize()) return getTopInventory().getItem(slot);
		return getBottomInventory().getItem(convertSlot(slot));
	}

	public void setItem(int slot, ItemStack item) {
		if (slot == OUTSIDE) return;
		if (slot < getTopInventory().getSize()) getTopInventory().setItem(slot, item);
		else getBottomInventory().setItem(convertSlot(slot), item);
	}

	/** The slot number within the inventory that the raw slot lies in. */
	public int convertSlot(int rawSlot) {
		int top = getTopInventory().getSize();
		return rawSlot < top ? rawSlot : rawSlot - top;
	}

	public void close() {
		getPlayer().closeInventory();
	}
}
