/*
 * Defines a quest condition that passes when a player's points in a named SkillAPI class compare
 * to a stored whole number by a chosen operation. loadSettings reads skill_name, operation and
 * value under a YAML path and records an error in the LoadResult for a missing name or value or an
 * unreadable operation. saveSettings writes those three keys back. addEditorIcons places three
 * editor icons whose callbacks edit the fields directly and then notify the parent condition item.
 * isValid queries SkillAPI player data afresh on every call.
 */
package be.galribex.questcreator.integration.skillapi;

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
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import org.bukkit.entity.Player;

public class ConditionSkillAPIPoints extends Condition {

	/**
	 * Used by the anonymous editor items, where the keyword this refers to the item rather than to
	 * this condition.
	 */
	ConditionSkillAPIPoints thisCondition = this;
	String skillName;

	public ConditionSkillAPIPoints(String id) {
		super(id, QuestCreator.inst().getIntegrationSkillAPI().CONDITION_SKILLAPI_POINTS);
	}

	/**
	 * Remains EQUALS if the loaded section has no operation key.
	 */
	Operation operation = Operation.EQUALS;
	/**
	 * Left at 0 when the value key is missing, because loading only reports the error then.
	 */
	int value;

	@Override
	public void loadSettings(YMLConfiguration cfg, String path, LoadResult<Condition> result) {
		super.loadSettings(cfg, path, result);
		if (cfg.contains(path + ".skill_name")) {
			skillName = cfg.getString(path + ".skill_name", null);
		} else {
			result.setError("missing setting 'skill_name'");
		}
		if (cfg.contains(path + ".operation")) {
			operation = cfg.getEnumValue(path + ".operation", Operation.class, "null");
			if (operation == null)
				result.setError("unknown operation'" + cfg.getString(path + ".operation", null) + "'");
		}
		if (cfg.contains(path + ".value")) {
			value = cfg.getInt(path + ".value", 1);
		} else {
			result.setError("missing setting 'value'");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration cfg, String path) {
		super.saveSettings(cfg, path);
		cfg.set(path + ".skill_name", skillName);
		// The operation is written as its constant name, for example LESS_THAN.
		cfg.set(path + ".operation", operation == null ? null : operation.toString());
		cfg.set(path + ".value", value);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition item, EditorGUI gui, int slot) {
		// These captured values only fill the icons' initial display; selections later write
		// directly to the fields.
		final String skillNameRaw = skillName;
		// Slot is pre-incremented per icon: with slot 2 the icons use 3, 4 and 5, and 5 is
		// returned so the caller can place further icons after it.
		gui.setRegularItem(new EditorGUIItemText("skill_name", skillNameRaw, false, ++slot, Mat.PAPER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				thisCondition.skillName = value;
				item.onSelect(player, thisCondition);
			}
		});
		final Operation operationRaw = operation;
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operationRaw, Utils.asList(Operation.values()), ++slot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				thisCondition.operation = value.getValue();
				item.onSelect(player, thisCondition);
			}
		});
		final double valueRaw = value;
		// Input ranges from 0 to Double.MAX_VALUE; the int cast caps anything above
		// Integer.MAX_VALUE at Integer.MAX_VALUE.
		gui.setRegularItem(new EditorGUIItemNumber("value", valueRaw, 0, Double.MAX_VALUE, false, ++slot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMVALUE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double number) {
				// The cast truncates toward zero: 3.7 stores 3.
				thisCondition.value = (int) number;
				item.onSelect(player, thisCondition);
			}
		});

		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		PlayerData playerData = SkillAPI.getPlayerData(player);
		// The name is looked up as a SkillAPI class, and the class the player holds in that class's
		// group must be it before points are compared.
		RPGClass rpgClass = SkillAPI.getClasses().get(skillName);
		if (rpgClass == null)
			return false;
		String group = rpgClass.getGroup();
		// Failing here means the player's class in that group is another one, so its points are
		// never compared.
		if (!playerData.hasClass(group) || !playerData.getClass(group).getData().getName().equals(rpgClass.getName()))
			return false;
		// Example: with 4 points and value 5, EQUALS and AT_LEAST fail while DIFFERENT and
		// LESS_THAN pass.
		if (operation.equals(Operation.EQUALS))
			return playerData.getClass(group).getPoints() == value;
		if (operation.equals(Operation.DIFFERENT))
			return playerData.getClass(group).getPoints() != value;
		if (operation.equals(Operation.AT_LEAST))
			return playerData.getClass(group).getPoints() >= value;
		if (operation.equals(Operation.LESS_THAN))
			return playerData.getClass(group).getPoints() < value;
		return false;
	}

	@Override
	public void take(Player player) {
	}

	/**
	 * The comparisons isValid performs, each read as the player's class points against value.
	 */
	public enum Operation {
		EQUALS, DIFFERENT, AT_LEAST, LESS_THAN;
	}
}
