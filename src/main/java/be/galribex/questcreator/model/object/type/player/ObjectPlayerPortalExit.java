/*
 * Finishes a quest objective as soon as a portal-exit event is handled for a player standing
 * within the configured location. It has no amount: loadSettings only validates the inherited
 * location setting, and saveSettings and initialize contribute nothing beyond the base class.
 * addEditorIcons adds no icons and hands back the same slot.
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
import org.bukkit.event.entity.EntityPortalExitEvent;

public class ObjectPlayerPortalExit extends AbstractEventQuestObject<EntityPortalExitEvent>  {

	public ObjectPlayerPortalExit(String id) {
		super(id, ObjectType.PLAYER_PORTAL_EXIT, EntityPortalExitEvent.class);
	}
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result){
		super.loadSettings(config, path, loadGoto, result);
		if(!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path){
		super.saveSettings(config, path);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot){
		// Returning slot unchanged tells the caller no slot was used.
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, EntityPortalExitEvent event, Player player) {
		// Uses the player's position at the time the event is handled.
		if(this.getLocationSetting().isValid(player, player.getLocation())) {
			// One matching event is enough, so current is fixed at 1 and COMPLETE is returned
			// directly.
			progress.setCurrent(1);
			return Result.COMPLETE;
		} else return Result.NONE;
	}
}
