/*
 * Empties the inventory of each online quest player and completes in one pass. It has no settings
 * of its own: loading and saving only defer to the inherited timer object, and the editor gets no
 * extra icons.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerPlayerClear extends AbstractTimerQuestObject
{
	public ObjectServerPlayerClear(String id) { super(id, ObjectType.SERVER_PLAYER_CLEAR); }

	@Override public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
	}

	@Override public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
	}

	@Override public int addEditorIcons(Model model, EditorGUI gui, int slot)
	{
		// Returns the incoming slot unchanged because no icons are placed.
		return slot;
	}

	@Override public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress)
	{
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			pl.getInventory().clear();
			// Resends the emptied inventory to the client so the player sees the change at once.
			pl.updateInventory();
		}
		// Completes after the single pass, even when no quest player is online.
		progress.setCurrent(1.0);
		return Result.COMPLETE;
	}
}
