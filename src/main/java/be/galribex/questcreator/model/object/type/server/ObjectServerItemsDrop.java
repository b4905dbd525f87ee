/*
 * Drops the configured items at the configured location a set number of times, then completes in
 * one pass. loadSettings reads the item list and the repeat count. It also checks the inherited
 * location setting and reports an error when the location is absent or cannot yield a random
 * point. The editor shows the item icons followed by an amount item.
 */
package be.galribex.questcreator.model.object.type.server;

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
import be.galribex.questcreator.util.setting.LocationSetting;
import be.galribex.questcreator.util.setting.MultipleItemsSetting;

import org.bukkit.entity.Player;

public class ObjectServerItemsDrop extends AbstractTimerQuestObject {
	
	public ObjectServerItemsDrop(String id) {
		super(id, ObjectType.SERVER_ITEMS_DROP);
	}
	
	/* --- SETTINGS --- */
	
	private MultipleItemsSetting items = new MultipleItemsSetting();
	/**
	 * Number of times the whole item set is dropped; load rejects values below 1.
	 */
	int amount = 1;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Item definitions are read from the same base path as this object's own keys.
		this.items.loadSettings(config, path, result);
		this.amount = config.getInt(path + ".amount", 1);
		if(this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		LocationSetting loc = this.getLocationSetting();
		if(loc.isEmpty()) {
			result.setError("missing setting 'location'");
		}
		if(!loc.canGetRandom()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.items.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
	}
	
	/* --- EDITOR --- */	
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Item icons are placed first, and the amount icon continues from the last slot they
		// return.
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
		return slot;
	}
	
	/* --- TRIGGER --- */
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		for(int i = 0; i < amount; i++) {
			// Each drop receives the location setting, the online leader's player and the online
			// players; with amount 3 the whole item set drops three times.
			items.drop(this.getLocationSetting(), quest.getOnlineLeader().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
		}
		// Completes after the configured number of drops.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
