/*
 * Counts block-form events toward a quest objective, one per event whose block lies where the
 * location setting allows. The amount read by loadSettings or set through the editor becomes the
 * progression goal in initialize, and saveSettings writes it back under the same key.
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
import org.bukkit.event.block.EntityBlockFormEvent;

public class ObjectPlayerFrostWalker extends AbstractEventQuestObject<EntityBlockFormEvent> {

	public ObjectPlayerFrostWalker(String id) {
		super(id, ObjectType.PLAYER_FROST_WALKER, EntityBlockFormEvent.class);
	}

	/**
	 * Target count; 1 matches the fallback used when the config has no amount key.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		amount = config.getInt(path + ".amount", 1);
		// A zero or negative value is reported through the result but is still stored in amount.
		if (amount < 1)
			result.setError("amount must be at least 1");
		if (!getLocationSetting().isValid())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// The icon goes in the slot after the one passed in, and that incremented slot is returned
		// so the next icon follows it.
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot,
				Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates, so 3.7 becomes 3, and the change is written to disk at once.
				amount = (int)value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, EntityBlockFormEvent event, Player player) {
		// The location of the formed block, not the player's, must pass the location setting.
		if (!getLocationSetting().isValid(player, event.getBlock().getLocation()))
			return Result.NONE;
		// Each accepted event adds exactly one.
		progress.alterCurrent(1);
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}

}
