/*
 * Holds a list of items plus two flags (must be held in hand, remove after action), reads and
 * writes them under a YAML config path, and applies them to players by checking possession, taking
 * items away, giving them or dropping them. loadSettings appends to the existing list rather than
 * replacing it, so loading twice into one instance accumulates items. saveSettings writes a
 * single-item form when there is exactly one item and a keyed list form otherwise. The editor
 * methods build GUI buttons that change the fields in place and then either save the model or
 * notify a condition editor.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemItemList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MultipleItemsSetting{

	/**
	 * The list-taking constructor stores the caller's list as is, and the editor callbacks clear
	 * and refill this same instance rather than assigning a new one.
	 */
	List<ItemData> items = new ArrayList<>();
	boolean mustHaveInHand = false;
	boolean removeAfterAction = false;

	public MultipleItemsSetting(List<ItemData> items, boolean mustHaveInHand, boolean removeAfterAction){
		super();
		this.items = items;
		this.mustHaveInHand = mustHaveInHand;
		this.removeAfterAction = removeAfterAction;
	}

	// Default constructor
	public MultipleItemsSetting(){
		super();
	}
	
	public List<ItemData> getItems(){
		return this.items;
	}
	
	public boolean isMustHaveInHand(){
		return this.mustHaveInHand;
	}
	
	public void setMustHaveInHand(boolean mustHaveInHand){
		this.mustHaveInHand = mustHaveInHand;
	}
	
	public boolean isRemoveAfterAction(){
		return removeAfterAction;
	}

	public void setRemoveAfterAction(boolean removeAfterAction){
		this.removeAfterAction = removeAfterAction;
	}

	/**
	 * A single ".item" entry takes precedence, and ".items" is read only when ".item" is absent. A
	 * failed item records an error on result, but loading continues with the rest. Flags are read
	 * from both nested ".item.*" keys and top-level keys: for must_have_in_hand the top-level key
	 * is read last and wins, while for remove_after_action the nested key wins. Flags missing from
	 * the config keep their current values.
	 */
	public void loadSettings(YMLConfiguration config, String path, LoadResult<?> result){
		// item
		if(config.contains(path + ".item"))
		{
			String itemError = this.loadItem(config, path + ".item");
			if(itemError != null) result.setError("(items setting) " + itemError);
		}
		// items
		else if(config.contains(path + ".items"))
		{
			for(String itemKey : config.getKeysForSection(path + ".items", false))
			{
				String itemError = this.loadItem(config, path + ".items." + itemKey);
				if(itemError != null) result.setError("(items setting) (item " + itemKey + ") " + itemError);
			}
		}
		if(config.contains(path + ".item.must_have_in_hand"))
		{
			this.mustHaveInHand = config.getBoolean(path + ".item.must_have_in_hand", false);
		}
		if(config.contains(path + ".must_have_in_hand"))
		{
			this.mustHaveInHand = config.getBoolean(path + ".must_have_in_hand", false);
		}
		if(config.contains(path + ".remove_after_action"))
		{
			this.removeAfterAction = config.getBoolean(path + ".remove_after_action", false);
		}
		if(config.contains(path + ".item.remove_after_action"))
		{
			this.removeAfterAction = config.getBoolean(path + ".item.remove_after_action", false);
		}
	}

	/**
	 * Returns null after appending the item, or an error message when the item can't be read or
	 * its type is missing or air. The hint shows the section's "type" value when the path is a
	 * section, and the raw value otherwise.
	 */
	private String loadItem(YMLConfiguration config, String itemPath){
		ItemData item = config.getItem(itemPath);
		if(item == null || item.getType() == null || item.getType().isAir()){
			return "couldn't load item " + (config.isConfigurationSection(itemPath) ? " (maybe type " + config.getString(itemPath + ".type", null) + " is invalid ?)" : " (maybe '" + config.getString(itemPath, null) + "' is invalid)");
 		}else{
			this.items.add(item); return null;
 		}
	}

	/**
	 * Exactly one item is written under ".item", with both flags nested beneath it, which is the
	 * layout loadSettings reads back. Any other count, including zero, writes ".items.<id>"
	 * entries and only remove_after_action.
	 */
	public void saveSettings(YMLConfiguration config, String path){
		if(this.items.size() != 1){
			for(ItemData item : this.items){
				config.setItem(path + ".items." + item.getId(), item);
			}
			config.set(path + ".remove_after_action", this.removeAfterAction);
		}else{
			config.setItem(path + ".item", this.items.get(0));
			config.set(path + ".item.must_have_in_hand", this.mustHaveInHand);
			config.set(path + ".item.remove_after_action", this.removeAfterAction);
		}
	}

	public boolean isEmpty(){
		return this.items.isEmpty();
	}

	/**
	 * With one item, mustHaveInHand chooses between checking the held stack and searching the
	 * whole inventory. With several items, each one must be found in the inventory and
	 * mustHaveInHand is not consulted. An empty list always passes.
	 */
	@SuppressWarnings("deprecation")
	public boolean isValid(Player player){
		if(this.items.size() == 1){
			ItemData item = this.items.get(0);
			return this.mustHaveInHand ? item.isAtLeast(player.getItemInHand()) : item.contains(player.getInventory());
		}else if(this.items.size() > 1){
			for(ItemData item : this.items){
				if(!item.contains(player.getInventory())){ return false; }
			}
			return true;
		}
		return true;
	}

	/**
	 * Returns early on an empty list, or when neither force nor removeAfterAction is set.
	 */
	@SuppressWarnings("deprecation")
	public void remove(Player player, boolean force){
		// Only remove if it's asked by the force parameter, or if removeAfterAction is enabled
		if(this.items.isEmpty() || (!force && !this.removeAfterAction)){ return;	}
		// Item that must be in the player hand
		if(this.items.size() == 1 && this.mustHaveInHand){
			ItemData item = this.items.get(0);
			ItemStack hand = player.getItemInHand();
			// The configured amount is subtracted from whatever is held, and the hand is cleared
			// once the count drops to zero or below. For example, holding 10 with an item amount
			// of 3 leaves 7.
			hand.setAmount(hand.getAmount() - item.getAmount());
			player.setItemInHand(hand.getAmount() > 0 ? hand : null);
		}
		// Items that can be anywhere in the player inventory, or just 1 item
		else if(this.items.size() > 0){
			for(ItemData item : this.items){
				item.remove(player.getInventory());
			}
		}
		player.updateInventory();
	}

	/**
	 * Drops one stack per item, all at the same exact location.
	 */
	public void drop(Location location){
		for(ItemData item : this.items){
			location.getWorld().dropItem(location, item.getItemStack());
		}
	}

	/**
	 * Each item asks loc for its own location, so random-capable settings can scatter items. A
	 * null location silently skips that item. If loc can't give a location at all, nothing drops
	 * and an error is reported through the plugin.
	 */
	public void drop(LocationSetting loc, Player basePlayer, List<Player> allBasePlayers)
	{
		if(loc.canGetRandom())
		{
			for(ItemData item : this.items)
			{
				Location location = loc.getLocationOrRandom(basePlayer, allBasePlayers);
				if(location == null)
					continue;
				location.getWorld().dropItem(location, item.getItemStack());
			}
		}
		else
			QuestCreator.inst().error("Trying to use 'drop()' method with LocationSetting, but location is invalid");
	}

	public void give(Player player){
		this.give(player, null);
	}

	/**
	 * A full inventory drops the whole stack at the player's eyes. Otherwise addItem places what
	 * fits, and each leftover it returns is dropped there. When a quest is passed, every stack is
	 * recorded on it, whether it ended up in the inventory or on the ground.
	 */
	public void give(Player player, Quest preventAbandonmentQuest){
		for(ItemData item : this.items){
			ItemStack stack = item.getItemStack();
			// Add the item
			if(player.getInventory().firstEmpty() == -1){
				player.getWorld().dropItem(player.getEyeLocation(), stack);
			}else{
				for(ItemStack leftover : player.getInventory().addItem(stack).values()){
					player.getWorld().dropItem(player.getEyeLocation(), leftover);
				}
				player.updateInventory();
			}
			// Add the item to the list of given stuff in case the player abandon the quest
			if(preventAbandonmentQuest != null){
				preventAbandonmentQuest.addLimitedItem(stack);
			}
		}
	}

	// Editor
	// ====================================================================================================================
	public int addEditorIcons(Model model, EditorGUI editorGUI, boolean allowConfig, int slot){
		// Slots are pre-incremented and the last slot used is returned. For example, slot 4 with
		// allowConfig puts icons at 5, 6 and 7 and returns 7; without allowConfig only the list
		// icon is added and 5 is returned.
		editorGUI.setRegularItem(new EditorGUIItemItemList("items", this.items, ++slot, Mat.IRON_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, List<ItemData> value){
				// Clearing and refilling keeps the list instance the GUI item was built with. A
				// null selection leaves the list empty.
				MultipleItemsSetting.this.items.clear();
				if(value != null){
					MultipleItemsSetting.this.items.addAll(value);
				}
				model.saveToDisk();
			}
		});
		if(allowConfig){
			editorGUI.setRegularItem(new EditorGUIItemBoolean("item_must_have_in_hand", this.mustHaveInHand, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMMUSTHAVEINHAND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
			{
				@Override
				public void onSelect(Player player, boolean value){
					MultipleItemsSetting.this.mustHaveInHand = value;
					model.saveToDisk();
				}
			});
			editorGUI.setRegularItem(new EditorGUIItemBoolean("item_remove_after_action", this.removeAfterAction, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMREMOVEAFTERACTION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
			{
				@Override
				public void onSelect(Player player, boolean value){
					MultipleItemsSetting.this.removeAfterAction = value;
					model.saveToDisk();
				}
			});
		}
		return slot;
	}
	
	/**
	 * Uses the same icons and slot arithmetic as the model variant, but each change is reported to
	 * itemCondition instead of being saved to disk.
	 */
	public int addEditorIcons(Condition condition, EditorGUIItemCondition itemCondition, EditorGUI editorGUI, boolean allowConfig, int slot){
		editorGUI.setRegularItem(new EditorGUIItemItemList("items", this.items, ++slot, Mat.IRON_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, List<ItemData> value){
				MultipleItemsSetting.this.items.clear();
				if(value != null){
					MultipleItemsSetting.this.items.addAll(value);
				}
				itemCondition.onSelect(player, condition);
			}
		});
		if(allowConfig){
			editorGUI.setRegularItem(new EditorGUIItemBoolean("item_must_have_in_hand", this.mustHaveInHand, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMMUSTHAVEINHAND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
			{
				@Override
				public void onSelect(Player player, boolean value){
					MultipleItemsSetting.this.mustHaveInHand = value;
					itemCondition.onSelect(player, condition);
				}
			});
			editorGUI.setRegularItem(new EditorGUIItemBoolean("item_remove_after_action", this.removeAfterAction, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMREMOVEAFTERACTION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
			{
				@Override
				public void onSelect(Player player, boolean value){
					MultipleItemsSetting.this.removeAfterAction = value;
					itemCondition.onSelect(player, condition);
				}
			});
		}
		return slot;
	}
}
