/*
 * Condition that compares a text variable of the player against a configured value using one of
 * four operations. The variable is read through PlaceholderAPI or from the player's stored user
 * data, depending on the placeholder_api flag. loadSettings reads the four settings from YAML and
 * reports each missing or invalid one to the LoadResult. saveSettings writes them back under the
 * same keys, and addEditorIcons exposes them as editor items that change the fields in place.
 * isValid does the comparison, and take consumes nothing.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ConditionVariable extends Condition {

	/**
	 * EQUALS and DIFFERENT compare as exact strings; AT_LEAST and LESS_THAN parse both sides as
	 * doubles.
	 */
	public static enum Operation {EQUALS, DIFFERENT, AT_LEAST, LESS_THAN;}

	/**
	 * Reference to the outer condition for the anonymous editor items, where a plain this would
	 * mean the item itself.
	 */
	ConditionVariable thisCondition = this;
	boolean placeholderAPI;
	String variable;
	Operation operation;
	private String value;

	public ConditionVariable(String id) {
		super(id, ConditionType.VARIABLE);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		placeholderAPI = config.getBoolean(path + ".placeholder_api", false);
		// The flag is accepted only when the PlaceholderAPI integration is present; otherwise
		// loading reports an error but keeps the flag value.
		if (placeholderAPI && QuestCreator.inst().getIntegrationPlaceholderAPI() == null) result.setError("placeholder_api is set to true but PlaceholderAPI isn't integrated");
		if (config.contains(path + ".variable")) variable = config.getString(path + ".variable", null);
		else result.setError("missing setting 'variable'");
		if (config.contains(path + ".operation")) {
			operation = config.getEnumValue(path + ".operation", Operation.class, "null");
			// A name that matches no Operation constant leaves operation null and is reported with
			// the raw text from the config.
			if (operation == null) result.setError("unknown operation'" + config.getString(path + ".operation", null) + "'");
		} else result.setError("missing setting 'operation'");
		if (config.contains(path + ".value")) value = config.getString(path + ".value", null);
		else result.setError("missing setting 'value'");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".placeholder_api", placeholderAPI);
		config.set(path + ".variable", variable);
		// Stored as the enum name so loadSettings can map it back to a constant; a null operation
		// is written as null.
		config.set(path + ".operation", operation == null ? null : operation.toString());
		config.set(path + ".value", value);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {

		// Each icon takes the next slot through ++slot, so the first lands at slot + 1 and the
		// returned slot is the last one used. Every onSelect writes the chosen value into its
		// field and then notifies itemCondition with this condition.
		gui.setRegularItem(new EditorGUIItemBoolean("placeholder_api", placeholderAPI, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMPLACEHOLDERAPI, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, boolean value) {
				placeholderAPI = value;
				itemCondition.onSelect(player, thisCondition);
			}
		});

		gui.setRegularItem(new EditorGUIItemText("variable", variable, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMVARIABLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				variable = value;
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

		gui.setRegularItem(new EditorGUIItemText("value", value, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMVALUE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String val) {
				// Written through ConditionVariable.this so the assignment targets the condition's
				// own value field.
				ConditionVariable.this.value = val;
				itemCondition.onSelect(player, thisCondition);
			}
		});

		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// The player's current value: PlaceholderAPI fills in the variable text when the flag is
		// set; otherwise the stored user variable with that name is looked up.
		String current = placeholderAPI ? Utils.fillPlaceholderAPI(player, variable) : QuestCreator.inst().getData().getUsers().getElement(player).getVariable(variable);
		if (operation.equals(Operation.EQUALS)) {
			// Exact string match, so "5" and "5.0" differ, and a null current never equals value.
			if (value.equals(current)) return true;
			else return false;
		} else if (operation.equals(Operation.DIFFERENT)) {
			if (value.equals(current)) return false;
			else return true;
		} else if (operation.equals(Operation.AT_LEAST)) {
			try {
				// Both sides are parsed as doubles; for example, current "12.5" and value "10"
				// give 12.5 >= 10, so the condition is met.
				double currentD = Double.parseDouble(current);
				double valueD = Double.parseDouble(value);
				if (currentD >= valueD) return true;
				else return false;
			} catch (NumberFormatException | NullPointerException exception) {
				exception.printStackTrace();
				QuestCreator.inst().error("Could not check condition 'var " + variable + " " + operation.toString() + " " + value + "' ; invalid numbers (current value : " + current + ", required value = " + value + ")"); 
				return false;
			}
		} else if (operation.equals(Operation.LESS_THAN)) {
			try {
				double currentD = Double.parseDouble(current);
				// For example, current "3" and value "3" give 3 < 3, so the condition is not met.
				double valueD = Double.parseDouble(value);
				if (currentD < valueD) return true;
				else return false;
			} catch (NumberFormatException | NullPointerException exception) {
				exception.printStackTrace();
				QuestCreator.inst().error("Could not check condition 'var " + variable + " " + operation.toString() + " " + value + "' ; invalid numbers (current value : " + current + ", required value = " + value + ")"); 
				return false;
			}
		}
		// Reached only when operation matches none of the branches above.
		return false;
	}

	@Override
	public void take(Player player) {

	}
}
