/*
 * Quest step that spawns a set number of mobs from a mob setting at locations from the object's
 * location setting, and then completes at once. Loading reads the mob setting, the count, the
 * protection flag and the location, and reports bad values through the LoadResult. Saving writes
 * them back, and the editor icons change the count and the flag, saving the model on each change.
 * progressInner asks for a new location for every spawn, using the online leader and the online
 * quest players. When the flag is set, it registers each spawned entity with the quest as
 * protected.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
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
import be.galribex.questcreator.util.setting.MobSetting;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ObjectServerMobSpawn extends AbstractTimerQuestObject {

	public ObjectServerMobSpawn(String id) {
		super(id, ObjectType.SERVER_MOB_SPAWN);
	}

	private MobSetting entity = new MobSetting();
	int amount = 1;
	/**
	 * When true, every entity this step spawns is passed to quest.addProtectedMob; when the key is
	 * absent it loads as false.
	 */
	boolean onlyDamageableByQuestPlayers = false;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		entity.loadSettings(config, path, result);
		amount = config.getInt(path + ".amount", 1);
		// The error is recorded but loading continues, so the location checks below still add
		// their own errors.
		if (amount < 1){
			result.setError("amount must be at least 1");
		}
		onlyDamageableByQuestPlayers = config.getBoolean(path + ".only_damageable_by_quest_players", false);
		LocationSetting loc = getLocationSetting();
		if (loc.isEmpty()){
			result.setError("missing setting 'location'");
		}
		// Spawning calls getLocationOrRandom, so the setting must be able to give a random
		// location, not just be present.
		if (!loc.canGetRandom()){
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		entity.saveSettings(config, path + ".mob");

		config.set(path + ".amount", amount);
		config.set(path + ".only_damageable_by_quest_players", onlyDamageableByQuestPlayers);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {

		// The mob setting places its icons first, and the amount and flag icons take the following
		// slots through ++slot.
		slot = entity.addEditorIcons(model, gui, slot);
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1D, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates, so 2.9 gives 2 mobs, and Double.MAX_VALUE narrows to
				// Integer.MAX_VALUE.
				amount = (int) value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("only_damageable_by_quest_players", onlyDamageableByQuestPlayers, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMONLYDAMAGEABLEBYQUESTPLAYERS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
			@Override
			public void onSelect(Player player, boolean value) {
				onlyDamageableByQuestPlayers = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		LocationSetting loc = getLocationSetting();
		for (int i = 0; i < amount; i++){
			// A location is asked for on each pass, so random settings can place each mob at a
			// different spot.
			Location location = loc.getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
			// A null location skips only this spawn, so fewer than amount mobs may appear.
			if (location == null)
				continue;
			// The local variable shadows the field, which is why the mob setting is reached
			// through this.entity.
			Entity entity = this.entity.spawn(location);
			// The null check stops a failed spawn from being registered as a protected mob.
			if (onlyDamageableByQuestPlayers && entity != null) {
				quest.addProtectedMob(entity);
			}
		}
		// Progress is set to full and COMPLETE is returned whatever number of mobs actually
		// spawned.
		progress.setCurrent(1D);
		return Result.COMPLETE;
	}

}
