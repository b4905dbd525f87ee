/*
 * Quest objective that counts right-clicks on buttons within the configured location. amount is
 * loaded, saved and edited through one GUI number icon, which saves the model on change.
 * initialize turns amount into the progression goal. progressInner narrows each
 * PlayerInteractEvent down to button clicks before adding one step.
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

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ObjectPlayerButtonClick extends AbstractEventQuestObject<PlayerInteractEvent> {

	public ObjectPlayerButtonClick(String id) {
		super(id, ObjectType.PLAYER_BUTTON_CLICK, PlayerInteractEvent.class);
	}

	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// A missing key defaults to 1. Zero or negative values are reported as load errors but are
		// still stored.
		amount = config.getInt(path + ".amount", 1);
		if (amount < 1) {
			result.setError("amount must be at least 1");
		}
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, slot + 1, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				ObjectPlayerButtonClick.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		// Only one icon is added, at slot + 1, and that index is returned as the last slot used.
		return slot + 1;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerInteractEvent event, Player player) {
		// This rejects clicks in the air, left clicks and physical actions. Because the null test
		// is evaluated first, a missing block never reaches the lines below.
		if (event.getClickedBlock() == null || !event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			return Result.NONE;
		}
		Block block = event.getClickedBlock();
		// Buttons are recognised by material name, so any type whose name contains BUTTON matches,
		// for example STONE_BUTTON or OAK_BUTTON. The location checked is the clicked block's.
		if (!block.getType().toString().contains("BUTTON") || !getLocationSetting().isValid(player, block.getLocation())) {
			return Result.NONE;
		} else {
			progress.alterCurrent(1D);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
	}
}
