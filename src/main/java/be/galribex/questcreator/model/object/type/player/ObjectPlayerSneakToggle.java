/*
 * Counts sneak toggle events made inside the configured location until the configured amount is
 * reached. Loading and the editor both set the amount, initialize turns it into the goal, and
 * progressInner adds one for each qualifying event.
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
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class ObjectPlayerSneakToggle extends AbstractEventQuestObject<PlayerToggleSneakEvent> {

	// -------------------------------------------------------------------------------------------
	// Settings
	// -------------------------------------------------------------------------------------------

	public ObjectPlayerSneakToggle(String id) {
		super(id, ObjectType.PLAYER_SNEAK_TOGGLE, PlayerToggleSneakEvent.class);
	}

	/**
	 * Number of toggles needed. It starts at 1 for a fresh object, and loading replaces it.
	 */
	int amount = 1;

	// -------------------------------------------------------------------------------------------
	// Loading
	// -------------------------------------------------------------------------------------------

	@Override
	public void loadSettings(YMLConfiguration config, String root, boolean loadGoto, LoadResult<QObject> ret) {
		super.loadSettings(config, root, loadGoto, ret);
		// A missing key gives 1. A value below 1 records an error, and the location check still
		// runs afterwards.
		this.amount = config.getInt(root + ".amount", 1);
		if(this.amount < 1) {
			ret.setError("amount must be at least 1");
		}
		if(!this.getLocationSetting().isValid()) {
			ret.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String root) {
		super.saveSettings(config, root);
		config.set(root + ".amount", this.amount);
	}

	// -------------------------------------------------------------------------------------------
	// Editor
	// -------------------------------------------------------------------------------------------

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int i) {
		// Number editor with a lower bound of 1. The value is truncated to an int and the model is
		// saved at once.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++i,
				Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, double newValue) {
				ObjectPlayerSneakToggle.this.amount = (int) newValue;
				model.saveToDisk();
			}
		});
		return i;
	}

	// -------------------------------------------------------------------------------------------
	// Use
	// -------------------------------------------------------------------------------------------

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression initializedProgress) {
		// The goal equals the amount, so each qualifying toggle fills one step of it.
		initializedProgress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerToggleSneakEvent event, Player player) {
		// No check of the event's new sneak state, so both pressing and releasing sneak count.
		// With amount 3, press, release and press on a valid spot reach the goal on the third
		// event.
		if(this.getLocationSetting().isValid(player, player.getLocation())) {
			// Added before the completion check, so the event that reaches the goal itself returns
			// COMPLETE.
			progress.alterCurrent(1);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		} else {
			return Result.NONE;
		}
	}

}
