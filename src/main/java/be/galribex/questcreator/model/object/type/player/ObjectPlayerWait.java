/*
 * Timer objective that counts the timer calls during which all online members of the quest satisfy
 * the location setting. The time value is loaded, saved and edited under the time key with a
 * minimum of 1, and initialize makes it the goal. Each progressInner call adds one only when no
 * online player is outside the location.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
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

import org.bukkit.entity.Player;

public class ObjectPlayerWait extends AbstractTimerQuestObject {
	
	public ObjectPlayerWait(String id) {
		super(id, ObjectType.PLAYER_WAIT);
	}

	int time;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Defaults to 1 when missing; values below 1 are flagged but still stored.
		time = config.getInt(path + ".time", 1);
		if (time < 1) result.setError("time must be at least 1");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".time", time);
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemNumber("time", time, 1, Double.MAX_VALUE, true, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMTIMESECONDS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// Fractional input is truncated to a whole count.
				time = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(time);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// A single player who fails the location check ends the call with NONE, so no one gets
		// partial credit. With no online players the loop is empty and the counter still advances.
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			if (getLocationSetting().isValid(pl)) {
				continue;
			} else return Result.NONE;
		}
		// With time 5, the fifth call in which everyone is in place returns COMPLETE, and the
		// earlier four return PROGRESS.
		progress.alterCurrent(1);
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}
	
}
