// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory), written for this project's build and tests.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/** Numbered slots of item stacks; an empty slot holds null. */
public interface Inventory {

	int getSize();

	String getName();

	String getTitle();

	InventoryType getType();

	/** Null if none (e.g. a plug-in's menu made with a null holder). */
	InventoryHolder getHolder();

	/** The players who have this inventory open. */
	List<HumanEntity> getViewers();

	/** The stack in the slot (the stored one, not a copy); null if empty. */
	ItemStack getItem(int index);

	/** Puts the stack in the slot; null empties it. */
	void setItem(int index, ItemStack item);

	/**
	 * Adds the stacks, first onto similar stacks, then into empty slots.
	 * @return what did not fit, by argument index
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/** The first empty slot; -1 if none. */
	int firstEmpty();

	/** A copy of the slots (null for empty ones). */
	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	/** True if some slot holds a stack of that type. */
	default boolean contains(Material material) {
		for (ItemStack item : getContents()) {
			if (item != null && item.getType() == material) return true;
		}
		return false;
	}

	void clear(int index);

	void clear();
}
