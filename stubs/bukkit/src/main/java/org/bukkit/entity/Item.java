// Stand-in for the Bukkit API (org.bukkit.entity.Item), written for this project's build and tests.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item stack lying in the world. */
public interface Item extends Entity {

	ItemStack getItemStack();

	void setItemStack(ItemStack stack);
}
