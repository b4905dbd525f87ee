/*
 * Turns an achievement award into a one-step quest objective. The event-handling base class hands
 * each PlayerAchievementAwardedEvent to progressInner, which completes the objective when the
 * awarded achievement matches the configured one. When no achievement is configured, any award
 * completes it. The achievement is read from and written to the "achievement_type" key under the
 * objective's config path. The editor GUI can change it, and each change saves the model to disk
 * right away. Loading also records an error when the location setting inherited from the base
 * class is not valid.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.Achievement;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerAchievementAwardedEvent;

public class ObjectPlayerAchievementAward extends AbstractEventQuestObject<PlayerAchievementAwardedEvent> {

	public ObjectPlayerAchievementAward(String id) {
		super(id, ObjectType.PLAYER_ACHIEVEMENT_AWARD, PlayerAchievementAwardedEvent.class);
	}

	/**
	 * Null means no filter: every award then counts. It stays null when the config has no
	 * "achievement_type" key or names an unknown achievement.
	 */
	Achievement achievementType = null;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> loadResult) {
		super.loadSettings(config, path, loadGoto, loadResult);
		if(config.contains(path + ".achievement_type")) {
			achievementType = Utils.valueOfOrNull(Achievement.class, config.getString(path + ".achievement_type", null));
			// The key exists but its text is not an Achievement constant, so the load is flagged
			// and the field is left null, which matches every achievement.
			if(achievementType == null) loadResult.setError("unknown achievement type '" + config.getString(path + ".achievement_type", null) + "'");
		}
		if(!getLocationSetting().isValid()) loadResult.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".achievement_type", achievementType == null ? null : achievementType.toString());
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int i) {
		// Pre-incrementing places the icon in the slot after the last one used; with i = 4 it goes
		// to slot 5, and 5 is returned so the next caller continues from there.
		editor.setRegularItem(new EditorGUIItemEnum<Achievement>("achievement_type", this.achievementType, Utils.asList(Achievement.values()), ++i, Mat.GOLD_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMACHIEVEMENTTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player p, ValueEnum<Achievement> value) {
				achievementType = value.getValue();
				model.saveToDisk();
			}
		});
		return i;
	}

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress) {
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress, PlayerAchievementAwardedEvent event, Player player) {
		// initialize sets no goal, so one matching event sets current straight to 1 and completes
		// the objective.
		if(achievementType == null || event.getAchievement().equals(achievementType)) {
			progress.setCurrent(1);
			return Result.COMPLETE;
		}
		return Result.NONE;
	}

}
