/*
 * Quest objective that counts blocks a player places. Loading fills a BlockSetting, which holds
 * the block filter and the amount, and also fills the inherited location setting. initialize turns
 * the block setting's amount into the progression goal, so loading must come first. Each
 * BlockPlaceEvent that reaches progressInner adds one step only when both the placed block and its
 * location pass their checks.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.BlockSetting;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;

public class ObjectPlayerBlockPlace extends AbstractEventQuestObject<BlockPlaceEvent> {

	public ObjectPlayerBlockPlace(String id) {
		super(id, ObjectType.PLAYER_BLOCK_PLACE, BlockPlaceEvent.class);
	}

	private BlockSetting blockSetting = new BlockSetting();

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// The block filter and amount are read from the same path as the inherited settings.
		blockSetting.loadSettings(config, path, result);
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		blockSetting.saveSettings(config, path + ".block");
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Icon placement is handed to the block setting, and the slot index it returns goes back
		// to the caller unchanged.
		slot = blockSetting.addEditorIcons(model, gui, true, slot);
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(blockSetting.getAmount());
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, BlockPlaceEvent event, Player player) {
		Block block = event.getBlock();
		// The location checked is the placed block's, not the player's. Failing either check
		// leaves progress untouched.
		if (!getLocationSetting().isValid(player, block.getLocation()) || !blockSetting.isValid(block)) {
			return Result.NONE;
		} else {
			progress.alterCurrent(1D);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
	}
}
