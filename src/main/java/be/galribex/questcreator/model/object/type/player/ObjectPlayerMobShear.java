/*
 * Counts sheep-shearing style events toward a quest objective: each PlayerShearEntityEvent handed
 * to progressInner is tested against the location setting and the mob filter, and each match adds
 * one to the progress. loadSettings and saveSettings move the mob filter and the required amount
 * to and from YAML, and addEditorIcons exposes both in the editor GUI. initialize copies amount
 * into the progress goal, so the goal comes from whatever amount holds when it runs.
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
import org.bukkit.event.player.PlayerShearEntityEvent;

public class ObjectPlayerMobShear extends AbstractEventQuestObject<PlayerShearEntityEvent>{

	public ObjectPlayerMobShear(String id){
		super(id, ObjectType.PLAYER_MOB_SHEAR, PlayerShearEntityEvent.class);
	}
	
	/**
	 * Mob filter that the sheared entity has to pass in progressInner.
	 */
	private MobSetting entity = new MobSetting();
	/**
	 * Number of matching shears needed; 1 when the amount key is absent.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.entity.loadSettings(config, path, result);
		this.amount = config.getInt(path + ".amount", 1);
		// A value below 1 is reported as an error but still stays in the field.
		if(this.amount < 1) result.setError("amount must be at least 1");
		// This check runs after the base class has loaded its own settings.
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

		// The amount icon takes the slot after the last one the mob filter used, e.g. if that
		// returned 7 the icon lands in 8 and 8 is returned.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++nslot, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){

			@Override
			public void onSelect(Player clicker, double val) {
				// The cast drops any fraction, so 2.9 becomes 2, and the whole model is written to
				// disk on each change.
				ObjectPlayerMobShear.this.amount = (int) val;
				model.saveToDisk();
			}});

		return nslot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(this.amount);
	}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerShearEntityEvent event, Player player) {
		// Both the location and the mob filter are tested on the sheared entity; if either fails,
		// progress is left unchanged.
		if(this.getLocationSetting().isValid(player, event.getEntity().getLocation()) && this.entity.isValid(event.getEntity())) {
			progress.alterCurrent(1);
			// Each match adds exactly one, so an amount of 3 needs three matching shears.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		else return Result.NONE;
	}
}
