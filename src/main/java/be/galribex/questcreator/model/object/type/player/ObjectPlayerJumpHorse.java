/*
 * Counts horse jumps toward a configurable goal for a quest objective. The amount is read and
 * checked in loadSettings, written back in saveSettings, and exposed as one numeric editor icon
 * whose selection also saves the model to disk. initialize copies the amount into each progress as
 * its goal, and every HorseJumpEvent that reaches progressInner with the horse in an allowed
 * location adds one to that progress.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.HorseJumpEvent;

public class ObjectPlayerJumpHorse extends AbstractEventQuestObject<HorseJumpEvent> {

	public ObjectPlayerJumpHorse(final String id) {
		super(id, ObjectType.PLAYER_JUMP_HORSE, HorseJumpEvent.class);
	}

	/**
	 * Jumps required; stays 1 when the config has no amount key.
	 */
	int amount = 1;

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getInt(path + ".amount", 1);
		// A value below 1 is reported on the result but is still kept in the field, and loading
		// carries on to the location check.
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
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// The icon goes in the slot after the one passed in, and that slot is returned so the
		// caller can place its next icon after it; the editor offers values from 1 upward.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player p, final double value) {
				// The editor supplies a double, so the cast drops any fraction (3.0 becomes 3) and
				// anything above Integer.MAX_VALUE narrows to Integer.MAX_VALUE.
				ObjectPlayerJumpHorse.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Each progress starts with the configured amount as the goal that isComplete is later
		// checked against.
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress,
			final HorseJumpEvent event, final Player p) {
		// The location tested is the horse's, not the rider's; a jump outside the allowed area
		// returns NONE and leaves progress untouched.
		if (this.getLocationSetting().isValid(p, event.getEntity().getLocation())) {
			progress.alterCurrent(1);
			// With amount 3, the first two matching jumps return PROGRESS and the third returns
			// COMPLETE.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}

}
