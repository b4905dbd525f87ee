// Stand-in for the Bukkit API (org.bukkit.event.inventory.CraftItemEvent), written for this project's build and tests.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** A player takes the result of a crafting grid (raw slot 0); it shares InventoryClickEvent's listeners. */
public class CraftItemEvent extends InventoryClickEvent {

	public CraftItemEvent(InventoryView view, int rawSlot, ClickType click) {
		super(view, rawSlot, click);
	}
}
