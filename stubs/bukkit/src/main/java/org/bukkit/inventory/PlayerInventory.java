// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory), written for this project's build and tests.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** A player's own 36 slots (0-8 the hotbar), plus the held slot. */
public interface PlayerInventory extends Inventory {

	@Override
	HumanEntity getHolder();

	/** The stack in the held slot; AIR if empty. */
	ItemStack getItemInMainHand();

	void setItemInMainHand(ItemStack item);

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);
}
