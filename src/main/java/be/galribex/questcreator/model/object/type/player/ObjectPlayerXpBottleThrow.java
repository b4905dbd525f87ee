/*
 * Quest objective that counts experience-bottle events: each ExpBottleEvent whose bottle location
 * passes the location setting adds one to the progression, and the objective reports COMPLETE once
 * the progression says it is complete. The amount setting is read and checked in loadSettings,
 * written back by saveSettings and changeable through a number item in the editor. initialize
 * copies it into the progression goal, so the goal comes from the amount at initialization time
 * rather than being read again on each event.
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
import org.bukkit.entity.ThrownExpBottle;
import org.bukkit.event.entity.ExpBottleEvent;

public class ObjectPlayerXpBottleThrow extends AbstractEventQuestObject<ExpBottleEvent> {

	public ObjectPlayerXpBottleThrow(String id) {
		super(id, ObjectType.PLAYER_XP_BOTTLE_THROW, ExpBottleEvent.class);
	}

	/**
	 * Required bottle count; the field default and the load default are both 1, the smallest value
	 * loadSettings accepts.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getInt(path + ".amount", 1);
		// Loading goes on after this error, so the location check below still runs and can record
		// its own error.
		if(this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		// The no-argument isValid checks the loaded location configuration itself; the
		// two-argument form in progressInner checks an actual position.
		if(!this.getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		double defaultValue = this.amount;
		// The slot is advanced before use, so the item goes one past the slot passed in, and that
		// slot is returned to the caller.
		slot++; gui.setRegularItem(new EditorGUIItemNumber("amount", defaultValue, 1, Double.MAX_VALUE, false, slot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, double value) {
				// The editor value is a double truncated to int; the item's lower bound of 1 keeps
				// it within the range loadSettings accepts.
				ObjectPlayerXpBottleThrow.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, ExpBottleEvent event, Player player) {
		ThrownExpBottle bottle = event.getEntity();
		// The bottle entity's location is tested, not the player's, so the position the event
		// reports for the bottle decides whether it counts.
		if(!this.getLocationSetting().isValid(player, bottle.getLocation())) {
			return Result.NONE;
		}
		// Every matching event adds exactly one, whatever experience the bottle releases.
		progress.alterCurrent(1);
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}
}
