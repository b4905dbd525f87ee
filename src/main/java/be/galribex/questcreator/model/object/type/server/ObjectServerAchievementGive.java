/*
 * Timer-driven quest object that grants one configured achievement to online quest members and
 * completes on its first run. loadSettings resolves the achievement name from configuration and
 * reads whether only the quest leader is targeted; saveSettings writes both back, and the editor
 * offers an enum picker over every Achievement value plus a boolean toggle. initialize sets no
 * goal; progressInner sets current to 1 and returns COMPLETE itself.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.Achievement;
import org.bukkit.entity.Player;

public class ObjectServerAchievementGive extends AbstractTimerQuestObject {

	public ObjectServerAchievementGive(String id) {
		super(id, ObjectType.SERVER_ACHIEVEMENT_GIVE);
	}

	/**
	 * Stays null when the configured name is missing or not a known Achievement constant;
	 * loadSettings records an error in both cases.
	 */
	Achievement achievementType = null;
	/**
	 * The field starts false, but loadSettings defaults it to true when the key is absent.
	 */
	boolean leaderOnly;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".achievement_type")) {
			// The name is looked up once to resolve it and again to report the unknown value in
			// the error.
			this.achievementType = Utils.valueOfOrNull(Achievement.class, config.getString(path + ".achievement_type", null));
			if(this.achievementType == null) {
				result.setError("unknown achievement type '" + config.getString(path + ".achievement_type", null) + "'");
			}
		}
		else {
			result.setError("missing setting 'achievement_type'");
		}
		this.leaderOnly = config.getBoolean(path + ".leader_only", true);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		// An unset achievement is stored as null instead of calling toString on it.
		config.set(path + ".achievement_type", this.achievementType == null ? null : this.achievementType.toString());
		config.set(path + ".leader_only", this.leaderOnly);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		Achievement achievementType = this.achievementType;
		List<Achievement> achievementTypes = Utils.asList(Achievement.values());
		// The enum item lists every Achievement constant in declaration order and starts on the
		// current value, which may be null.
		slot++; gui.setRegularItem(new EditorGUIItemEnum<Achievement>("achievement_type", achievementType, achievementTypes, slot, Mat.GOLD_INGOT,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMACHIEVEMENTTYPE,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, ValueEnum<Achievement> value) {
				ObjectServerAchievementGive.this.achievementType = value.getValue();
				model.saveToDisk();
			}
		});
		boolean leaderOnly = this.leaderOnly;
		slot++; gui.setRegularItem(new EditorGUIItemBoolean("leader_only", leaderOnly, slot, Mat.BAKED_POTATO,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, boolean value) {
				ObjectServerAchievementGive.this.leaderOnly = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// With leaderOnly, the online users are filtered to the LEADER role; otherwise null is
		// passed as the role filter. The raw List cast reinterprets the returned list as a List of
		// Player without copying or checking elements.
		for(Player player : (List<Player>) (List) PCUser.getOnlinePlayers(quest.getOnlineUsers(this.leaderOnly ? Utils.asList(QuestUserRole.LEADER) : null))) {
			// Players who already hold the achievement are skipped, so each player gets it at most
			// once from this loop.
			if(!player.hasAchievement(this.achievementType)) {
				player.awardAchievement(this.achievementType);
			}
		}
		// Progress is set rather than added, so the value is 1 after any run, and the object
		// completes on its first run even if no players were online.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
