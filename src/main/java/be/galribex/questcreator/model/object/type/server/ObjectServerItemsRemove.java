/*
 * Takes the configured items away from the quest's online players when this object runs, then
 * finishes at once. loadSettings reads the settings and saveSettings writes them back under the
 * same path keys. The editor icons change those same fields and save the model after each change.
 * progressInner is the only runtime step: it loops over the chosen players, repeats the item
 * removal amount times for each, sets progress to 1 and returns COMPLETE.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.MultipleItemsSetting;

import org.bukkit.entity.Player;

public class ObjectServerItemsRemove extends AbstractTimerQuestObject {

	public ObjectServerItemsRemove(String id) {
		super(id, ObjectType.SERVER_ITEMS_REMOVE);
	}

	/**
	 * Item list that loads, saves and edits itself through its own methods, using the same config
	 * path as this object.
	 */
	private MultipleItemsSetting items = new MultipleItemsSetting();
	/**
	 * Number of times the whole item removal is repeated for each player; defaults to 1.
	 */
	int amount = 1;
	/**
	 * When true, only users with the LEADER role are targeted. The field starts false, but
	 * loadSettings falls back to true when the key is absent.
	 */
	boolean leaderOnly;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		items.loadSettings(config, path, result);
		leaderOnly = config.getBoolean(path + ".leader_only", true);
		amount = config.getInt(path + ".amount", 1);
		// A value below 1 is reported as an error but still kept; progressInner would then loop
		// zero times and remove nothing.
		if (this.amount < 1)
			result.setError("amount must be at least 1");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		items.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
		config.set(path + ".leader_only", this.leaderOnly);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		slot = items.addEditorIcons(model, gui, false, slot);
		// The number icon is bounded from 1 upward, and the chosen double is cast to int, which
		// Java caps at Integer.MAX_VALUE for very large picks. The pre-increment places it in the
		// slot right after the one returned by the item icons.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1d, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, double value) {
				ObjectServerItemsRemove.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("leader_only", this.leaderOnly, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, boolean value) {
				ObjectServerItemsRemove.this.leaderOnly = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {

	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Only online players are targeted; when leaderOnly is false, null is passed in place of a
		// role list. Example: amount 3 and two players gives six remove calls.
		for (Player player : PCUser.getOnlinePlayers(quest.getOnlineUsers(leaderOnly ? Utils.asList(QuestUserRole.LEADER) : null)))
			for (int i = 0; i < this.amount; i++)
				this.items.remove(player, true);
		// Progress is set to 1 and COMPLETE is returned in the same pass, so the removal runs once
		// per activation.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
