/*
 * Completes a quest objective the first time the player enters a bed that passes the location
 * check inherited from the base event objective. It has no settings of its own, so load and save
 * only defer to the base class. Load also adds an error when the location setting is not valid. No
 * editor icons are added, so the slot index comes back unchanged.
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

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;

public class ObjectPlayerBedEnter extends AbstractEventQuestObject<PlayerBedEnterEvent> {

	public ObjectPlayerBedEnter(String id) {
		super(id, ObjectType.PLAYER_BED_ENTER, PlayerBedEnterEvent.class);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> loadResult) {
		super.loadSettings(config, path, loadGoto, loadResult);
		if(!getLocationSetting().isValid()) loadResult.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int i) {
		return i;
	}

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress) {
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress, PlayerBedEnterEvent event, Player player) {
		// The bed block's location, not the player's, is what gets tested; a single match sets
		// current to 1 and ends the objective.
		if(getLocationSetting().isValid(player, event.getBed().getLocation())) {
			progress.setCurrent(1);
			return Result.COMPLETE;
		}
		return Result.NONE;
	}

}
