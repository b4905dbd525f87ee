/*
 * Edits a quest cooldown through a sub-menu with a type selector. A numeric setting item appears
 * there only while the chosen type requires a setting. Every change is made on the held
 * QuestCooldown, passed to the abstract onSelect at once, and followed by placing this item in the
 * parent menu again, so there is no save step. Back reopens the parent page and unregisters the
 * sub-menu.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.util.QuestCooldown;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemQuestCooldown extends EditorGUIItem
{
	private QuestCooldown value;
	private EditorGUIItemQuestCooldown thisItem = this;

	public EditorGUIItemQuestCooldown(String id, QuestCooldown activation, int slot, Mat type, Text name, Text lore, String permission)
	{
		super(id, slot, type, name, lore, permission);
		// A null activation becomes a new ENABLED cooldown. A non-null one is kept as the same
		// object, so every edit changes the caller's object directly.
		value = activation == null ? new QuestCooldown(QuestCooldown.Type.ENABLED) : activation;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex)
	{
		EditorGUI cooldownGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), Utils.unformat(QCLocale.GUI_QUESTCREATOR_COOLDOWNNAME.getLine())));
		// The setting must be at least 1. The cast to int drops the fraction, so an entry of 2.7
		// is stored as 2.
		EditorGUIItemNumber settingIcon = new EditorGUIItemNumber("activation_setting", value.getSetting(), 1., Double.MAX_VALUE, false, 1, Mat.APPLE,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMPARAM, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				thisItem.value.setSetting((int) value);
				thisItem.onSelect(player, thisItem.value);
				// The setting item is placed in its own menu again after the change, in the same
				// way this item is placed in the parent menu.
				cooldownGUI.setRegularItem(this);
				fromGUI.setRegularItem(thisItem);
			}
		};
		EditorGUIItemEnum<QuestCooldown.Type> typeIcon = new EditorGUIItemEnum<QuestCooldown.Type>("cooldown_type", value.getType(),
				Utils.asList(QuestCooldown.Type.values()), 0, Mat.ANVIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, ValueEnum<QuestCooldown.Type> value)
			{
				thisItem.value.setType(value.getValue());
				thisItem.onSelect(player, thisItem.value);
				// Switching to a type that needs no setting resets the setting to 0 and hides the
				// setting item. Switching to one that needs it shows the item again.
				if(value.getValue().requireSetting()) cooldownGUI.setRegularItem(settingIcon);
				else
				{
					thisItem.value.setSetting(0);
					cooldownGUI.removeRegularItem(settingIcon);
				}
				fromGUI.setRegularItem(thisItem);
			}
		};
		cooldownGUI.setRegularItem(typeIcon);
		// The initial menu follows the same rule as a type change, so the setting item appears
		// only for types that require it.
		if(value.getType().requireSetting()) cooldownGUI.setRegularItem(settingIcon);
		cooldownGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2)
			{
				fromGUI.open(player, fromGUIPageIndex);
				cooldownGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		cooldownGUI.open(player, 0);
	}

	public abstract void onSelect(Player player, QuestCooldown cooldown);

	@Override
	public List<String> getCurrentValue()
	{
		// The label is the type name alone, or the type name, a space and the setting when the
		// type requires one; a setting of 5 adds " 5".
		return Utils.asList(value.getType().toString() + (value.getType().requireSetting() ? " " + value.getSetting() : ""));
	}
}
