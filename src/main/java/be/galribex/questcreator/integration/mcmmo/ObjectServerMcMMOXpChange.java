/*
 * Defines a timer quest object that changes mcMMO experience in one skill for the players of a
 * quest. loadSettings reads amount, skill and operation and records an error for each bad or
 * missing one, and saveSettings writes them back under the same keys. The editor items set the
 * same fields and save the model. progressInner reads each online user's experience, applies the
 * operation and then marks the object complete.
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
 * Quest object that changes the mcMMO experience of every online quest user in one skill. It
 * completes on its first run.
 */
public class ObjectServerMcMMOXpChange extends AbstractTimerQuestObject {

	/**
	 * Stored in the config by constant name; progressInner turns each constant into mcMMO
	 * experience calls.
	 */
	public static enum Operation {
		ADD,
		SET,
		TAKE;
	}

	public ObjectServerMcMMOXpChange(String id) {
		// The object type comes from the mcMMO integration instance, which must be set on the
		// plug-in before an object is built.
		super(id, QuestCreator.inst().getIntegrationMcMMO().OBJECT_SERVER_MCMMO_XP_CHANGE);
	}

	int amount = 1;
	/**
	 * Skill name handed to ExperienceAPI as it stands; it stays null when the config has no skill
	 * key.
	 */
	String skill;
	Operation operation = Operation.ADD;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		// A missing amount falls back to 1 with no error, while 0 or -3 records the error.
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount <= 0) {
			result.setError("amount must be greater than 0");
		}

		if (config.contains(path + ".skill")) {
			this.skill = config.getString(path + ".skill", null);
			if (this.skill.isEmpty()) {
				result.setError("setting 'skill' can't be empty");
			}
		} else {
			result.setError("missing setting 'skill'");
		}

		// A missing operation is reported as an error even though the field keeps its ADD default.
		if (config.contains(path + ".operation")) {
			// An unknown name leaves operation null, and saveSettings then writes null for it.
			this.operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
			if (this.operation == null) {
				result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
			}
		} else {
			result.setError("missing setting 'operation'");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
		config.set(path + ".skill", this.skill);
		config.set(path + ".operation", this.operation == null ? null : this.operation.toString());
	}

	/**
	 * Fills the three slots after the given one (skill, operation, amount) and returns the last
	 * slot used.
	 */
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Null when skill names no SkillType, e.g. after a load that reported a missing skill, so
		// the item opens with nothing chosen.
		SkillType type = Utils.valueOfOrNull(SkillType.class, this.skill);
		gui.setRegularItem(new EditorGUIItemEnum<SkillType>("skill", type, Utils.asList(SkillType.values()), ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILLTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<SkillType> value) {
				// The ValueEnum name is stored, and the next opening turns it back into a
				// SkillType by that name.
				ObjectServerMcMMOXpChange.this.skill = value.getName();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", this.operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				ObjectServerMcMMOXpChange.this.operation = value.getValue();
				model.saveToDisk();
			}
		});
		// A minimum of 1 keeps the editor from setting an amount that loadSettings would refuse.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1.0, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast drops the fraction, e.g. 3.7 becomes 3.
				ObjectServerMcMMOXpChange.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	/**
	 * Always completes with progress 1.0, even when no player is online.
	 */
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			// The experience is read once, before any change, so SET and TAKE both work from the
			// same starting value.
			int current = ExperienceAPI.getXP(pl, this.skill);
			if (this.operation.equals(Operation.ADD)) {
				// Raw experience, as mcMMO gives it: it can level the skill up.
				ExperienceAPI.addRawXP(pl, this.skill, this.amount);
			} else if (this.operation.equals(Operation.SET)) {
				// SET moves the experience by the difference: from 30 with amount 50 it adds 20
				// raw, from 80 it removes 30, and equal values leave it unchanged.
				if (this.amount > current) {
					ExperienceAPI.addRawXP(pl, this.skill, this.amount - current);
				} else if (this.amount < current) {
					ExperienceAPI.removeXP(pl, this.skill, current - this.amount);
				}
			} else if (this.operation.equals(Operation.TAKE)) {
				// Clamped at zero: 5 minus 10 takes 5.
				ExperienceAPI.removeXP(pl, this.skill, Math.min(current, this.amount));
			}
		}
		progress.setCurrent(1.0);
		return Result.COMPLETE;
	}

}
