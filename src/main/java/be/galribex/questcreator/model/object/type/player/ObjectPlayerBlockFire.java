/*
 * Counts blocks set on fire, as reported by the library's PlayerFireBlockEvent, toward a goal
 * taken from the block setting's amount. Each event whose block passes the inherited location
 * setting and the block setting adds one. It returns PROGRESS until progress is complete and
 * COMPLETE after that. Beyond the base settings, only the block setting is loaded, saved and
 * offered in the editor. Loading records an error when the location setting is not valid.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.event.PlayerFireBlockEvent;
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

public class ObjectPlayerBlockFire extends AbstractEventQuestObject<PlayerFireBlockEvent> {

	public ObjectPlayerBlockFire(String id) {
		super(id, ObjectType.PLAYER_BLOCK_FIRE, PlayerFireBlockEvent.class);
	}

	/**
	 * Decides which burning blocks count and gives the amount that initialize sets as the goal.
	 */
	private BlockSetting blockSetting = new BlockSetting();

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> loadResult) {
		super.loadSettings(config, path, loadGoto, loadResult);
		this.blockSetting.loadSettings(config, path, loadResult);
		if(!getLocationSetting().isValid()) loadResult.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.blockSetting.saveSettings(config, path + ".block");
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int i) {
		// The block setting supplies every editor icon here, so its returned slot index is passed
		// straight back.
		return this.blockSetting.addEditorIcons(model, editor, true, i);
	}

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress) {
		progress.setGoal(this.blockSetting.getAmount());
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress, PlayerFireBlockEvent event, Player player) {
		final Block block = event.getBlock();
		// A block that fails either check returns NONE without touching current.
		if(!this.getLocationSetting().isValid(player, block.getLocation()) || !this.blockSetting.isValid(block)) return Result.NONE;
		progress.alterCurrent(+1);
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}

}
