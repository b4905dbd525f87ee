/*
 * Tracks taming for a quest objective: progressInner receives each EntityTameEvent, and when the
 * tamed entity satisfies both the location setting and the mob filter it adds one to the progress
 * and reports COMPLETE once the progress says it is complete. The mob filter and the amount are
 * read and written through the YAML settings methods and changed through addEditorIcons.
 * initialize sets the progress goal from amount before events are counted.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.MobSetting;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTameEvent;

public class ObjectPlayerMobTame extends AbstractEventQuestObject<EntityTameEvent>{

	public ObjectPlayerMobTame(String id){
		super(id, ObjectType.PLAYER_MOB_TAME, EntityTameEvent.class);
	}
	
	/**
	 * Filter the tamed entity must satisfy.
	 */
	private MobSetting entity = new MobSetting();
	/**
	 * Required tame count, read from the amount key with 1 as default.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.entity.loadSettings(config, path, result);
		this.amount = config.getInt(path + ".amount", 1);
		// Loading goes on after this error, leaving the invalid amount in place.
		if(this.amount < 1) result.setError("amount must be at least 1");
		if(!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.entity.saveSettings(config, path + ".mob");
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot){
		int nslot = this.entity.addEditorIcons(model, gui, slot);

		// Placed one slot past the mob filter's icons; the returned value is this icon's slot so
		// any further icons follow it.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++nslot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){

			@Override
			public void onSelect(Player clicker, double val) {
				// Truncates toward zero, e.g. 4.5 is stored as 4, then persists the model.
				ObjectPlayerMobTame.this.amount = (int) val;
				model.saveToDisk();
			}});

		return nslot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(this.amount);
	}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, EntityTameEvent event, Player player) {
		// Location is tested at the tamed entity's position, not the player's.
		if(this.getLocationSetting().isValid(player, event.getEntity().getLocation()) && this.entity.isValid(event.getEntity())) {
			progress.alterCurrent(1);
			// The count rises by one per matching event, so an amount of 2 takes two tames.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		else return Result.NONE;
	}
}
