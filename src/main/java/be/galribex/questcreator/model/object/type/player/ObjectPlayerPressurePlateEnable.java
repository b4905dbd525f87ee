/*
 * Counts a player's pressure plate activations toward a quest objective, with an optional fail
 * goto. Settings are an amount and a fail_goto written as a type token followed by a setting token
 * when the type requires one; loadSettings parses that form, saveSettings rebuilds it, and the
 * editor items change either value and save the model. progressInner reacts only to physical
 * interactions with blocks whose material name contains PLATE: inside the location setting it adds
 * one, and outside it, if a fail goto is set, it redirects the branch and ends the object at once.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestObjectGoto;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ObjectPlayerPressurePlateEnable extends AbstractEventQuestObject<PlayerInteractEvent> {

	public ObjectPlayerPressurePlateEnable(String id) {
		super(id, ObjectType.PLAYER_PRESSURE_PLATE_ENABLE, PlayerInteractEvent.class);
	}

	int amount = 1;
	/**
	 * Type NONE means no failure redirect; every check below treats NONE the same as null.
	 */
	Goto failGoto = new Goto(Goto.Type.NONE);

	public Goto getFailGoto() {
		return this.failGoto;
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
				
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		
		{
			// Option fail_goto
			if (config.contains(path + ".fail_goto")) {
				// A value such as "TYPE setting" splits into two tokens; the type comes from the
				// first, the second is read only when the type requires a setting, and further
				// tokens are ignored.
				List<String> split = Utils.split(" ", config.getString(path + ".fail_goto", null), false);
				Goto.Type type = Utils.valueOfOrNull(Goto.Type.class, split.get(0));
				if (type == null) {
					result.setError("unknown goto type '" + split.get(0) + "'");
				} else if (type.requireSetting() && split.size() <= 1) {
					result.setError("goto type '" + split.get(0) + "' requires a parameter");
				} else {
					String setting = type.requireSetting() ? split.get(1) : null;
					this.failGoto = new Goto(type, setting);
				}
			}
		}
				
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
		
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		
		config.set(path + ".amount", this.amount);
		
		{
			// Option fail_goto
			config.set(path + ".fail_goto", this.failGoto == null || this.failGoto.getType().equals(Goto.Type.NONE) ? null : this.failGoto.getType().toString() + (this.failGoto.getType().requireSetting() ? " " + this.failGoto.getSetting() : ""));
		}
		
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
				
		{
			double value = this.amount;
			slot++;
			gui.setRegularItem(new EditorGUIItemNumber("amount", value, 1, Double.MAX_VALUE, false, slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, double value) {
					// The editor enforces a minimum of 1; the cast truncates any fraction.
					ObjectPlayerPressurePlateEnable.this.amount = (int) value;
					model.saveToDisk();
				}
			});
		}
		
		{
			Goto value = this.failGoto;
			slot++;
			gui.setRegularItem(new EditorGUIItemQuestObjectGoto("fail_goto", value, QCLocale.GUI_QUESTCREATOR_FAILGOTONAME, slot, Mat.COMPASS, QCLocale.GUI_QUESTCREATOR_EDITORITEMFAILGOTO, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, Goto value) {
					ObjectPlayerPressurePlateEnable.this.failGoto = value;
					model.saveToDisk();
				}
			});
		}
		
		return slot;
		
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(this.amount);
	}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerInteractEvent event, Player player) {
		// Bukkit reports stepping onto a block such as a pressure plate as a PHYSICAL action with
		// the block as the clicked block.
		if (event.getClickedBlock() != null && event.getAction().equals(Action.PHYSICAL)) {
			Block block = event.getClickedBlock();
			// Matched by material name substring, so every material whose name contains PLATE
			// counts, for example STONE_PRESSURE_PLATE.
			if (block.getType().toString().contains("PLATE")) {
				// The player's position, not the plate's, is checked against the location setting.
				if (this.getLocationSetting().isValid(player, player.getLocation())) {
					progress.alterCurrent(1);
					return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
				}
				// Stepping on a plate outside the allowed location does nothing unless a fail goto
				// is set.
				if (this.failGoto != null && !this.failGoto.getType().equals(Goto.Type.NONE)) {
					// The branch's current objects get the fail goto, and progress is filled to
					// its goal so this single event ends the object as COMPLETE however many
					// plates were counted before.
					activeBranch.getCurrentObjects().setGoto(this.failGoto);
					progress.setCurrent(progress.getGoal());
					return Result.COMPLETE;
				}
			}
		}
		return Result.NONE;
	}

}
