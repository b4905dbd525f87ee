/*
 * Defines a timer quest object that changes mcMMO skill levels for the players of a quest.
 * loadSettings and saveSettings read and write three settings: skill, operation and amount. The
 * editor items write the same fields and save the model at once. When progressInner runs, it
 * applies the operation to each online quest user and reports COMPLETE with progress 1.
 */
package be.galribex.questcreator.integration.mcmmo;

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

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.entity.Player;

/**
 * Timer object that adds, sets or takes levels in one mcMMO skill for every online quest user,
 * then completes on the first run.
 */
public class ObjectServerMcMMOLevelChange extends AbstractTimerQuestObject {

	/**
	 * Tells progressInner what to do with amount: ADD raises the level, SET replaces it and TAKE
	 * lowers it. The config stores the constant name under "operation".
	 */
	public enum Operation {
		ADD, SET, TAKE
	}

	public ObjectServerMcMMOLevelChange(final String id) {
		// The object type is read from the mcMMO integration instance, so that integration must be
		// set on the plug-in before any object of this type is built.
		super(id, QuestCreator.inst().getIntegrationMcMMO().OBJECT_SERVER_MCMMO_LEVEL_CHANGE);
	}

	/**
	 * These defaults hold only until loadSettings overwrites them.
	 */
	int amount = 1;
	/**
	 * Skill name passed to ExperienceAPI as it stands; the editor fills it with the name of a
	 * SkillType choice.
	 */
	String skill;
	Operation operation = Operation.ADD;

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// A missing key gives 1 with no error. Only zero or less is refused, e.g. -2 records the
		// error but is still kept in amount.
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount <= 0) {
			result.setError("amount must be greater than 0");
		}
		// Checking the key first lets a missing skill record its own error instead of leaving the
		// field null silently.
		if (config.contains(path + ".skill")) {
			this.skill = config.getString(path + ".skill", null);
			if (this.skill.isEmpty()) {
				result.setError("setting 'skill' can't be empty");
			}
		}
		else {
			result.setError("missing setting 'skill'");
		}
		// Unlike amount, a missing operation records an error, even though the field still holds
		// its ADD default.
		if (config.contains(path + ".operation")) {
			// An unrecognized name gives null plus a load error, and the field stays null.
			this.operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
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
		// Writes under the same keys loadSettings reads, so the settings survive a save and a
		// later load.
		config.set(path + ".amount", this.amount);
		config.set(path + ".skill", this.skill);
		config.set(path + ".operation", this.operation == null ? null : this.operation.toString());
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// A stored name that matches no SkillType shows as no selection in the editor.
		final SkillType type = Utils.valueOfOrNull(SkillType.class, this.skill);
		// Each item takes the next slot through ++slot, so with slot 10 the items land at 11, 12
		// and 13, and 13 is returned for the caller's next items.
		gui.setRegularItem(new EditorGUIItemEnum<SkillType>("skill", type, Utils.asList(SkillType.values()), ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILLTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final ValueEnum<SkillType> value) {
				// The chosen name is stored; the next opening reads it back with valueOfOrNull, so
				// it shows as selected only if it equals a SkillType constant.
				ObjectServerMcMMOLevelChange.this.skill = value.getName();
				// Each choice is saved to disk as soon as it is made.
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", this.operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final ValueEnum<Operation> value) {
				ObjectServerMcMMOLevelChange.this.operation = value.getValue();
				model.saveToDisk();
			}
		});
		// The lower bound of 1 matches the load check that refuses amounts of 0 or less.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final double value) {
				// The editor works in doubles and the cast truncates, e.g. 2.9 becomes 2.
				ObjectServerMcMMOLevelChange.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	/**
	 * Nothing to prepare here: all the work happens in progressInner.
	 */
	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Only quest users who are online are changed; this loop skips offline ones.
		for (final Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			if (this.operation.equals(Operation.ADD)) {
				ExperienceAPI.addLevel(pl, this.skill, this.amount);
			}
			else if (this.operation.equals(Operation.SET)) {
				// SET writes amount whatever the current level, so it can lower a level as well as
				// raise it.
				ExperienceAPI.setLevel(pl, this.skill, this.amount);
			}
			else if (this.operation.equals(Operation.TAKE)) {
				// TAKE clamps at zero: level 3 minus amount 5 gives 0 rather than -2.
				ExperienceAPI.setLevel(pl, this.skill, Math.max(0, ExperienceAPI.getLevel(pl, this.skill) - this.amount));
			}
		}
		// Completes on the first run, even when no player was online.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
