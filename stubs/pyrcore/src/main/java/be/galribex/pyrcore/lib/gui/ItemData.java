// Stand-in for the core library's item description (be.galribex.pyrcore.lib.gui.ItemData), written for this project's build and tests.
package be.galribex.pyrcore.lib.gui;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A configurable item: id, GUI slot (-1 = none), chance (-1 = none), enabled flag, Mat type,
 * amount, name, lore, enchants and unbreakable flag. Name and lore may hold '&' colour codes and
 * "{placeholder}"s filled by getItemStack(replacers).
 */
public class ItemData implements Cloneable {

	private String id;
	private int slot = -1;
	private int chance = -1;
	private boolean enabled = true;
	private Mat type = null;
	private int amount = 1;
	private String name = null;
	private List<String> lore = null;
	private Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
	private boolean unbreakable = false;

	/**
	 * A blank item: one dirt.
	 */
	public ItemData(String id) {
		this.id = id;
		this.type = Mat.DIRT;
	}

	/**
	 * Imports type, amount, name, lore, enchants and unbreakable flag from a stack.
	 */
	public ItemData(String id, ItemStack item) {
		this(id, -1, -1, item);
	}

	/**
	 * @param item nullable: a blank item
	 */
	public ItemData(String id, int slot, int chance, ItemStack item) {
		this.id = id;
		this.slot = slot;
		this.chance = chance;
		if (item != null) {
			this.type = Mat.from(item);
			this.amount = item.getAmount();
			this.enchants.putAll(item.getEnchantments());
			if (item.hasItemMeta()) {
				ItemMeta meta = item.getItemMeta();
				this.name = meta.hasDisplayName() ? meta.getDisplayName() : null;
				this.lore = meta.hasLore() ? new ArrayList<String>(meta.getLore()) : null;
				this.unbreakable = meta.isUnbreakable();
			}
		}
	}

	/**
	 * @param lore nullable
	 */
	public ItemData(String id, int slot, Mat type, int amount, String name, List<String> lore) {
		this.id = id;
		this.slot = slot;
		this.type = type;
		this.amount = amount;
		this.name = name;
		this.lore = lore;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getChance() {
		return chance;
	}

	public void setChance(int chance) {
		this.chance = chance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Whether it has a type (a stack can be made).
	 */
	public boolean isValid() {
		return type != null;
	}

	public Mat getType() {
		return type;
	}

	public void setType(Mat type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	/**
	 * The live map: changes apply to this item.
	 */
	public Map<Enchantment, Integer> getEnchants() {
		return enchants;
	}

	public boolean isUnbreakable() {
		return unbreakable;
	}

	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	public ItemStack getItemStack() {
		return getItemStack(new Object[0]);
	}

	/**
	 * A new stack of this item, colour codes translated, with ("{placeholder}", value) pairs
	 * applied to name and lore. A List value in a lore line makes one line per element: the text
	 * before the placeholder goes with the first, the text after it with the last. Null without a
	 * type.
	 */
	public ItemStack getItemStack(Object... replacers) {
		if (type == null || !type.exists()) {
			return null;
		}
		ItemStack item = type.getNewCurrentStack();
		item.setAmount(amount);
		if (type.isAir()) {
			return item;
		}
		item.addUnsafeEnchantments(enchants);
		ItemMeta meta = item.getItemMeta();
		if (name != null) {
			meta.setDisplayName(Utils.format(replaceLines(name, replacers).get(0)));
		}
		if (lore != null) {
			List<String> lines = new ArrayList<String>();
			for (String line : lore) {
				for (String replaced : replaceLines(line, replacers)) {
					lines.add(Utils.format(replaced));
				}
			}
			meta.setLore(lines);
		}
		meta.setUnbreakable(unbreakable);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Applies the pairs to one line; a List value splits it into one line a value, none for an empty List (a name keeps the first).
	 */
	private static List<String> replaceLines(String line, Object[] replacers) {
		List<String> lines = new ArrayList<String>();
		lines.add(line);
		for (int i = 0; i + 1 < replacers.length; i += 2) {
			String key = String.valueOf(replacers[i]);
			Object value = replacers[i + 1];
			List<String> next = new ArrayList<String>();
			for (String current : lines) {
				int at = current.indexOf(key);
				if (at < 0 || !(value instanceof List)) {
					next.add(current.replace(key, String.valueOf(value)));
					continue;
				}
				List<?> values = (List<?>) value;
				String before = current.substring(0, at), after = current.substring(at + key.length());
				for (int v = 0; v < values.size(); v++) {
					next.add((v == 0 ? before : "") + values.get(v) + (v == values.size() - 1 ? after : ""));
				}
			}
			lines = next;
		}
		return lines;
	}

	/**
	 * Same Mat, and the same name and lore when this item has them.
	 */
	public boolean isSimilar(ItemStack item) {
		if (item == null || type == null || Mat.from(item) != type) {
			return false;
		}
		ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
		if (name != null && (meta == null || !meta.hasDisplayName() || !meta.getDisplayName().equals(Utils.format(name)))) {
			return false;
		}
		if (lore != null && !lore.isEmpty()) {
			if (meta == null || !meta.hasLore() || meta.getLore().size() != lore.size()) {
				return false;
			}
			for (int i = 0; i < lore.size(); i++) {
				if (!meta.getLore().get(i).equals(Utils.format(lore.get(i)))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Similar, and at least this item's amount.
	 */
	public boolean isAtLeast(ItemStack item) {
		return isSimilar(item) && item.getAmount() >= amount;
	}

	/**
	 * Whether the inventory holds this item's amount, counting every similar stack.
	 */
	public boolean contains(Inventory inventory) {
		int found = 0;
		for (ItemStack item : inventory.getContents()) {
			if (isSimilar(item)) {
				found += item.getAmount();
			}
		}
		return found >= amount;
	}

	/**
	 * Takes this item's amount (or what there is) out of the similar stacks of the inventory.
	 */
	public void remove(Inventory inventory) {
		int left = amount;
		ItemStack[] contents = inventory.getContents();
		for (int slot = 0; slot < contents.length && left > 0; slot++) {
			ItemStack item = contents[slot];
			if (isSimilar(item)) {
				int taken = Math.min(left, item.getAmount());
				left -= taken;
				if (taken == item.getAmount()) {
					inventory.setItem(slot, null);
				} else {
					item.setAmount(item.getAmount() - taken);
					inventory.setItem(slot, item);
				}
			}
		}
	}

	/**
	 * A copy with its own lore list and enchants map.
	 */
	@Override
	public ItemData clone() {
		try {
			ItemData clone = (ItemData) super.clone();
			clone.lore = lore == null ? null : new ArrayList<String>(lore);
			clone.enchants = new HashMap<Enchantment, Integer>(enchants);
			return clone;
		} catch (CloneNotSupportedException exception) {
			throw new IllegalStateException(exception);
		}
	}

	public ItemData cloneWithId(String id) {
		ItemData clone = clone();
		clone.id = id;
		return clone;
	}
}
