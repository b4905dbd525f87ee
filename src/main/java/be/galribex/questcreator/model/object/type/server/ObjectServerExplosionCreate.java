/*
 * A quest object that creates one explosion of configurable power at a location from the inherited
 * location setting, then completes. loadSettings checks that the location setting is usable and
 * that power is positive, and saveSettings stores only power, since the parent call handles the
 * rest. The editor exposes power as a numeric item that saves the model when changed.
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

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ObjectServerExplosionCreate extends AbstractTimerQuestObject {

	public ObjectServerExplosionCreate(String id) {
		super(id, ObjectType.SERVER_EXPLOSION_CREATE);
	}

	/**
	 * Stored as a float because World.createExplosion takes a float power.
	 */
	float power = 2F;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		final LocationSetting loc = getLocationSetting();
		if(loc.isEmpty()) result.setError("missing setting 'location'");
		if(!loc.canGetRandom()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
		// An absent key falls back to 2, and zero or negative values are flagged as load errors.
		power = config.getFloat(path + ".power", 2F);
		if(power <= 0D) result.setError("power must be greater than 0");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".power", power);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// The editor accepts values from 0.1 upward, matching the load rule that power must be
		// above zero.
		gui.setRegularItem(new EditorGUIItemNumber("power", power, 0.1D, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKPOWER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The double from the editor is narrowed to float before it is stored.
				ObjectServerExplosionCreate.this.power = (float) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// The location is resolved against the online leader's player and all online quest
		// players, possibly picking a random one.
		final Location loc = getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
		// If no location can be resolved, the explosion is skipped, but the object still reports
		// COMPLETE.
		if(loc != null) {
			loc.getWorld().createExplosion(loc, power);
		}
		progress.setCurrent(1D);
		return QObject.Result.COMPLETE;
	}

}
