/*
 * Checks a player's mcMMO experience in one skill against a stored number, as a quest condition.
 * loadSettings fills skillName, operation and value from the quest configuration, saveSettings
 * writes them back under the same keys, and addEditorIcons lets an editor change each one in the
 * in-game editor. isValid reads the experience through the mcMMO API when the condition is
 * checked, and take does nothing.
 */
package be.galribex.questcreator.integration.mcmmo;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.integration.mcmmo.ConditionMCMMOLevel.Operation;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.gmail.nossr50.api.ExperienceAPI;

import org.bukkit.entity.Player;

/**
 * Quest condition that compares the player's mcMMO experience in skillName (the experience
 * towards the next level) with value, using operation.
 */
public class ConditionMCMMOXp extends Condition {

	/**
	 * The anonymous editor items below pass this to itemCondition.onSelect; inside them, this
	 * would be the item instead.
	 */
	ConditionMCMMOXp thisCondition = this;

	String skillName;

	public ConditionMCMMOXp(String id) {
		super(id, QuestCreator.inst().getIntegrationMcMMO().CONDITION_MCMMO_XP);
	}

	/**
	 * Stays EQUALS when the configuration has no operation key.
	 */
	Operation operation = Operation.EQUALS;
	int value;

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		if (config.contains(path + ".skill_name")) {
			skillName = config.getString(path + ".skill_name", null);
		} else {
			// A missing setting records an error, but loading goes on, so the remaining settings
			// are still read.
			result.setError("missing setting 'skill_name'");
		}
		if (config.contains(path + ".operation")) {
			operation = config.getEnumValue(path + ".operation", Operation.class, "null");
			// A value that names no operation leaves operation null and records the error.
			if (operation == null) {
				result.setError("unknown operation'" + config.getString(path + ".operation", null) + "'");
			}
		}
		if (config.contains(path + ".value")) {
			value = config.getInt(path + ".value", 1);
		} else {
			result.setError("missing setting 'value'");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".skill_name", skillName);
		config.set(path + ".operation", operation == null ? null : operation.toString());
		config.set(path + ".value", value);
	}

	/**
	 * Each icon takes the next slot through ++slot, and the last one is returned so the caller can
	 * go on after it: called with 10, the icons go to 11, 12 and 13, and 13 is returned.
	 */
	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemText("skill_name", skillName, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				skillName = value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, Utils.asList(Operation.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				operation = value.getValue();
				itemCondition.onSelect(player, thisCondition);
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("value", value, 0d, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMVALUE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double val) {
				// The cast drops the fraction and saturates at the int range: 12.7 becomes 12, and
				// anything above Integer.MAX_VALUE becomes Integer.MAX_VALUE.
				value = (int) val;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	/**
	 * AT_LEAST is inclusive and LESS_THAN strict. An operation matching no branch gives false.
	 */
	@Override
	public boolean isValid(Player player) {
		// With value 100, an xp of 100 passes EQUALS and AT_LEAST, and fails DIFFERENT and
		// LESS_THAN.
		int xp = ExperienceAPI.getXP(player, skillName);
		if (operation.equals(Operation.EQUALS)) {
			return xp == value;
		} else if (operation.equals(Operation.DIFFERENT)) {
			return xp != value;
		} else if (operation.equals(Operation.AT_LEAST)) {
			return xp >= value;
		} else if (operation.equals(Operation.LESS_THAN)) {
			return xp < value;
		}
		return false;
	}

	/**
	 * Nothing is taken from the player: the condition only checks the experience.
	 */
	@Override
	public void take(Player player) {}

}
