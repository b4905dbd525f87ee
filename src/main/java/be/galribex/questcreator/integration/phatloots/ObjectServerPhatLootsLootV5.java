/*
 * Gives a quest's online leader the loot of the PhatLoots chest at one configured location and
 * finishes the object in a single progress step. Loading accepts only a single base location,
 * while saving, editor icons and initialization add nothing beyond the parent timer object.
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

import de.articdive.phatloots.PhatLootsAPI;

import org.bukkit.block.Block;

public class ObjectServerPhatLootsLootV5 extends AbstractTimerQuestObject {

	public ObjectServerPhatLootsLootV5(String id) {
		// The object type comes from the PhatLoots integration, so its enable() must have run
		// before any instance is built.
		super(id, QuestCreator.inst().getIntegrationPhatLoots().OBJECT_SERVER_PHATLOOTS_LOOT);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		LocationSetting loc = this.getLocationSetting();
		// Both checks report through the result, so a missing location and a non-base location are
		// each reported as load errors.
		if(loc.isEmpty()) result.setError("missing setting 'location'");
		if(!loc.isBase()) result.setError("this object only needs one base 'location' setting");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// No icons are added, so the slot is handed back unchanged for the next caller.
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		Block block = this.getLocationSetting().getBase().getBlock();
		// Loot is given only when the block really is a PhatLoots chest, and it goes to the player
		// behind the quest's online leader.
		if(PhatLootsAPI.isPhatLootChest(block)) PhatLootsAPI.loot(block, quest.getOnlineLeader().getPlayer().getPlayer());
		// Progress is set to 1 and the object completes even when the block is not a PhatLoots
		// chest.
		progress.setCurrent(1D);
		return Result.COMPLETE;
	}
	
}
