// Stand-in server (not Bukkit API): a plain inventory of numbered slots, for this project's build and tests.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots of item stacks (null = empty), with a type, a title, a holder and the players looking at it. */
public class StandinInventory implements Inventory {

	private final InventoryHolder holder;
	private final InventoryType type;
	private final String title;
	private final ItemStack[] items;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public StandinInventory(InventoryHolder holder, InventoryType type, int size, String title) {
		this.holder = holder;
		this.type = type;
		this.title = title == null ? type.getDefaultTitle() : title;
		this.items = new ItemStack[size];
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public List<HumanEntity> getViewers() {
		return viewers;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		// The stack itself is stored, not a copy as on the Bukkit server, so later changes to it
		// show in the slot.
		items[index] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < add.length; i++) {
			int amount = add[i].getAmount();
			for (int slot = 0; slot < items.length && amount > 0; slot++) {
				// The cap is a fixed 64 here; the Bukkit server uses the item's own max stack
				// size, such as 1 for tools or 16 for ender pearls.
				if (items[slot] == null || !items[slot].isSimilar(add[i]) || items[slot].getAmount() >= 64) continue;
				int moved = Math.min(amount, 64 - items[slot].getAmount());
				items[slot].setAmount(items[slot].getAmount() + moved);
				amount -= moved;
			}
			for (int slot = firstEmpty(); slot >= 0 && amount > 0; slot = firstEmpty()) {
				ItemStack stack = add[i].clone();
				stack.setAmount(Math.min(amount, 64));
				items[slot] = stack;
				amount -= stack.getAmount();
			}
			if (amount > 0) {
				ItemStack rest = add[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	@Override
	public int firstEmpty() {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] == null) return slot;
		}
		return -1;
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public void setContents(ItemStack[] contents) {
		if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
		for (int slot = 0; slot < items.length; slot++) setItem(slot, slot < contents.length ? contents[slot] : null);
	}

	@Override
	public void clear(int index) {
		items[index] = null;
	}

	@Override
	public void clear() {
		for (int slot = 0; slot < items.length; slot++) items[slot] = null;
	}
}
