// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta), written for this project's build and tests.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** An item's name, lore and enchantments; a copy, put back with ItemStack.setItemMeta. */
public interface ItemMeta extends Cloneable {

	boolean hasDisplayName();

	/** Null if none. */
	String getDisplayName();

	void setDisplayName(String name);

	boolean hasLore();

	/** A copy of the lore lines; null if none. */
	List<String> getLore();

	/** Null or empty clears the lore. */
	void setLore(List<String> lore);

	/** The enchantments (unmodifiable). */
	Map<Enchantment, Integer> getEnchants();

	/** @return true if the meta changed */
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	boolean isUnbreakable();

	void setUnbreakable(boolean unbreakable);

	ItemMeta clone();
}
