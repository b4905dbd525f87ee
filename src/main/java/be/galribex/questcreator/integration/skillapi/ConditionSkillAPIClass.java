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
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import org.bukkit.entity.Player;

/**
 * Looks up the named SkillAPI class; the class the player holds in that class's group must be it.
 * An unknown class name always fails.
 */
public class ConditionSkillAPIClass extends Condition {
	/**
	 * The anonymous editor item below needs the condition itself, but inside that item "this"
	 * means the item.
	 */
	ConditionSkillAPIClass thisCondition = this;
	
	public ConditionSkillAPIClass(String id) {
		super(id, QuestCreator.inst().getIntegrationSkillAPI().CONDITION_SKILLAPI_CLASS);
	}
	
	String className;

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		// The key must be present, but the value read can still be null, since null is the
		// default.
		if(config.contains(path + ".class_name")) className = config.getString(path + ".class_name", null);
		else result.setError("missing setting 'class_name'");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".class_name", className);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		// The slot is advanced before use, so the text item takes the next free slot and that slot
		// is returned to the caller.
		gui.setRegularItem(new EditorGUIItemText("class_name", className, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, String value) {
				className = value;
				// The field is updated first so the parent editor item sees the new class name
				// when it is notified.
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		PlayerData data = SkillAPI.getPlayerData(player);
		RPGClass rpgClass = SkillAPI.getClasses().get(className);
		// The class must be found by name, and the player's class in that class's group must share
		// its name. For example, with "Mage" in group "class", a player holding "Warrior" in that
		// group fails.
		if(rpgClass != null) return data.hasClass(rpgClass.getGroup()) && data.getClass(rpgClass.getGroup()).getData().getName().equals(rpgClass.getName());
		else return false;
	}
	
	@Override
	public void take(Player player) {}
	
}
