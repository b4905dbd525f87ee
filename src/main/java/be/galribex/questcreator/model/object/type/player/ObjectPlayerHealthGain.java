/*
 * Completes when a player's health after regaining reaches a configured target. loadSettings reads
 * the target, and initialize installs it as the progression goal. Each regain event then sets
 * progress to the health the player will have once the gain is applied, rather than adding to it.
 * The editor icon edits the same target and saves the model.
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
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class ObjectPlayerHealthGain extends AbstractEventQuestObject<EntityRegainHealthEvent> {

	/**
	 * Target health; it is 20 when the config has no end_health key.
	 */
	double end;
	
	public ObjectPlayerHealthGain(String id) {
		super(id, ObjectType.PLAYER_HEALTH_GAIN, EntityRegainHealthEvent.class);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		end = config.getDouble(path + ".end_health", 20);
		// A target below 1 is reported as an error but is still kept in end.
		if (end < 1)
			result.setError("end health must be at least 1");
		if (!getLocationSetting().isValid())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".end_health", end);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemNumber("end_health", end, 1, Double.MAX_VALUE, false, ++slot,
				Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMENDHEALTH,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast drops fractions, so picking 7.5 stores 7.0 even though end is a double.
				end = (int)value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(end);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, EntityRegainHealthEvent event, Player player) {
		if (!getLocationSetting().isValid(player, player.getLocation()))
			return Result.NONE;
		// Health is read before the regain applies, so the gain is added here: 15 health plus a
		// regain of 4 sets current to 19 against a goal of 20, and isComplete decides the result.
		// Because current is overwritten, damage taken between regains lowers it at the next
		// event.
		progress.setCurrent(player.getHealth() + event.getAmount());
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}

}
