/*
 * Teleports every online quest player to a location taken from the inherited location setting and
 * completes in one pass. Loading only checks that the location setting is present and usable.
 * Saving and the editor add nothing beyond the base object.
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
import be.galribex.questcreator.util.setting.LocationSetting;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ObjectServerPlayerTeleport extends AbstractTimerQuestObject
{
	public ObjectServerPlayerTeleport(String id) { super(id, ObjectType.SERVER_PLAYER_TELEPORT); }

	@Override public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		final LocationSetting loc = getLocationSetting();
		// Both checks run separately, so one load can report a missing location and unusable
		// parameters together.
		if (loc.isEmpty())
			result.setError("missing setting 'location'");
		if (!loc.canGetRandom())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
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
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers()))
		{
			// Resolved once per player, not once for the group, so each player gets a separate
			// result from the setting, each resolved against the online leader and the online
			// quest players.
			Location location = getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
			// A null location leaves that player where they are, and the loop moves on to the next
			// player.
			if (location != null)
				pl.teleport(location);
		}
		// Completes after the single pass, even when some or all players were not moved.
		progress.setCurrent(1.0);
		return Result.COMPLETE;
	}
}
