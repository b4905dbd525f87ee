/*
 * Counts fishing catches toward a quest objective. loadSettings reads a mob filter, an item filter
 * and a target count, and initialize copies the count into the progression as its goal.
 * progressInner then adds one for each matching catch. The editor icons change the same fields and
 * save the model at once, so the goal in effect is whatever was loaded or edited before a
 * progression starts.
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
import be.galribex.questcreator.util.setting.MobSetting;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;

public class ObjectPlayerFish extends AbstractEventQuestObject<PlayerFishEvent> {

	public ObjectPlayerFish(String id) {
		super(id, ObjectType.PLAYER_FISH, PlayerFishEvent.class);
	}

	private MobSetting entity = new MobSetting();
	private ItemSetting item = new ItemSetting();
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		entity.loadSettings(config, path, result);
		item.loadSettings(config, path, result);
		// A configured item supplies the goal through its stack size, so an item stack of 5 fish
		// gives a goal of 5; the amount key is read only when no item is set.
		amount = item.getItem() == null ? config.getInt(path + ".amount", 1) : item.getItem().getAmount();
		if (amount < 1)
			result.setError("amount must be at least 1");
		if (!getLocationSetting().isValid())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		entity.saveSettings(config, path + ".mob");
		item.saveSettings(config, path + ".item");
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		slot = entity.addEditorIcons(model, gui, slot);
		slot = item.addEditorIcons(model, gui, true, slot);
		// The amount icon takes the slot after the last one the settings filled, and that slot is
		// returned so the next icon follows it.
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot,
				Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates, so 2.9 becomes 2.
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
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerFishEvent event, Player player) {
		// The state test comes first, so the other tests run only for catches. A catch counts when
		// it matches the mob filter, or when it is an item entity whose stack matches the item
		// filter. The caught entity's location, not the player's, must pass the location setting.
		if (!event.getState().equals(PlayerFishEvent.State.CAUGHT_FISH) ||
				(!entity.isValid(event.getCaught()) && !(event.getCaught() instanceof Item && item.isValid(((Item)event.getCaught()).getItemStack(), false))) ||
				!getLocationSetting().isValid(player, event.getCaught().getLocation()))
			return Result.NONE;
		// Each catch adds one, however many items the caught stack holds.
		progress.alterCurrent(1);
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}

}
