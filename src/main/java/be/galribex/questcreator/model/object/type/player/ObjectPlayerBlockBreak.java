/*
 * Counts block breaks toward a goal. initialize sets the goal from the block setting's amount, and
 * each BlockBreakEvent passed in by the event base class adds one when the broken block passes
 * both the location setting and the block setting. With the ignore-silk-touch flag on, breaks made
 * while the held item has Silk Touch are skipped. The block setting and the flag are loaded from
 * the config and written back on save. They are also shown as editor icons whose changes save the
 * model to disk.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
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
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

public class ObjectPlayerBlockBreak extends AbstractEventQuestObject<BlockBreakEvent> {

	public ObjectPlayerBlockBreak(String id) {
		super(id, ObjectType.PLAYER_BLOCK_BREAK, BlockBreakEvent.class);
	}

	/**
	 * Supplies both the block filter checked on each event and the amount that initialize uses as
	 * the goal.
	 */
	private BlockSetting blockSetting = new BlockSetting();
	/**
	 * When true, a break made with a Silk Touch item in hand does not count; it defaults to false
	 * when the config key is missing.
	 */
	boolean ignoreSilkTouch = false;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> loadResult) {
		super.loadSettings(config, path, loadGoto, loadResult);
		this.blockSetting.loadSettings(config, path, loadResult);
		this.ignoreSilkTouch = config.getBoolean(path + ".ignore_silk_touch", false);
		if(!getLocationSetting().isValid()) loadResult.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.blockSetting.saveSettings(config, path + ".block");
		config.set(path + ".ignore_silk_touch", this.ignoreSilkTouch);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int i) {
		// The block setting's icons come first and return the last slot they used, so the
		// silk-touch toggle lands right after them.
		i = this.blockSetting.addEditorIcons(model, editor, true, i);
		editor.setRegularItem(new EditorGUIItemBoolean("ignore_silk_touch", this.ignoreSilkTouch, ++i, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMIGNORESILKTOUCH, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player p, boolean b) {
				ignoreSilkTouch = b;
				model.saveToDisk();
			}
		});
		return i;
	}

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress) {
		progress.setGoal(this.blockSetting.getAmount());
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress, BlockBreakEvent event, Player player) {
		final Block block = event.getBlock();
		if(!this.getLocationSetting().isValid(player, block.getLocation()) || !this.blockSetting.isValid(block)) return Result.NONE;
		// The null check on the held item keeps the enchantment lookup from running when nothing
		// is held.
		if(this.ignoreSilkTouch && player.getItemInHand() != null && player.getItemInHand().getEnchantments().containsKey(Enchantment.SILK_TOUCH)) return Result.NONE;
		progress.alterCurrent(+1);
		// With a goal of 3 from initialize, each counted break raises current by one. The result
		// stays PROGRESS until isComplete reports true, and then COMPLETE is returned.
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}

}
