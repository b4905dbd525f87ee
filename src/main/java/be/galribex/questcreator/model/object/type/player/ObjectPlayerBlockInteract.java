/*
 * Counts clicks on blocks toward a goal taken from the block setting's amount. Optional filters
 * cover the clicked block, an item requirement checked on the player, and whether the click was
 * left or right. Each PlayerInteractEvent from the base class is first screened for a block click,
 * then checked against the location, block, item and click-type settings, and each pass adds one.
 * When the goal is met, the required items are taken from the player and COMPLETE is returned. The
 * three settings are loaded from and saved to the config and appear as editor icons, and each
 * editor change is saved to disk at once.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.BlockSetting;
import be.galribex.questcreator.util.setting.MultipleItemsSetting;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ObjectPlayerBlockInteract extends AbstractEventQuestObject<PlayerInteractEvent> {

	/**
	 * The constant names equal Bukkit's block-click action names with "_BLOCK" removed, which is
	 * what the click check compares against.
	 */
	public enum ClickType {
		RIGHT_CLICK,
		LEFT_CLICK;
	}

	public ObjectPlayerBlockInteract(String id) {
		super(id, ObjectType.PLAYER_BLOCK_INTERACT, PlayerInteractEvent.class);
	}

	private BlockSetting blockSetting = new BlockSetting();
	private MultipleItemsSetting items = new MultipleItemsSetting();
	/**
	 * Null accepts both left and right clicks. It stays null when the config has no "click_type"
	 * key or names an unknown one, and an unknown one also records a load error.
	 */
	ClickType clickType = null;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> loadResult) {
		super.loadSettings(config, path, loadGoto, loadResult);
		this.blockSetting.loadSettings(config, path, loadResult);
		this.items.loadSettings(config, path, loadResult);
		if(config.contains(path + ".click_type")) {
			clickType = Utils.valueOfOrNull(ClickType.class, config.getString(path + ".click_type", null));
			if(clickType == null) loadResult.setError("unknown click type '" + config.getString(path + ".click_type", null) + "'");
		}
		if(!getLocationSetting().isValid()) loadResult.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.blockSetting.saveSettings(config, path + ".block");
		this.items.saveSettings(config, path);
		config.set(path + ".click_type", clickType == null ? null : clickType.toString());
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int i) {
		i = this.blockSetting.addEditorIcons(model, editor, true, i);
		i = this.items.addEditorIcons(model, editor, true, i);
		// The click-type icon goes in the slot after those used by the block and item settings,
		// and that slot is returned.
		editor.setRegularItem(new EditorGUIItemEnum<ClickType>("click_type", clickType, Utils.asList(ClickType.values()), ++i, Mat.STONE_BUTTON, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLICKTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player p, ValueEnum<ClickType> value) {
				clickType = value.getValue();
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
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress, PlayerInteractEvent event, Player player) {
		// Only LEFT_CLICK_BLOCK and RIGHT_CLICK_BLOCK contain this text, so air clicks and
		// physical actions are dropped here, and getClickedBlock below then has a block to return.
		if(!event.getAction().toString().contains("CLICK_BLOCK")) return Result.NONE;
		final Block block = event.getClickedBlock();
		// the action name without "_BLOCK" matches the click type name
		if(!this.getLocationSetting().isValid(player, block.getLocation()) || !this.blockSetting.isValid(block) || !items.isValid(player) ||
				(clickType != null && !clickType.toString().equals(event.getAction().toString().replace("_BLOCK", "")))) return Result.NONE;
		// On each counting click the item requirement is only checked; nothing is taken yet.
		progress.alterCurrent(+1);
		if(progress.isComplete()) {
			// Items are removed only on the click that completes the objective, so the player must
			// still meet the item check at that moment.
			items.remove(player, false);
			return Result.COMPLETE;
		}
		return Result.PROGRESS;
	}

}
