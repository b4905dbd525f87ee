/*
 * Quest object that edits a named text variable stored on quest users' data, then finishes in one
 * step. Settings are read from and written back to YAML under the object's path, and load problems
 * are reported through the LoadResult rather than thrown. Editor items overwrite the same fields
 * that the progress step reads, and they save the model to disk at once. Each call to
 * progressInner walks the quest's users, applies the chosen operation with the configured value,
 * and marks progress as 1.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerVariableChange extends AbstractTimerQuestObject {

	/**
	 * Name of the user variable to change; read from 'variable' and used as the key for every get
	 * and set below.
	 */
	String variable;
	/**
	 * Operand kept as text; the NUMBER operations parse it with Integer.parseInt only when the
	 * object runs.
	 */
	private String value;
	Operation operation;
	boolean leaderOnly;

	/**
	 * ADD and TAKE work on text by appending and removing, while ADD_NUMBER and TAKE_NUMBER parse
	 * both sides as integers; the load check matches these last two by the substring NUMBER in
	 * their names.
	 */
	public enum Operation {SET, ADD, TAKE, ADD_NUMBER, TAKE_NUMBER}

	public ObjectServerVariableChange(String id) {
		super(id, ObjectType.SERVER_VARIABLE_CHANGE);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".variable")) {
			variable = config.getString(path + ".variable", null);
		} else {
			result.setError("missing setting 'variable'");
		}
		if (config.contains(path + ".value")) {
			value = config.getString(path + ".value", null);
		} else {
			result.setError("missing setting 'value'");
		}
		if (config.contains(path + ".operation")) {
			// An unmatched name yields null here, which the next check reports with the raw
			// configured text.
			operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
			if (operation == null) {
				result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
			}
		} else {
			result.setError("missing setting 'operation'");
		}
		// Only ADD_NUMBER and TAKE_NUMBER match here; for them a value such as '3' passes and
		// 'abc' is reported, while SET, ADD and TAKE accept any text.
		if (operation != null && operation.toString().contains("NUMBER") && !Utils.isInteger(value)) {
			result.setError("operation '" + operation.toString() + "' is a number operation but value '" + value + "' is not a number");
		}
		// An absent key means the change applies without the leader filter.
		leaderOnly = config.getBoolean(path + ".leader_only", false);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".variable", variable);
		config.set(path + ".value", value);
		// A null operation, as after a failed load, is written as null rather than as a name.
		config.set(path + ".operation", operation == null ? null : operation.toString());
		config.set(path + ".leader_only", leaderOnly);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Each item takes the slot after the previous one: with slot 10 passed in, the four items
		// use 11 to 14, and 14 is returned for the next caller.
		gui.setRegularItem(new EditorGUIItemText("variable", variable, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMVARIABLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String val) {
				variable = val;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				// The value parameter shadows the field of the same name here, so picking an
				// operation leaves the stored operand unchanged.
				operation = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemText("value", value, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMVALUE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String val) {
				value = val;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("leader_only", leaderOnly, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, boolean value) {
				leaderOnly = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// With leaderOnly, only the LEADER role is passed to getUsers; otherwise an empty role
		// list is passed.
		for (PCUser pc : quest.getUsers(leaderOnly ? Utils.asList(QuestUserRole.LEADER) : Utils.emptyList(QuestUserRole.class))) {
			final QCUser user = QuestCreator.inst().getData().getUsers().getElement(pc);
			if (operation.equals(Operation.SET)) {
				user.setVariable(variable, value);
			} else if (operation.equals(Operation.ADD)) {
				// A missing variable starts from an empty string, so ADD of 'b' gives 'b' on a new
				// variable and 'ab' on one holding 'a'.
				user.setVariable(variable, (user.getVariables().contains(variable) ? user.getVariable(variable) : "") + value);
			} else if (operation.equals(Operation.TAKE)) {
				// Removes every occurrence of the value, so taking 'ab' from 'abcab' leaves 'c'.
				user.setVariable(variable, user.getVariable(variable).replace(value, ""));
			} else if (operation.equals(Operation.ADD_NUMBER)) {
				final String current = user.getVariable(variable);
				if (!Utils.isInteger(current)) {
					logError("Trying to add number to variable '" + variable + "' but its current value isn't numerical ('" + current + "') (quest " + quest.getModelId() + ", object " + getId() + ")");
					// Stops at the first non-numeric user: users earlier in the loop keep their
					// change, later ones are untouched and progress is not set.
					return Result.NONE;
				}
				// For current '5' and value '3' this stores '8', using plain int arithmetic.
				user.setVariable(variable, String.valueOf(Integer.parseInt(current) + Integer.parseInt(value)));
			} else if (operation.equals(Operation.TAKE_NUMBER)) {
				final String current = user.getVariable(variable);
				if (!Utils.isInteger(current)) {
					logError("Trying to take number to variable '" + variable + "' but its current value isn't numerical ('" + current + "') (quest " + quest.getModelId() + ", object " + getId() + ")");
					return Result.NONE;
				}
				// For current '5' and value '3' this stores '2'; results below zero are stored as
				// they are.
				user.setVariable(variable, String.valueOf(Integer.parseInt(current) - Integer.parseInt(value)));
			}
		}
		// Reached only when no user hit a numeric error.
		progress.setCurrent(1D);
		return Result.COMPLETE;
	}
}
