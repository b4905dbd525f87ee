/*
 * Counts SkillAPI skill casts toward a quest goal. loadSettings reads skill_name and amount after
 * the shared keys, and saveSettings writes them back. The editor icons change them in place and
 * save the model to disk. initialize copies amount into the progress goal.
 * AbstractEventQuestObject.progress then hands each cast not yet counted to progressInner, which
 * adds one when the location and skill name match.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.sucy.skill.api.event.PlayerCastSkillEvent;

import org.bukkit.entity.Player;

/**
 * Quest object that advances each time a quest player casts the configured SkillAPI skill. One cast
 * counts one toward amount.
 */
public class ObjectPlayerSkillAPICast extends AbstractEventQuestObject<PlayerCastSkillEvent> {

	/**
	 * Null until loaded or set in the editor. A null name matches no skill, because
	 * equalsIgnoreCase returns false for null.
	 */
	String skillName;
	int amount = 1;

	public ObjectPlayerSkillAPICast(final String id) {
		// The event class lets the base progress drop every other event type before progressInner
		// runs.
		super(id, QuestCreator.inst().getIntegrationSkillAPI().OBJECT_PLAYER_SKILLAPI_CAST, PlayerCastSkillEvent.class);
	}

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		// Shared keys are read first. LoadResult keeps only the first error, so an error from them
		// hides the errors set below.
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".skill_name")) {
			this.skillName = config.getString(path + ".skill_name", null);
			// A key that is present but empty is reported, yet the empty name is still stored.
			if (this.skillName.isEmpty()) {
				result.setError("setting 'skill_name' can't be empty");
			}
		}
		else {
			result.setError("missing setting 'skill_name'");
		}
		// Values under 1 are reported as load errors but still stored; initialize copies them as the
		// goal.
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		if (!this.getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".skill_name", this.skillName);
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// Each icon takes the next slot through ++slot: with slot 5 passed in, skill_name goes to
		// 6 and amount to 7, and 7 is returned.
		gui.setRegularItem(new EditorGUIItemText("skill_name", this.skillName, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final String value) {
				ObjectPlayerSkillAPICast.this.skillName = value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final double value) {
				// The fraction is truncated. The goal is only set from amount in initialize.
				ObjectPlayerSkillAPICast.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress, final PlayerCastSkillEvent event, final Player player) {
		// Location is checked first, then the skill, whose name is compared ignoring case.
		if (this.getLocationSetting().isValid(player, player.getLocation())) {
			if (event.getSkill().getData().getName().equalsIgnoreCase(this.skillName)) {
				progress.alterCurrent(1d);
				// With amount 3, the first two matching casts return PROGRESS and the third
				// returns COMPLETE. Any result other than NONE makes the base class record the
				// event so that it is not counted twice.
				return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
			}
		}
		// NONE leaves the event unrecorded, so another object can still count it.
		return Result.NONE;
	}
}
