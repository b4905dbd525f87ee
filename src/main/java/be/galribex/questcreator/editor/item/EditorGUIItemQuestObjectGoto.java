/*
 * Opens a small screen to edit a Goto: an enum icon for its type in slot 0 and, only for types
 * that need one, a text icon for its setting in slot 1. Each change is written into the held Goto
 * and passed straight to the abstract onSelect. This item is then redrawn in the parent screen so
 * its lore stays current.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Goto;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemQuestObjectGoto extends EditorGUIItem {

	private Goto value;
	private String inventoryName;
	private EditorGUIItemQuestObjectGoto thisItem;

	public EditorGUIItemQuestObjectGoto(String id, Goto activation, Text inventoryName, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.thisItem = this;
		this.inventoryName = inventoryName.getLine();
		// A null activation becomes a Goto of type NONE, so value is never null in the methods
		// below.
		this.value = activation == null ? new Goto(Goto.Type.NONE) : activation;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		EditorGUI gotoGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), Utils.unformat(inventoryName)));

		// The text last shown by the setting icon, put back when a type that needs a setting is chosen again.
		final String[] lastSetting = { value.getSetting() };
		EditorGUIItemText settingIcon = new EditorGUIItemText("activation_setting", value.getSetting(), false, 1, Mat.APPLE, QCLocale.GUI_QUESTCREATOR_EDITORITEMPARAM, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				// lastSetting is a one-element array because a local captured by an anonymous
				// class must be effectively final; the array still allows this write.
				lastSetting[0] = value;
				// thisItem.value is needed because the parameter named value hides the field here.
				thisItem.value.setSetting(value);
				thisItem.onSelect(player, thisItem.value);
				// Setting this icon again redraws it with the new text.
				gotoGUI.setRegularItem(this);
				fromGUI.setRegularItem(thisItem);
			}
		};

		EditorGUIItemEnum<Goto.Type> typeIcon = new EditorGUIItemEnum<Goto.Type>("goto_type", value.getType(), Utils.asList(Goto.Type.values()), 0, Mat.ANVIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMGOTOTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Goto.Type> value) {
				thisItem.value.setType(value.getValue());
				// Switching to a type without a setting clears it on the Goto, but lastSetting
				// keeps the old text for a later switch back.
				thisItem.value.setSetting(value.getValue().requireSetting() ? lastSetting[0] : null);
				thisItem.onSelect(player, thisItem.value);
				// The setting icon is shown only for types that need a setting. Switching to any
				// other type clears the setting to null and hides the icon; switching back restores
				// the icon's text as the setting.
				if(value.getValue().requireSetting()) gotoGUI.setRegularItem(settingIcon);
				else {
					gotoGUI.removeRegularItem(settingIcon);
				}
				fromGUI.setRegularItem(thisItem);
			}
		};
		gotoGUI.setRegularItem(typeIcon);
		// On opening, the setting icon appears only if the current type needs it.
		if(value.getType().requireSetting()) gotoGUI.setRegularItem(settingIcon);


		gotoGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				fromGUI.open(player, fromGUIPageIndex);
				gotoGUI.unregister();
			}
			@Override public List<String> getCurrentValue() { return null; }});

		gotoGUI.open(player, 0);
	}

	public abstract void onSelect(Player player, Goto activation);

	@Override
	public List<String> getCurrentValue() {
		// A type that needs a setting shows its name, a space and the setting; any other type
		// shows only its name.
		return Utils.asList(value.getType().toString() + (value.getType().requireSetting() ? " " + value.getSetting() : ""));
	}
}
