/*
 * Counts vehicle entries made by a player inside the configured location, optionally limited to
 * one vehicle type, until the configured amount is reached. Loading and the editor set the type
 * and amount, and initialize makes the amount the goal. progressInner adds one only when both the
 * location and the type filter pass.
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
import org.bukkit.event.vehicle.VehicleEnterEvent;

public class ObjectPlayerVehicleEnter extends AbstractEventQuestObject<VehicleEnterEvent>{

	// -------------------------------------------------------------------------------------------
	// Settings
	// -------------------------------------------------------------------------------------------

	public ObjectPlayerVehicleEnter(String id) {
		super(id, ObjectType.PLAYER_VEHICLE_ENTER, VehicleEnterEvent.class);
	}

	/**
	 * Null means any vehicle type matches.
	 */
	VehicleType vehicleType = null;
	int amount = 1;

	// -------------------------------------------------------------------------------------------
	// Loading
	// -------------------------------------------------------------------------------------------

	@Override
	public void loadSettings(YMLConfiguration config, String root, boolean loadGoto, LoadResult<QObject> ret) {
		super.loadSettings(config, root, loadGoto, ret);
		// The type is only read when the key is present. An unknown name records an error and
		// leaves the field null, which by itself would match every vehicle.
		if(config.contains(root + ".vehicle_type")) {
			this.vehicleType = VehicleType.get(config.getString(root + ".vehicle_type", null));
			if(this.vehicleType == null) {
				ret.setError("unknown vehicle type '" + config.getString(root + ".vehicle_type", null) + "'");
			}
		}
		this.amount = config.getInt(root + ".amount", 1);
		if(this.amount < 1) {
			ret.setError("amount must be at least 1");
		}
		if(!this.getLocationSetting().isValid()) {
			ret.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String root) {
		super.saveSettings(config, root);
		// Written as null when no type is set, mirroring the key being absent on load.
		config.set(root + ".vehicle_type", this.vehicleType == null ? null : this.vehicleType.toString());
		config.set(root + ".amount", this.amount);
	}

	// -------------------------------------------------------------------------------------------
	// Editor
	// -------------------------------------------------------------------------------------------

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int i) {
		// Enum editor offering every VehicleType value. Choosing one stores it and saves the model
		// immediately.
		gui.setRegularItem(new EditorGUIItemEnum<VehicleType>("vehicle_type", this.vehicleType, Utils.asList(VehicleType.values()), ++i,
				Mat.MINECART, QCLocale.GUI_QUESTCREATOR_EDITORITEMVEHICLETYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, ValueEnum<VehicleType> newValue) {
				ObjectPlayerVehicleEnter.this.vehicleType = newValue.getValue();
				model.saveToDisk();
			}
		});
		// Same amount editor as the other counters: lower bound 1, value truncated to an int,
		// saved on selection.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++i,
				Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, double newValue) {
				ObjectPlayerVehicleEnter.this.amount = (int) newValue;
				model.saveToDisk();
			}
		});
		return i;
	}

	// -------------------------------------------------------------------------------------------
	// Use
	// -------------------------------------------------------------------------------------------

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Goal equals the amount, so each matching entry counts as one step.
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, VehicleEnterEvent event, Player player) {
		// The player's own location is tested, not the vehicle's.
		if(this.getLocationSetting().isValid(player, player.getLocation())) {
			// With type set to a minecart, entering a boat fails this test. With no type set, any
			// vehicle passes.
			if(this.vehicleType == null || this.vehicleType.equals(VehicleType.get(event.getVehicle()))) {
				progress.alterCurrent(1);
				return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
			}
		}
		// Reached when either the location or the type filter fails; progress stays unchanged.
		return Result.NONE;
	}

}
