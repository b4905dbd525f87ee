/*
 * Edits a list of conditions in a sub-GUI opened from a parent editor GUI. A click builds that GUI
 * with one paper icon per condition, plus clear, add and back buttons; setItemsIcons rebuilds the
 * icons whenever the list changes length. valueList is the working list that every button and icon
 * edits. Each change is reported at once to the abstract onSelect with a list from
 * Utils.asList(valueList), which is also stored in last for getCurrentValue. After each report the
 * item is set again in the parent GUI.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.type.ConditionVariable;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemConditionList extends EditorGUIItem {

	/**
	 * last holds the list most recently reported, or the constructor's value, and getCurrentValue
	 * counts it; valueList is the list the sub-GUI edits.
	 */
	private List<Condition> last, valueList = new ArrayList<>();
	private EditorGUIItemConditionList thisItem = this;

	public EditorGUIItemConditionList(String id, List<Condition> value, int slot, Mat type, Text name, Text lore,
			String permission) {

		super(id, slot, type, name, lore, permission);

		// A null value leaves last as an empty list, so the count shown starts at 0.
		this.last = (value == null ? new ArrayList<>() : value);
		this.valueList = Utils.asList(value);
	}

	@Override
	/* Conditions GUI */
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {

		final EditorGUI itemsGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(),
				QCLocale.GUI_QUESTCREATOR_CONDITIONLISTNAME.getLine()));

		setItemsIcons(itemsGUI, fromGUI);

		// ----------------------- persistent items -----------------------

		itemsGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMCONDITIONLISTCLEAR, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				valueList.clear();
				// The emptied list is reported at once; the player then goes back to the parent
				// page the item was clicked on, and this sub-GUI is unregistered.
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
		itemsGUI.setPersistentItem(new EditorGUIItem("add_item", 49, Mat.BLAZE_ROD,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMADD, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// The new condition's id is its 1-based position: with two conditions present it
				// gets "3", the same number setItemsIcons gives it.
				valueList.add(new ConditionVariable(String.valueOf(valueList.size() + 1)));

				thisItem.onSelect(player, last = Utils.asList(valueList));
				fromGUI.setRegularItem(thisItem);
				// Rebuilding the icons shows the new entry, and the add button keeps the player in
				// this GUI.
				setItemsIcons(itemsGUI, fromGUI);
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});
		itemsGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK,
				null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// Back reports nothing, but each add, clear, edit and removal has already been
				// reported.
				fromGUI.open(player, fromGUIPageIndex);
				itemsGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});

		itemsGUI.open(player, 0);
	}

	private void setItemsIcons(EditorGUI itemsGUI, EditorGUI fromGUI) {

		// Every condition_ icon is removed first, so after a removal no icon is left for an index
		// past the end of the list.
		for (String s : Utils.asList(itemsGUI.getRegularItems().keySet()))
			if (s.startsWith("condition_"))
				itemsGUI.removeRegularItem(itemsGUI.getRegularItems().get(s));
		// Ids are renumbered 1..n by position; removing the second of three conditions leaves ids
		// "1" and "2".
		for (int i = 0; i < valueList.size(); i++)
			valueList.get(i).setId((i + 1) + "");

		for (int i = 0; i < valueList.size(); i++) {
			// Each icon captures its index and sits in the slot of that number; the rebuild after
			// every removal keeps the captured indexes in line with valueList.
			final int index = i;
			EditorGUIItemCondition c = new EditorGUIItemCondition("condition_" + index, valueList.get(index), index,
					Mat.PAPER, ".§b" + (index + 1), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, Condition value) {
					// A null value is handled as removal of the entry, and the icons are rebuilt
					// because later entries shift down one place.
					if (value == null) {
						valueList.remove(index);
						thisItem.onSelect(player, last = Utils.asList(valueList));
						fromGUI.setRegularItem(thisItem);
						setItemsIcons(itemsGUI, fromGUI);
					} else {
						// A replaced entry keeps its place, so no rebuild is needed.
						valueList.set(index, value);
						thisItem.onSelect(player, last = Utils.asList(valueList));
						fromGUI.setRegularItem(thisItem);
					}
				}
			};
			itemsGUI.setRegularItem(c);
		}
	}

	@Override
	public List<String> getCurrentValue() {
		// For example, three conditions fill {count} with 3 and {plural} with Utils.getPlural(3).
		int i = last == null ? 0 : last.size();
		return QCLocale.MISC_QUESTCREATOR_CONDITIONCOUNT.getLines("{count}", i, "{plural}", Utils.getPlural(i));
	}

	/**
	 * Called with a list from valueList after every add, edit and removal, and with an empty list
	 * after clear.
	 */
	public abstract void onSelect(Player player, List<Condition> value);

}
