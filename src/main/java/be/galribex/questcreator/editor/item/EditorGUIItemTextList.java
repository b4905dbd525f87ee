package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.EditorGUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Editor item holding a list of lines, edited in a sub-menu: one icon per line (edited through
 * chat), add a line through chat, clear the list, back. Every change hands a new copy of the list
 * to onSelect.
 */
public abstract class EditorGUIItemTextList extends EditorGUIItem {

	/** Current lines. */
	private List<String> valueList;

	/**
	 * A null value is an empty list. The list given is copied, never changed.
	 */
	public EditorGUIItemTextList(String id, List<String> value, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.valueList = value == null ? new ArrayList<String>() : new ArrayList<String>(value);
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// A fresh sub-menu on every click; clear and back unregister it once the player leaves.
		final EditorGUI listGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_TEXTLISTNAME.getLine()));
		setLinesIcons(listGUI, fromGUI);

		// Add a line: the next chat line is added at the end, "cancel" adds nothing
		listGUI.setPersistentItem(new EditorGUIItem("add_line", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMADD, null, null) {
			@Override
			public void onClick(Player player, final EditorGUI gui, final int pageIndex) {
				player.closeInventory();
				QCLocale.MSG_QUESTCREATOR_CHATINPUT.send(player, "{current}", Utils.asNiceString(thisItem.getCurrentValue(), true));
				QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
					@Override
					public void onChat(Player player, String message) {
						// Only one trailing space is removed, as for a single text.
						if (message.endsWith(" ")) message = message.substring(0, message.length() - 1);
						if (!Utils.unformat(message.replace(" ", "")).equals("cancel")) {
							valueList.add(message);
							changed(player, listGUI, fromGUI);
						}
						gui.open(player, pageIndex);
					}
				});
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Clear: empties the list and returns to the parent
		listGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMTEXTLISTCLEAR, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				valueList.clear();
				changed(player, listGUI, fromGUI);
				fromGUI.open(player, fromGUIPageIndex);
				listGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Back
		listGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				fromGUI.open(player, fromGUIPageIndex);
				listGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		listGUI.open(player, 0);
	}

	/**
	 * Hands a copy of the lines to onSelect, then refreshes the line icons and this icon in the
	 * parent.
	 */
	private void changed(Player player, EditorGUI listGUI, EditorGUI fromGUI) {
		thisItem.onSelect(player, new ArrayList<String>(valueList));
		setLinesIcons(listGUI, fromGUI);
		fromGUI.setRegularItem(thisItem);
	}

	/**
	 * Puts one icon per line ("line_0", "line_1"...), after removing the old ones.
	 */
	private void setLinesIcons(EditorGUI listGUI, EditorGUI fromGUI) {
		for (String id : Utils.asList(listGUI.getRegularItems().keySet()))
			if (id.startsWith("line_"))
				listGUI.removeRegularItem(listGUI.getRegularItems().get(id));
		for (int i = 0; i < valueList.size(); i++) {
			// The index is captured for the callback; every change rebuilds the icons.
			final int index = i;
			listGUI.setRegularItem(new EditorGUIItemText("line_" + index, valueList.get(index), false, -1, Mat.PAPER, "§b" + (index + 1), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, String text) {
					valueList.set(index, text);
					thisItem.onSelect(player, new ArrayList<String>(valueList));
					fromGUI.setRegularItem(thisItem);
				}
			});
		}
	}

	@Override
	public List<String> getCurrentValue() {
		return new ArrayList<String>(valueList);
	}

	/** This item. */
	private EditorGUIItemTextList thisItem = this;

	/**
	 * When the player changes the list; value is a new list each time.
	 */
	public abstract void onSelect(Player player, List<String> value);
}
