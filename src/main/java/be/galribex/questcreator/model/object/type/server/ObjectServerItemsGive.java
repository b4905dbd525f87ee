/*
 * Gives the configured items to online quest users, either only to the leader or with no role
 * filter. The whole item set is given a set number of times, then the object completes in one
 * pass. loadSettings reads the items plus amount, leader_only and prevent_abandonment, and
 * saveSettings writes them back under the same keys. The editor lists the item icons, then one
 * number item and two boolean items, and each saves the model when changed.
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

public class ObjectServerItemsGive extends AbstractTimerQuestObject {
	
	public ObjectServerItemsGive(String id) {
		super(id, ObjectType.SERVER_ITEMS_GIVE);
	}
	
	/* --- SETTINGS --- */
	
	private MultipleItemsSetting items = new MultipleItemsSetting();
	/**
	 * Repeat count for the whole item set; load rejects values below 1.
	 */
	int amount = 1;
	/**
	 * On load, leaderOnly defaults to true and preventAbandonment to false.
	 */
	boolean leaderOnly, preventAbandonment;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.items.loadSettings(config, path, result);
		this.leaderOnly = config.getBoolean(path + ".leader_only", true);
		this.preventAbandonment = config.getBoolean(path + ".prevent_abandonment", false);
		this.amount = config.getInt(path + ".amount", 1);
		if(this.amount < 1) {
			result.setError("amount must be at least 1");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.items.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
		config.set(path + ".leader_only", this.leaderOnly);
		config.set(path + ".prevent_abandonment", this.preventAbandonment);
	}
	
	/* --- EDITOR --- */	
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Item icons come first, and the later icons continue from the slot they return.
		slot = items.addEditorIcons(model, gui, false, slot);
		slot++;
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// A fractional input is cast down to an int.
				amount = (int)value;
				model.saveToDisk();
			}
		});
		boolean leaderOnly = this.leaderOnly;
		slot++;
		gui.setRegularItem(new EditorGUIItemBoolean("leader_only", leaderOnly, slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, boolean value) {
				ObjectServerItemsGive.this.leaderOnly = value;
				model.saveToDisk();
			}
		});
		boolean preventAbandonment = this.preventAbandonment;
		slot++;
		gui.setRegularItem(new EditorGUIItemBoolean("prevent_abandonment", preventAbandonment, slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMPREVENTABANDONMENT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, boolean value) {
				ObjectServerItemsGive.this.preventAbandonment = value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	/* --- TRIGGER --- */
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// With leaderOnly set, the user query is filtered to the LEADER role; otherwise null is
		// passed as the filter.
		for(Player player : PCUser.getOnlinePlayers(quest.getOnlineUsers(this.leaderOnly ? Utils.asList(QuestUserRole.LEADER) : null))) {
			for(int i = 0; i < this.amount; i++) {
				// The quest is passed to give only when preventAbandonment is set, and null
				// otherwise; with amount 2 and three players, give runs six times.
				items.give(player, this.preventAbandonment ? quest : null);
			}
		}
		// Progress is marked 1 and the object completes after this single pass.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
