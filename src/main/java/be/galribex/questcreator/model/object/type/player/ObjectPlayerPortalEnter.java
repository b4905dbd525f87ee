/*
 * Completes a quest objective in one step when a portal-enter event arrives while the player
 * stands inside the configured location. There is no counter or editor setting of its own: loading
 * only adds the location consistency check to the base settings, and saving and initialize add
 * nothing. addEditorIcons returns the slot it was given, so the caller's next icon can use that
 * same slot.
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
import org.bukkit.event.entity.EntityPortalEnterEvent;

public class ObjectPlayerPortalEnter extends AbstractEventQuestObject<EntityPortalEnterEvent>  {

	public ObjectPlayerPortalEnter(String id) {
		super(id, ObjectType.PLAYER_PORTAL_ENTER, EntityPortalEnterEvent.class);
	}
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result){
		super.loadSettings(config, path, loadGoto, result);
		// The location setting is checked for consistency after the base class has loaded it.
		if(!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path){
		super.saveSettings(config, path);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot){
		// No icons are added, so the slot is handed back unchanged.
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, EntityPortalEnterEvent event, Player player) {
		// The location is checked at the player's current position, not at any location carried by
		// the event.
		if(this.getLocationSetting().isValid(player, player.getLocation())) {
			// Current is set to 1 rather than incremented, so repeated events do not push it past
			// 1.
			progress.setCurrent(1);
			return Result.COMPLETE;
		} else return Result.NONE;
	}
}
