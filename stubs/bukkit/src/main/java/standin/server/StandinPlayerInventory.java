// Stand-in server (not Bukkit API): a player's own inventory with a held slot, for this project's build and tests.
package standin.server;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots, 0-8 the hotbar; the held slot is one of those. */
public class StandinPlayerInventory extends StandinInventory implements PlayerInventory {

	private final HumanEntity owner;
	private int heldSlot;

	public StandinPlayerInventory(HumanEntity owner) {
		super(owner, InventoryType.PLAYER, 36, "Inventory");
		this.owner = owner;
	}

	@Override
	public HumanEntity getHolder() {
		return owner;
	}

	@Override
	public ItemStack getItemInMainHand() {
		ItemStack stack = getItem(heldSlot);
		return stack == null ? new ItemStack(Material.AIR, 0) : stack;
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		setItem(heldSlot, item);
	}

	@Override
	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	@Override
	public void setItemInHand(ItemStack item) {
		setItemInMainHand(item);
	}

	@Override
	public int getHeldItemSlot() {
		return heldSlot;
	}

	/** @throws IllegalArgumentException if the slot is not a hotbar slot (0-8) */
	@Override
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		heldSlot = slot;
	}
}
