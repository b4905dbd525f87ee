/*
 * Counts items a player consumes that match a configured item filter. The goal comes from the
 * filter's stack size when an item is set, otherwise from an amount key, and initialize hands it
 * to the progression. progressInner adds one for each matching consume event in an allowed
 * location. The editor icons change the filter and the amount, and save the model.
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
import be.galribex.questcreator.util.setting.ItemSetting;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class ObjectPlayerItemConsume extends AbstractEventQuestObject<PlayerItemConsumeEvent> {

	public ObjectPlayerItemConsume(String id) {
		super(id, ObjectType.PLAYER_ITEM_CONSUME, PlayerItemConsumeEvent.class);
	}

	/**
	 * Item filter; when it is set, its stack size also serves as the goal.
	 */
	private ItemSetting item = new ItemSetting();
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		item.loadSettings(config, path, result);
		// With a configured stack of 3 apples, amount is 3 and any amount key is ignored.
		amount = item.getItem() == null ? config.getInt(path + ".amount", 1) : item.getItem().getAmount();
		if (amount < 1)
			result.setError("amount must be at least 1");
		if (!getLocationSetting().isValid())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		item.saveSettings(config, path + ".item");
		// Amount is written only when no item is set, because loading otherwise takes it from the
		// item's stack size.
		if (item.getItem() == null)
			config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// The item settings place their icons first and return the last slot used; the amount icon
		// goes one past it.
		slot = item.addEditorIcons(model, gui, true, slot);
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot,
				Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates fractional input, and the model is saved straight away.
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
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerItemConsumeEvent event, Player player) {
		// The player's own location must pass, and the consumed item must match the filter; if
		// either fails, progress is left unchanged.
		if (!getLocationSetting().isValid(player, player.getLocation()) ||
				!item.isValid(event.getItem(), false))
			return Result.NONE;
		// Progress grows by one per event, as one item is consumed each time.
		progress.alterCurrent(1);
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}

}
