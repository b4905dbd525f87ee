/*
 * Quest step that strikes lightning a set number of times and then completes at once. loadSettings
 * reads the damage flag, the strike count and the location from YAML, and saveSettings writes the
 * flag and the count back. The editor icons change the same fields and save the model to disk on
 * each change. progressInner does all the work in one call. For each strike it asks the location
 * setting for a location, using the online leader and the online quest players, and the damage
 * flag decides between a real strike and a visual-only one.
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

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ObjectServerLightningStrike extends AbstractTimerQuestObject {

	/**
	 * Picks strikeLightning when true and strikeLightningEffect, which only shows the flash, when
	 * false; loading sets it to true when the key is absent.
	 */
	boolean damage;

	public ObjectServerLightningStrike(String id) {
		super(id, ObjectType.SERVER_LIGHTNING_STRIKE);
	}

	/**
	 * Strikes per run; load reports an error below 1, and the editor's number icon has a lower
	 * bound of 1.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		damage = config.getBoolean(path + ".damage", true);
		amount = config.getInt(path + ".amount", 1);
		// A failed check only calls setError and loading goes on, so the location checks below
		// still run even when the amount is bad.
		if (amount < 1){
			result.setError("amount must be at least 1");
		}
		LocationSetting loc = getLocationSetting();
		if (loc.isEmpty()){
			result.setError("missing setting 'location'");
		}
		// progressInner depends on getLocationOrRandom, so the setting must be able to give a
		// random location, not just be non-empty.
		if (!loc.canGetRandom()){
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);

		config.set(path + ".damage", damage);
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Each icon takes the slot after the previous one through ++slot, and the last slot used
		// is returned so the caller can place further icons after it.
		gui.setRegularItem(new EditorGUIItemBoolean("damage", damage, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLIGHTNINGDAMAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
			@Override
			public void onSelect(Player player, boolean value) {
				damage = value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1D, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates, so 3.7 becomes 3, and Double.MAX_VALUE narrows to
				// Integer.MAX_VALUE.
				amount = (int) value;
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
			Location location = loc.getLocationOrRandom(quest.getOnlineLeader().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
			// A null location skips only this strike, so fewer than amount strikes may land while
			// the step still completes.
			if (location == null)
				continue;
			if (damage) {
				location.getWorld().strikeLightning(location);
			} else {
				location.getWorld().strikeLightningEffect(location);
			}
		}
		// Progress is set to full and COMPLETE is returned whatever number of strikes happened.
		progress.setCurrent(1D);
		return Result.COMPLETE;
	}

}
