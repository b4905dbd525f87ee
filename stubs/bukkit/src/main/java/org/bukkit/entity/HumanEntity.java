// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity), written for this project's build and tests.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A human: inventory, open inventory view, game mode. */
public interface HumanEntity extends LivingEntity, AnimalTamer, InventoryHolder {

	String getName();

	@Override
	PlayerInventory getInventory();

	/** The view open now: the opened inventory over the player's own, or the player's own crafting view. */
	InventoryView getOpenInventory();

	/** Closes any open inventory and opens this one. */
	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	/** The item in the main hand (held slot); AIR if empty. */
	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	GameMode getGameMode();

	void setGameMode(GameMode mode);
}
