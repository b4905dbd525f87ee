/*
 * Defines an event-driven quest object that counts PlayerLootEvents from the de.articdive
 * PhatLoots API, mirroring the com.codisimus variant. loadSettings reads amount and checks the
 * location setting. initialize sets the progression goal from amount. progressInner logs the chest
 * location and the location check result, then adds one for each loot that passes the check,
 * reporting COMPLETE when the goal is met. The editor item edits amount and saves the model
 * immediately.
 */
package be.galribex.questcreator.integration.phatloots;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import de.articdive.phatloots.events.PlayerLootEvent;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ObjectPlayerPhatlootsLootV5 extends AbstractEventQuestObject<PlayerLootEvent>{

	public ObjectPlayerPhatlootsLootV5(String id) {
		// Shares the OBJECT_PLAYER_PHATLOOTS_LOOT type with the com.codisimus variant.
		super(id, QuestCreator.inst().getIntegrationPhatLoots().OBJECT_PLAYER_PHATLOOTS_LOOT, PlayerLootEvent.class);
	}

	/**
	 * Required count of matching loots; a value below 1 is stored, but loadSettings reports it as
	 * an error.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) result.setError("amount must be at least 1");
		if(!this.getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path+".amount", this.amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Uses slot+1 and returns it, casting the editor's double to int so that fractions are
		// dropped.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				ObjectPlayerPhatlootsLootV5.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// The goal is taken from amount when the progression starts.
		progress.setGoal(amount);
	}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerLootEvent event, Player player) {
		Block block = event.getChest().getBlock();
		// Logs the serialized chest location and the result of the location check; the same check
		// runs again below to decide progress.
		QuestCreator.inst().advancedDebug("PLAYER_PHATLOOTS_LOOT, block "+Utils.serializeWXYZLocation(block.getLocation())+", location ok "+(this.getLocationSetting().isValid(player, block.getLocation())));
		if(this.getLocationSetting().isValid(player, block.getLocation())) {
			// With amount 2, the first matching loot returns PROGRESS and the second returns
			// COMPLETE; a loot that fails the check returns NONE.
			progress.alterCurrent(1d);
			return progress.isComplete() ? QObject.Result.COMPLETE : QObject.Result.PROGRESS;
		} else return QObject.Result.NONE;
	}

}
