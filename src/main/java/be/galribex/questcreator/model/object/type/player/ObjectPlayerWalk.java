/*
 * Timer objective for players walking to, or away from, the configured location. On load, the
 * location setting must be present and able to give a closest point. initialize sets goal 0 and
 * current -1 for both walk types. Each timer call then sums a remaining distance over the quest's
 * online players and stores the negated sum as current. The objective is therefore judged against
 * zero remaining.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;

import org.bukkit.entity.Player;

public class ObjectPlayerWalk extends AbstractTimerQuestObject {
	
	public ObjectPlayerWalk(String id) {
		super(id, ObjectType.PLAYER_WALK);
	}
	
	public enum WalkType { WALK_TO, WALK_AWAY_FROM; }
	/**
	 * Defaults to WALK_TO when the key is absent. A null here, left by a failed lookup, makes
	 * initialize do nothing and progressInner return NONE.
	 */
	WalkType walkType = WalkType.WALK_TO;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".walk_type")) {
			// When the lookup gives null, the error quotes the raw configured text.
			walkType = config.getEnumValue(path + ".walk_type", WalkType.class, "null");
			if (walkType == null) result.setError("unknown walk type '" + config.getString(path + ".walk_type", null) + "'");
		}
		LocationSetting loc = getLocationSetting();
		if (loc.isEmpty()) result.setError("missing setting 'location'");
		if (!loc.canGetClosest()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".walk_type", walkType == null ? null : walkType.toString());
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemEnum<WalkType>("walk_type", walkType, Utils.asList(WalkType.values()), ++slot, Mat.LEATHER_BOOTS, QCLocale.GUI_QUESTCREATOR_EDITORITEMACHIEVEMENTTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<WalkType> value) {
				walkType = value.getValue();
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Both walk types start one unit below the goal of zero, so the first real measurement
		// sets current.
		if (walkType != null) {
			if (walkType.equals(WalkType.WALK_TO)) {
				progress.setGoal(0);
				progress.setCurrent(-1);
			} else if (walkType.equals(WalkType.WALK_AWAY_FROM)) {
				progress.setGoal(0);
				progress.setCurrent(-1);
			}
		}
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		if (walkType != null) {
			if (walkType.equals(WalkType.WALK_TO)) {
				// Only players not yet at a valid position add to the sum. A distance above 1 adds
				// that distance, a distance from 0 to 1 adds nothing, and a negative distance adds
				// 1 so that player still counts. For example, players 10.5 away, 0.4 away and with
				// -1 give remaining 11.5, so current becomes -11.5.
				double remaining = 0;
				for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
					if (!getLocationSetting().isValid(pl)) {
						double dist = getLocationSetting().getRemainingDistanceFor(pl);
						if (dist >= 0) {
							if (dist > 1) remaining += dist;
						} else remaining += 1;
					}
				}
				// progress rises from the negated remaining distance towards the goal of zero
				progress.setCurrent(-remaining);
				return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
			} else if (walkType.equals(WalkType.WALK_AWAY_FROM)) {
				// This mirrors WALK_TO with the location check inverted. Players still inside the
				// valid location add to the sum by the same distance rules, so the objective can
				// only complete once every online player has left.
				double remaining = 0;
				for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
					if (getLocationSetting().isValid(pl)) {
						double dist = getLocationSetting().getRemainingDistanceFor(pl);
						if (dist >= 0) {
							if (dist > 1) remaining += dist;
						} else remaining += 1;
					}
				}
				progress.setCurrent(-remaining);
				return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
			}
		}
		// Reached only when walkType is null.
		return Result.NONE;
	}
	
}
