/*
 * Edits a list of ItemData entries in a sub-inventory that has one paper icon per entry and
 * persistent clear, add and back buttons. valueList is the working list, and last holds the copy
 * most recently passed to onSelect, which drives the item-count summary. Each change, whether from
 * clear, add or an entry's own editor, copies valueList into last, calls onSelect with it and
 * re-registers this item on the parent GUI. setItemsIcons rebuilds the entry icons and renumbers
 * their ids after the list changes length.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Input from a GUI.
 */
public abstract class EditorGUIItemItemList extends EditorGUIItem {

	/** Last list. */
	private List<ItemData> last;
	/** Current items. */
	private List<ItemData> valueList = new ArrayList<ItemData>();

	/**
	 * Instantiates a new item from a GUI.
	 */
	public EditorGUIItemItemList(String id, List<ItemData> value, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		// A null input leaves last as an empty list, so the summary shows a count of zero.
		this.last = value == null ? new ArrayList<ItemData>() : value;
		this.valueList = Utils.asList(value);
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// Create items GUI
		final EditorGUI itemsGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_ITEMLISTNAME.getLine()));

		// Set default icons
		setItemsIcons(itemsGUI, fromGUI);

		// Clear items button
		itemsGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMLISTCLEAR, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				// Clear empties the list, reports an empty copy and returns to the parent; the
				// entry icons are not rebuilt because the items GUI is unregistered.
				valueList.clear();
				thisItem.onSelect(player, last = Utils.asList(valueList));
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				itemsGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Add item button
		itemsGUI.setPersistentItem(new EditorGUIItem("add_item", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMADD, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				// The new entry gets a temporary id made of the current size followed by 1, so
				// size 2 gives "21". setItemsIcons then renumbers every id to its 1-based
				// position, so that entry becomes "3".
				valueList.add(new ItemData(valueList.size() + "1"));
				thisItem.onSelect(player, last = Utils.asList(valueList));
				fromGUI.setRegularItem(thisItem);
				setItemsIcons(itemsGUI, fromGUI);
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Back
		itemsGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				fromGUI.open(player, fromGUIPageIndex);
				itemsGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Open
		itemsGUI.open(player, 0);
	}

	/**
	 * Set current items icons.
	 */
	private void setItemsIcons(EditorGUI gui, EditorGUI fromGUI) {
		// Remove current icons
		for (String id : Utils.asList(gui.getRegularItems().keySet()))
			if (id.startsWith("item_"))
				gui.removeRegularItem(gui.getRegularItems().get(id));
		// Add icons
		for (int i = 0; i < valueList.size(); i++)
			valueList.get(i).setId((i + 1) + "");
		// The icons are rebuilt from scratch after the old item_ icons are removed and the ids
		// renumbered. Each icon's id, slot and label then match its position, so the third entry
		// sits in slot 2 and is labelled 3.
		for (int i = 0; i < valueList.size(); i++) {
			// index is captured per icon and stays correct only while the list keeps its length,
			// which is why a removal rebuilds all the icons.
			final int index = i;
			final EditorGUIItemItem icon = new EditorGUIItemItem("item_" + index, valueList.get(index), true, index, Mat.PAPER, "§b" + (index + 1),
					QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, ItemData value) {
					// A null from the entry editor means the entry was deleted. It is removed and
					// reported, and the icons are rebuilt so that later entries shift down one
					// slot. Any other value replaces the entry in place and leaves the icons as
					// they are.
					if (value == null) {
						valueList.remove(index);
						thisItem.onSelect(player, last = Utils.asList(valueList));
						fromGUI.setRegularItem(thisItem);
						setItemsIcons(gui, fromGUI);
					} else {
						valueList.set(index, value);
						thisItem.onSelect(player, last = Utils.asList(valueList));
						fromGUI.setRegularItem(thisItem);
					}
				}
			};
			gui.setRegularItem(icon);
		}
	}

	@Override
	public List<String> getCurrentValue() {
		// The summary counts last rather than valueList, so it shows what was last reported
		// through onSelect.
		final int count = last == null ? 0 : last.size();
		return QCLocale.MISC_QUESTCREATOR_ITEMCOUNT.getLines("{count}", count, "{plural}", Utils.getPlural(count));
	}

	/** This item. */
	private EditorGUIItemItemList thisItem = this;

	/**
	 * When user changes the item list.
	 */
	public abstract void onSelect(Player player, List<ItemData> selected);
}
