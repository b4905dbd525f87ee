/*
 * Edits a player-relative location in a sub-menu with four value items: horizontal angle, vertical
 * offset, distance and random player. These items write into a working copy, while a separate
 * saved value backs this item's label. The sub-menu's save item hands the working copy to the
 * abstract onSelect and keeps a fresh clone for further edits. Its clear item, present only when
 * clearing is allowed, reports null, and its back item returns without reporting anything. Every
 * exit reopens the parent menu at the page it was opened from and unregisters the sub-menu.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.util.setting.PlayerRelativeLocation;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemPlayerRelativeLocation extends EditorGUIItem
{
	private boolean allowClear;
	/**
	 * last is the value shown in the label and last reported to onSelect, or null when there is
	 * none; current is what the sub-menu edits. Back does not reset current, so unsaved edits are
	 * still there the next time the menu opens.
	 */
	private PlayerRelativeLocation last, current;
	/**
	 * Inside the anonymous items below, this means the inner item, so this field is how they place
	 * the outer item back into the parent menu.
	 */
	private EditorGUIItemPlayerRelativeLocation thisItem = this;

	public EditorGUIItemPlayerRelativeLocation(String id, PlayerRelativeLocation value, boolean allowClear, int slot, Mat type, Text name, Text lore, String permission)
	{
		super(id, slot, type, name, lore, permission);
		last = value;
		// Cloning leaves the caller's object untouched until save. A null value starts the working
		// copy from a default PlayerRelativeLocation.
		current = value == null ? new PlayerRelativeLocation() : value.clone();
		this.allowClear = allowClear;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex)
	{
		EditorGUI locationGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(),
				QCLocale.GUI_QUESTCREATOR_LOCATIONNAME.getLine()));
		// Slot 0 allows angles from 0 to 359. Each value item's onSelect only changes current and
		// never calls the outer onSelect, so nothing is reported until save.
		locationGUI.setRegularItem(new EditorGUIItemNumber("horizontal_angle", current.getHorizontalAngle(), 0, 359, false, 0, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONHORIZONTALANGLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				current.setHorizontalAngle(value);
			}
		});
		locationGUI.setRegularItem(new EditorGUIItemNumber("vertical_offset", current.getVerticalOffset(), -Double.MAX_VALUE, Double.MAX_VALUE, false, 1, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONVERTICALOFFSET, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				current.setVerticalOffset(value);
			}
		});
		// Double.MIN_VALUE is the smallest positive double, so the distance must stay above zero,
		// whereas the vertical offset above may also be negative.
		locationGUI.setRegularItem(new EditorGUIItemNumber("distance", current.getDistance(), Double.MIN_VALUE, Double.MAX_VALUE, false, 2, Mat.LADDER,
				QCLocale.MISC_QUESTCREATOR_LOCATIONDISTANCE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				current.setDistance(value);
			}
		});
		locationGUI.setRegularItem(new EditorGUIItemBoolean("random_player", current.isRandomPlayer(), 3, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMPLAYERLOCATIONRANDOMPLAYER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, boolean value)
			{
				current.setRandomPlayer(value);
			}
		});
		if(allowClear) locationGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONCLEAR, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2)
			{
				last = null;
				// keep an editable value so the item can be opened again
				current = new PlayerRelativeLocation();
				// After clearing, last is null, so the label built by getCurrentValue becomes
				// empty before the item is placed again in the parent.
				onSelect(player, null);
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				locationGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		locationGUI.setPersistentItem(new EditorGUIItem("save_back", 51, Mat.GOLD_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVEBACK, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2)
			{
				// From here on last holds the saved value and current is a separate working copy.
				onSelect(player, last = current);
				// Without this clone, later edits in the sub-menu would change the very object
				// just passed to onSelect and stored in last.
				current = current.clone();
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				locationGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		locationGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2)
			{
				// Back leaves both last and current as they are.
				fromGUI.open(player, fromGUIPageIndex);
				locationGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		locationGUI.open(player, 0);
	}

	public abstract void onSelect(Player player, PlayerRelativeLocation location);

	@Override
	public List<String> getCurrentValue()
	{
		// The label is a single line built from the saved value's toString, or null when nothing
		// has been saved.
		return last == null ? null : Utils.asList(last.toString());
	}
}
