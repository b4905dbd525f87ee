/*
 * Quest objective that accumulates experience points: each PlayerExpChangeEvent with a positive
 * amount, raised while the player stands where the location setting allows, adds that amount to
 * the progression. The amount setting is read and checked on load, saved back and editable from
 * the GUI, and initialize copies it into the progression goal. Each event returns NONE, PROGRESS
 * or COMPLETE depending on whether it counted and whether the progression is then complete.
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
import org.bukkit.event.player.PlayerExpChangeEvent;

public class ObjectPlayerXpGain extends AbstractEventQuestObject<PlayerExpChangeEvent> {

	public ObjectPlayerXpGain(String id) {
		super(id, ObjectType.PLAYER_XP_GAIN, PlayerExpChangeEvent.class);
	}

	/**
	 * Target experience total, not a count of events; must be at least 1.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getInt(path + ".amount", 1);
		if(this.amount < 1) {
			result.setError("amount must be at least 1");
		}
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
		// Places the number item one slot past the one passed in and returns that slot, so the
		// next object's icons follow it.
		slot++; gui.setRegularItem(new EditorGUIItemNumber("amount", defaultValue, 1, Double.MAX_VALUE, false, slot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, double value) {
				ObjectPlayerXpGain.this.amount = (int) value;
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
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerExpChangeEvent event, Player player) {
		// The player's own location is checked here, since this event carries no separate entity
		// position.
		if(!this.getLocationSetting().isValid(player, player.getLocation())) {
			return Result.NONE;
		}
		// Zero or negative changes are ignored, so losing experience never lowers progress.
		if(event.getAmount() <= 0) {
			return Result.NONE;
		}
		// The whole event amount is passed on: with a goal of 10, a 4-point gain followed by a
		// 7-point gain gives 4 and then 11.
		progress.alterCurrent(event.getAmount());
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}
}
