/*
 * Counts inventory clicks toward a quest goal when the item, the open container type, the
 * direction the item moves and the player's location all match the settings. loadSettings reads
 * the settings from YAML and saveSettings writes them back. addEditorIcons edits them live, and
 * each icon saves the model right after changing its field. initialize turns amount into the
 * progress goal, and progressInner then adds the clicked stack's size for each matching click.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.ItemSetting;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

public class ObjectPlayerContainerManipulate extends AbstractEventQuestObject<InventoryClickEvent>
{
	
	public ObjectPlayerContainerManipulate(String id)
	{
		super(id, ObjectType.PLAYER_CONTAINER_MANIPULATE, InventoryClickEvent.class);
	}
	
	/**
	 * Item filter; when it holds an item, that item's stack size also becomes the goal amount.
	 */
	private ItemSetting item = new ItemSetting();
	/**
	 * Null accepts any container type.
	 */
	InventoryType inventoryType = null;
	/**
	 * Null lets clicks in either direction count.
	 */
	ManipulationType manipulationType = null;
	/**
	 * Goal total of items moved; the load check and the editor minimum both keep it at 1 or more.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) 
	{
		super.loadSettings(config, path, loadGoto, result);
		item.loadSettings(config, path, result);
		if(config.contains(path + ".inventory_type"))
		{
			inventoryType = config.getEnumValue(path + ".inventory_type", InventoryType.class, "null");
			// A null result is treated as an unrecognised name and reported as an error.
			if(inventoryType == null)
				result.setError("unknown inventory type '" + config.getString(path + ".inventory_type", null) + "'");
		}
		if(config.contains(path + ".manipulation_type"))
		{
			manipulationType = config.getEnumValue(path + ".manipulation_type", ManipulationType.class, "null");
			if(manipulationType == null)
				result.setError("unknown manipulation type '" + config.getString(path + ".manipulation_type", null) + "'");
		}
		// The item's stack size wins over the amount key: an item set as a stack of 16 gives a
		// goal of 16 whatever .amount says. Without an item, a missing key gives 1.
		amount = item.getItem() == null ? config.getInt(path + ".amount", 1) : item.getItem().getAmount();
		if(amount < 1)
			result.setError("amount must be at least 1");
		if(!getLocationSetting().isValid())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		item.saveSettings(config, path + ".item");
		config.set(path + ".inventory_type", inventoryType == null ? null : inventoryType.toString());
		config.set(path + ".manipulation_type", manipulationType == null ? null : manipulationType.toString());
		// amount is written only when there is no item, because with an item it is read back from
		// the item's stack size.
		if(item.getItem() == null)
			config.set(path + ".amount", amount);
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress)
	{
		progress.setGoal(amount);
	}

	@Override
	public int addEditorIcons(Model model, final EditorGUI gui, int slot)
	{	
		slot = item.addEditorIcons(model, gui, true, slot);
		// Each icon takes the next slot after the item icons, and the last slot used is returned
		// so the caller can continue from there.
		gui.setRegularItem(new EditorGUIItemEnum<InventoryType>("inventory_type", inventoryType, Utils.asList(InventoryType.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMINVENTORYTYPE, 
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, ValueEnum<InventoryType> value)
			{
				inventoryType = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemEnum<ManipulationType>("manipulation_type", manipulationType, Utils.asList(ManipulationType.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMMANIPULATIONTYPE, 
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, ValueEnum<ManipulationType> value)
			{
				manipulationType = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, 
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				// The cast drops any fraction, so 2.7 becomes 2, and values above
				// Integer.MAX_VALUE become Integer.MAX_VALUE.
				amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	/**
	 * A click outside the window has a null clicked inventory and never counts. The type check
	 * uses getInventory, which is the view's top inventory, not the clicked one. A shift-click in
	 * the top inventory sends the item down and matches MOVE_TO_BOTTOM, and a shift-click in the
	 * bottom matches MOVE_TO_TOP. A plain click matches the direction named after the inventory
	 * that was clicked.
	 */
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, InventoryClickEvent event, Player player)
	{
		// conditions met ?
		if(event.getClickedInventory() != null 
			&& (inventoryType == null || (inventoryType.equals(event.getInventory().getType()))) 
			&& (manipulationType == null || (event.isShiftClick() ? (event.getClickedInventory().equals(event.getView().getTopInventory()) ? manipulationType.equals(ManipulationType.MOVE_TO_BOTTOM) 
							: manipulationType.equals(ManipulationType.MOVE_TO_TOP)) : (event.getClickedInventory().equals(event.getView().getTopInventory()) ? manipulationType.equals(ManipulationType.MOVE_TO_TOP) : manipulationType.equals(ManipulationType.MOVE_TO_BOTTOM))))
			&& getLocationSetting().isValid(player, player.getLocation())
			&& item.isValid(event.getCurrentItem(), false))
		{
			// Progress grows by the clicked stack's size, not by one: with a goal of 10,
			// shift-clicking a stack of 16 takes current from 0 to 16, past the goal.
			progress.alterCurrent(event.getCurrentItem().getAmount());
			return progress.isComplete() ? QObject.Result.COMPLETE : QObject.Result.PROGRESS;
		}
		// default fail
		return QObject.Result.NONE;
	}

	/**
	 * Direction an item travels between the top and bottom inventories of the open view.
	 */
	public enum ManipulationType
	{
		MOVE_TO_TOP, MOVE_TO_BOTTOM;
	}
	
}
