/*
 * Timer objective that accumulates the distance walked by the quest's online players while the
 * location setting holds. The locations map keeps each player's last sampled position. initialize
 * sets the distance as the goal and clears this quest's players from the map. Each timer call
 * adds, for every player with a previous sample whose current position passes the location check,
 * the distance between the two samples, then stores the new sample. All players' movement counts
 * toward one shared goal.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ObjectPlayerWalkDistance extends AbstractTimerQuestObject {
	
	public ObjectPlayerWalkDistance(String id) {
		super(id, ObjectType.PLAYER_WALK_DISTANCE);
	}

	double distance;
	/**
	 * Keyed by Player and shared by every quest that progresses through this object. As a
	 * transient field it is left null after Java deserialization, so initialize recreates it when
	 * null.
	 */
	private transient Map<Player, Location> locations = new HashMap<Player, Location>();

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Defaults to 1.0; anything below 1 is flagged but kept.
		distance = config.getDouble(path + ".distance", 1d);
		if (distance < 1d) result.setError("distance must be at least 1");
		if (!getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".distance", distance);
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemNumber("distance", distance, 1, Double.MAX_VALUE, true, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMDISTANCE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// Unlike the other objectives, the value is kept as a double without truncation.
				distance = value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(distance);
		if (locations == null) locations = new HashMap<Player, Location>();
		// Positions this quest's players kept from an earlier run are dropped, so the first check
		// only records where they stand now. Other quests running this object keep theirs.
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) locations.remove(pl);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		double added = 0d;
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			Location loc = pl.getLocation();
			// A player's first sample only records a position. A move that ends outside the
			// location adds nothing but still replaces the stored sample, so the next segment
			// starts from there.
			if (locations.containsKey(pl) && getLocationSetting().isValid(pl, loc)) {
				double dist = Utils.distance(loc, locations.get(pl));
				if (dist > 0) added += dist;
			}
			locations.put(pl, loc);
		}
		// With goal 10 and calls adding 4, 4 and 3, current reaches 11 on the third call, which
		// returns COMPLETE. A call where nobody moved returns NONE and leaves progress unchanged.
		if (added > 0) {
			progress.alterCurrent(added);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}
	
}
