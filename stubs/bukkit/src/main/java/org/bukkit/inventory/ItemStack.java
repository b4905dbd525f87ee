// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack), written for this project's build and tests.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.server.StandinItemMeta;

/** A stack of items: type, amount, durability (legacy data value) and meta (name, lore, enchantments, book, firework). */
public class ItemStack implements Cloneable {

	private Material type;
	private int amount;
	private short durability;
	private StandinItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	/** A copy of the stack (meta included). */
	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		if (stack.meta != null) meta = stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/** True if the stack has a meta with something set in it. */
	public boolean hasItemMeta() {
		return meta != null && !meta.isEmpty();
	}

	/** A copy of the meta (a BookMeta for books, a FireworkMeta for rockets); null for AIR. Change it, then setItemMeta. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) return null;
		return meta == null ? StandinItemMeta.forType(type) : meta.clone();
	}

	/** Stores a copy of the meta; null clears it. */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : ((StandinItemMeta) itemMeta).clone();
		return true;
	}

	/** The enchantments and their levels (unmodifiable). */
	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? Collections.<Enchantment, Integer>emptyMap() : meta.getEnchants();
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		if (meta == null) meta = StandinItemMeta.forType(type);
		meta.addEnchant(ench, level, true);
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
		for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) addUnsafeEnchantment(e.getKey(), e.getValue());
	}

	/** Same type, durability and meta; the amount is not compared. */
	public boolean isSimilar(ItemStack stack) {
		if (stack == null) return false;
		if (stack == this) return true;
		if (type != stack.type || durability != stack.durability || hasItemMeta() != stack.hasItemMeta()) return false;
		return !hasItemMeta() || meta.equals(stack.meta);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemStack)) return false;
		ItemStack stack = (ItemStack) obj;
		return amount == stack.amount && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + type.hashCode();
		hash = hash * 31 + amount;
		hash = hash * 31 + (durability & 0xffff);
		return hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack stack = (ItemStack) super.clone();
			if (meta != null) stack.meta = meta.clone();
			return stack;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		return "ItemStack{" + type.name() + " x " + amount + (durability != 0 ? ", durability " + durability : "") + (hasItemMeta() ? ", " + meta : "") + "}";
	}
}
