/*
 * Checks whether a player holds any SkillAPI class in a named group, with the group name loaded
 * from and saved to the "group_name" setting. The editor shows one text item that updates the name
 * and notifies the parent condition item.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.player.PlayerData;

import org.bukkit.entity.Player;

public class ConditionSkillAPIGroup extends Condition {
	/**
	 * Kept so the anonymous editor item can pass this condition rather than itself.
	 */
	ConditionSkillAPIGroup thisCondition = this;
	
	public ConditionSkillAPIGroup(String id) {
		super(id, QuestCreator.inst().getIntegrationSkillAPI().CONDITION_SKILLAPI_GROUP);
	}
	
	String groupName;

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		// A present key with no value leaves groupName null.
		if(config.contains(path + ".group_name")) groupName = config.getString(path + ".group_name", null);
		else result.setError("missing setting 'group_name'");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".group_name", groupName);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		// The pre-increment places the item one slot after the one passed in, and that new slot is
		// returned.
		gui.setRegularItem(new EditorGUIItemText("group_name", groupName, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMGROUP, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, String value) {
				groupName = value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		PlayerData data = SkillAPI.getPlayerData(player);
		// Passes if the player has any class in the group, whichever class it is.
		return data.hasClass(groupName);
	}
	
	@Override
	public void take(Player player) {}
	
}
