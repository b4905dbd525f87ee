/*
 * Defines a timer-driven quest object that triggers a PhatLoots loot at one fixed block for the
 * quest's online leader and then completes immediately. loadSettings requires the location setting
 * to be non-empty and a single base location. saveSettings adds nothing beyond the superclass, and
 * no editor icons are added. progressInner loots the block at the base location only when
 * PhatLoots recognises it as a loot chest.
 */
package be.galribex.questcreator.integration.phatloots;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;

import com.codisimus.plugins.phatloots.PhatLootsAPI;

import org.bukkit.block.Block;

public class ObjectServerPhatLootsLoot extends AbstractTimerQuestObject{

	public ObjectServerPhatLootsLoot(String id) {
		super(id, QuestCreator.inst().getIntegrationPhatLoots().OBJECT_SERVER_PHATLOOTS_LOOT);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		LocationSetting loc = this.getLocationSetting();
		if (loc.isEmpty()) {
			result.setError("missing setting 'location'");
		}
		// progressInner reads only getBase(), so any setting that is not a plain base location is
		// rejected here.
		if (!loc.isBase()) result.setError("this object only needs one base 'location' setting");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Adds no icons and returns slot unchanged.
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {

	}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		Block block = this.getLocationSetting().getBase().getBlock();
		// A block that is not a PhatLoots chest is skipped without any message.
		if(PhatLootsAPI.isPhatLootChest(block)) {
			PhatLootsAPI.loot(block, quest.getOnlineLeader().getPlayer().getPlayer());
		}
		// The object completes in every case, including when no loot took place.
		progress.setCurrent(1d);
		return QObject.Result.COMPLETE;
	}

}
