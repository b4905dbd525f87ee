/*
 * Lets a player pick one value from a fixed set through a selector inventory. The constructor
 * turns each candidate into a ValueEnum keyed by its string form. Clicking the item builds a fresh
 * selector GUI with one icon per entry, sorted, plus a persistent back button. Picking an icon
 * stores it as the current value, hands it to the subclass through onSelect, re-registers this
 * item on the parent GUI, reopens the parent at its old page and unregisters the selector.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Input from a GUI.
 */
public abstract class EditorGUIItemEnum<T> extends EditorGUIItem {

	/** Current value. */
	private ValueEnum<T> value;
	/** All the values. */
	private Map<String, ValueEnum<T>> values = new HashMap<String, ValueEnum<T>>();

	/**
	 * Instantiates a new item from a GUI.
	 */
	public EditorGUIItemEnum(String id, T value, List<T> enumValues, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		// Set values
		for (T val : enumValues) {
			// A Mat candidate becomes its own icon but is kept only if exists() is true, so other
			// Mats never appear in the selector; any other type is shown with a stick icon. Keys
			// are the string form, so two candidates that print the same text leave only the later
			// one in the map.
			if (val instanceof Mat) {
				final Mat mat = (Mat) val;
				if (mat.exists()) {
					final String valName = mat.toString();
					values.put(valName, new ValueEnum<T>(valName, val, mat));
				}
			} else {
				final String valName = val + "";
				values.put(valName, new ValueEnum<T>(valName, val, Mat.STICK));
			}
		}
		// The initial value is matched by its string form. If it is null or absent from the map,
		// such as a Mat that failed exists(), the current value stays null and getCurrentValue
		// returns an empty list.
		if (value != null) {
			final String valName = value + "";
			this.value = values.get(valName);
		}
	}

	/**
	 * Instantiates a new enum item from a GUI.
	 */
	public EditorGUIItemEnum(String id, ValueEnum<T> value, Map<String, ValueEnum<T>> values, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.value = value;
		this.values = values;
	}

	/**
	 * Same as without model: onSelect saves the model itself.
	 */
	public EditorGUIItemEnum(String id, T value, List<T> enumValues, int slot, Mat type, Text name, Text lore, String permission, Model model) {
		this(id, value, enumValues, slot, type, name, lore, permission);
	}

	/**
	 * Same as without model: onSelect saves the model itself.
	 */
	public EditorGUIItemEnum(String id, ValueEnum<T> value, Map<String, ValueEnum<T>> values, int slot, Mat type, Text name, Text lore, String permission, Model model) {
		this(id, value, values, slot, type, name, lore, permission);
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// Create selector
		final EditorGUI selectGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_SELECTNAME.getLine()));

		// Set icons
		final List<ValueEnum<T>> valueList = Utils.asList(this.values.values());
		// The map gives no stable order, so the icons are sorted by ValueEnum's natural ordering.
		Collections.sort(valueList);
		for (ValueEnum<T> valueEnum : valueList)
			addValueEnum(valueEnum, selectGUI, fromGUI, fromGUIPageIndex);

		// Back
		selectGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				fromGUI.open(player, fromGUIPageIndex);
				selectGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Open
		selectGUI.open(player, 0);
	}

	@Override
	public List<String> getCurrentValue() {
		return value == null ? Utils.emptyList() : Utils.asList(value.toString());
	}

	/**
	 * Add a value enum to the GUI.
	 */
	private void addValueEnum(final ValueEnum<T> valueEnum, final EditorGUI gui, final EditorGUI fromGUI, final int fromGUIPageIndex) {
		// Each icon's id is value_ plus the entry name, so the ids are as unique as the map keys.
		gui.setRegularItem(new EditorGUIItem("value_" + valueEnum.getName(), -1, valueEnum.getIcon(), ".§a" + valueEnum.getName(), QCLocale.GUI_QUESTCREATOR_EDITORSELECTLORE, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				// The value is set first so that onSelect and the item put back on the parent both
				// see the new choice. The selector is unregistered last, once the parent is open
				// again.
				value = valueEnum;
				thisItem.onSelect(player, value);
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				gui.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
	}

	/** This item. */
	private EditorGUIItemEnum<T> thisItem = this;

	/**
	 * When user selects a new value.
	 */
	public abstract void onSelect(Player player, ValueEnum<T> value);
}
