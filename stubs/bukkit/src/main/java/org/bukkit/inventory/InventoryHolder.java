// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryHolder), written for this project's build and tests.
package org.bukkit.inventory;

/** What owns an inventory (a player, a chest, a plug-in's menu). */
public interface InventoryHolder {

	Inventory getInventory();
}
