/*
 * Quest objective that counts a player leaving a vehicle, optionally only for one vehicle type and
 * only where the location setting allows. loadSettings and saveSettings read and write the same
 * vehicle_type and amount keys under the given path. The two editor icons change those same fields
 * and save the model straight away. initialize sets the amount as the progression goal.
 * progressInner then adds one for each matching exit event until that goal is reached.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.util.VehicleType;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;
import org.bukkit.event.vehicle.VehicleExitEvent;

public class ObjectPlayerVehicleExit extends AbstractEventQuestObject<VehicleExitEvent> {
	
	public ObjectPlayerVehicleExit(String id) {
		super(id, ObjectType.PLAYER_VEHICLE_EXIT, VehicleExitEvent.class);
	}

	/**
	 * Null matches any vehicle type; it stays null when the config has no vehicle_type key.
	 */
	VehicleType vehicleType = null;
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".vehicle_type")) {
			// If the lookup gives null, the load is flagged with the raw configured text, and the
			// field is left null, which progressInner treats as any type.
			vehicleType = VehicleType.get(config.getString(path + ".vehicle_type", null));
			if (vehicleType == null) result.setError("unknown vehicle type '" + config.getString(path + ".vehicle_type", null) + "'");
		}
		// Defaults to 1 when the key is absent; a value below 1 is reported as an error but is
		// still kept in the field.
		amount = config.getInt(path + ".amount", 1);
		if (amount < 1) result.setError("amount must be at least 1");
		// The location setting is loaded by the superclass; this only checks that its parameters
		// form a usable combination.
		if (!getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".vehicle_type", vehicleType == null ? null : vehicleType.toString());
		config.set(path + ".amount", amount);
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemEnum<VehicleType>("vehicle_type", vehicleType, Utils.asList(VehicleType.values()), ++slot, Mat.MINECART, QCLocale.GUI_QUESTCREATOR_EDITORITEMVEHICLETYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<VehicleType> value) {
				vehicleType = value.getValue();
				model.saveToDisk();
			}
		});
		// The editor accepts values from 1 upward, and the chosen double is truncated, so 2.9 is
		// stored as 2.
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Each exit adds exactly one, so the goal is the number of exits needed.
		progress.setGoal(amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, VehicleExitEvent event, Player player) {
		// Both checks must pass: the player's current location against the location setting, and
		// the exited vehicle's type when one is configured. With amount 3, the first two matching
		// exits return PROGRESS and the third returns COMPLETE.
		if (getLocationSetting().isValid(player, player.getLocation()) && (vehicleType == null || vehicleType.equals(VehicleType.get(event.getVehicle())))) {
			progress.alterCurrent(1);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		// Events that do not match leave progress untouched.
		return Result.NONE;
	}

}
