/*
 * Timed quest step that changes the SkillAPI level in the configured class's group for each online
 * quest player who holds a class in that group, then completes right away. The operation adds
 * levels, sets the level, or takes levels with a floor of zero, using amount as the number.
 * amount, class_name and operation are loaded with checks and saved back, and three editor icons
 * edit them, each saving the model after a change. initialize does nothing, and progressInner
 * returns COMPLETE on every run.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ObjectServerSkillAPILevelChange extends AbstractTimerQuestObject {

	/**
	 * Stored by name in the operation setting and matched back with Utils.valueOfOrNull when
	 * loading.
	 */
	public enum Operation {
		ADD, SET, TAKE
	}

	public ObjectServerSkillAPILevelChange(final String id) {
		super(id, QuestCreator.inst().getIntegrationSkillAPI().OBJECT_SERVER_SKILLAPI_LEVEL_CHANGE);
	}

	/**
	 * These defaults hold until loadSettings runs, which replaces amount and, when the setting is
	 * present, operation.
	 */
	int amount = 1;
	String className;
	Operation operation = Operation.ADD;


	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount <= 0) {
			result.setError("amount must be greater than 0");
		}
		if (config.contains(path + ".class_name")) {
			this.className = config.getString(path + ".class_name", null);
		}
		else {
			result.setError("mising setting 'class_name'");
		}
		if (config.contains(path + ".operation")) {
			this.operation = (Operation) Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
			if (this.operation == null) {
				result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
			}
		}
		else {
			result.setError("missing setting 'operation'");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
		config.set(path + ".class_name", this.className);
		// A null operation is written as null instead of calling toString on it.
		config.set(path + ".operation", this.operation == null ? null : this.operation.toString());
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		final Map<String, ValueEnum<RPGClass>> values = new HashMap<>();
		ValueEnum<RPGClass> value = null;
		// Resolves the stored name so the matching class choice can be preselected; if nothing
		// matches, no choice is preselected.
		final RPGClass current = SkillAPI.getClass(this.className);
		for (final RPGClass rpgClass : SkillAPI.getClasses().values()) {
			final ValueEnum<RPGClass> val = new ValueEnum<>(rpgClass.getName(), rpgClass, Mat.DIAMOND_PICKAXE);
			values.put(rpgClass.getName(), val);
			if (val != null && val.getValue().equals(current)) {
				value = val;
			}
		}
		gui.setRegularItem(new EditorGUIItemEnum<RPGClass>("class", value, values, ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final ValueEnum<RPGClass> value) {
				ObjectServerSkillAPILevelChange.this.className = value.getValue().getName();
				model.saveToDisk();
			}
		});
		final Operation operation = this.operation;
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final ValueEnum<Operation> value) {
				ObjectServerSkillAPILevelChange.this.operation = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final double value) {
				// The editor allows fractional values, which the cast truncates, so 2.7 is stored
				// as 2.
				ObjectServerSkillAPILevelChange.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		if (SkillAPI.getClasses().containsKey(this.className)) {
			// Levels are handled per group: data.getClass(group) returns the player's class in
			// that group, which may be a different class of the same group than the one
			// configured.
			final String group = SkillAPI.getClasses().get(this.className).getGroup();
			for (final Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
				final PlayerData data = SkillAPI.getPlayerData(pl);
				if (data.hasClass(group)) {
					// An unknown class name skips this block entirely, so no levels change but the
					// step still completes.
					if (this.operation.equals(Operation.ADD)) {
						data.getClass(group).giveLevels(this.amount);
					}
					else if (this.operation.equals(Operation.SET)) {
						data.getClass(group).setLevel(this.amount);
					}
					else if (this.operation.equals(Operation.TAKE)) {
						// Example: level 3 with amount 5 gives -2, which is clamped to 0 before
						// setLevel.
						int newAmount = data.getClass(group).getLevel() - this.amount;
						if (newAmount < 0) {
							newAmount = 0;
						}
						data.getClass(group).setLevel(newAmount);
					}
				}
			}
		}
		// Completion is reported whether or not any player's level changed.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
