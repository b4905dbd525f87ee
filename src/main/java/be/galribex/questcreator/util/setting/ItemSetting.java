/*
 * Holds an optional item requirement for a quest step, with two flags: whether the item must be
 * held in hand and whether it is taken after the action. loadSettings fills the fields from YAML,
 * and saveSettings writes them back. The isValid overloads test a player, material or stack
 * against the item, and remove, drop and give act on the world. addEditorIcons puts GUI icons
 * whose callbacks change this same instance and then save the owning model. A null item means "no
 * requirement": checks then pass and the world actions do nothing.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemItem;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class ItemSetting {
	
	ItemData item = null;
	boolean mustHaveInHand = false;
	boolean removeAfterAction = false;
	
	public ItemSetting(ItemData item, boolean mustHaveInHand, boolean removeAfterAction) {
		this.item = item;
		this.mustHaveInHand = mustHaveInHand;
		this.removeAfterAction = removeAfterAction;
	}
	
	public ItemSetting() {};

	public ItemData getItem() {
		return item;
	}

	public void setItem(ItemData item) {
		this.item = item;
	}

	public boolean isMustHaveInHand() {
		return mustHaveInHand;
	}

	public void setMustHaveInHand(boolean mustHaveInHand) {
		this.mustHaveInHand = mustHaveInHand;
	}

	public boolean isRemoveAfterAction() {
		return removeAfterAction;
	}

	public void setRemoveAfterAction(boolean removeAfterAction) {
		this.removeAfterAction = removeAfterAction;
	}
	
	public void loadSettings(YMLConfiguration config, String path, LoadResult<?> result) {
		if (config.contains(path + ".item")) {
			this.item = config.getItem(path + ".item");
			// The hint depends on how the item was written: a section gets its type echoed, and a
			// plain value is echoed whole.
			if (this.item == null) result.setError("(item setting) couldn't load item " + (config.isConfigurationSection(path + ".item") ? " (maybe type " + config.getString(path + ".item.type", null) + " is invalid ?)" : " (maybe '" + config.getString(path + ".item", null) + "' is invalid)"));
		}
		// The nested key is read first, so when both forms exist the top-level must_have_in_hand
		// set just below wins.
		if (config.contains(path + ".item.must_have_in_hand")) { // also accepted inside the item section
			this.mustHaveInHand = config.getBoolean(path + ".item.must_have_in_hand", false);
		}
		if (config.contains(path + ".must_have_in_hand")) {
			this.mustHaveInHand = config.getBoolean(path + ".must_have_in_hand", false);
		}
		if (config.contains(path + ".remove_after_action")) {
			this.removeAfterAction = config.getBoolean(path +  ".remove_after_action", false);
		}
		// Unlike must_have_in_hand, the nested form is read last here, so it overrides the
		// top-level remove_after_action when both are present.
		if (config.contains(path + ".item.remove_after_action")) { // also accepted inside the item section
			this.removeAfterAction = config.getBoolean(path + ".item.remove_after_action", false);
		}
	}
	
	public void saveSettings(YMLConfiguration config, String path) {
		config.setItem(path, this.item);
		// A false flag is written as null rather than false, so only true flags get a stored
		// value.
		config.set(path + ".must_have_in_hand", this.mustHaveInHand ? true : null);
		config.set(path + ".remove_after_action", this.removeAfterAction ? true : null);
	}

	/**
	 * Only the item decides emptiness; the two flags are ignored.
	 */
	public boolean isEmpty() {
		if (this.item == null) return true;
		return false;
	}
	
	public boolean isValid(Player player) {
		// No item, or an item whose type is air, counts as already satisfied.
		if (this.item == null || this.item.getType() == null || this.item.getType().isAir()) return true;
		// In hand, the amount must be met through isAtLeast. Otherwise the item only has to be
		// found somewhere in the player's inventory.
		return this.mustHaveInHand ? isValid(player.getItemInHand(), true) : this.item.contains(player.getInventory());
	}
	
	public boolean isValid(Material toCheckType) {
		if (this.item != null) return this.item.getType().isMat(toCheckType);
		return true;
	}
	
	/**
	 * With checkAmount the stack must hold at least the configured amount; without it, only
	 * similarity is compared.
	 */
	public boolean isValid(ItemStack toCheck, boolean checkAmount) {
		if (this.item != null) return checkAmount ? this.item.isAtLeast(toCheck) : this.item.isSimilar(toCheck);
		return true;
	}
	
	public void remove(Player player) {
		// Nothing is taken unless an item exists and removeAfterAction is set.
		if (this.item != null && this.removeAfterAction) {
			if (this.mustHaveInHand) {
				ItemStack inHand = player.getItemInHand();
				// The configured amount is taken from the held stack. Holding 5 with an amount of
				// 2 leaves 3, and holding 2 leaves 0, so the hand is cleared with null.
				inHand.setAmount(inHand.getAmount() - this.item.getAmount());
				player.setItemInHand(inHand.getAmount() > 0 ? inHand : null);
			} else {
				this.item.remove(player.getInventory());
			}
			// Resends the inventory so the client shows the changed contents.
			player.updateInventory();
		}
	}
	
	public void drop(Location location) {
		if (this.item != null) {
			location.getWorld().dropItem(location, this.item.getItemStack());
		}
	}
	
	public void give(Player player) {
		if (this.item != null) {
			// A result of -1 means no empty slot, so the item is dropped at eye level instead of
			// added.
			if (player.getInventory().firstEmpty() == -1) {
				player.getWorld().dropItem(player.getEyeLocation(), this.item.getItemStack());
			} else {
				player.getInventory().addItem(this.item.getItemStack());
				player.updateInventory();
			}
		}
	}
	
	/**
	 * Each icon first increments slot, and the last slot used is returned so the caller can
	 * continue after it. For example, starting at 4 with additionnalOptions fills 5, 6 and 7 and
	 * returns 7; without it, only 5 is used.
	 */
	public int addEditorIcons(Model model, EditorGUI gui, boolean additionnalOptions, int slot) {
		ItemData value = this.item;
		gui.setRegularItem(new EditorGUIItemItem("item", value, true, ++slot, Mat.IRON_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEM, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ItemData value) {
				ItemSetting.this.item = value;
				model.saveToDisk();
			}
		});
		if (additionnalOptions) {
			gui.setRegularItem(new EditorGUIItemBoolean("item_must_have_in_hand", this.mustHaveInHand, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMMUSTHAVEINHAND,QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, boolean value) {
					ItemSetting.this.mustHaveInHand = value;
					model.saveToDisk();
				}
			});
			gui.setRegularItem(new EditorGUIItemBoolean("item_remove_after_action", this.removeAfterAction, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMREMOVEAFTERACTION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, boolean value) {
					ItemSetting.this.removeAfterAction = value;
					model.saveToDisk();
				}
			});
		}
		return slot;
	}
}
