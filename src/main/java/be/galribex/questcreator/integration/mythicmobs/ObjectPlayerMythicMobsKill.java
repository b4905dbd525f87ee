/*
 * Defines a quest objective completed by killing a number of MythicMobs mobs, chosen either by
 * internal name or by faction. Settings load from and save to YAML under the objective's path; the
 * editor offers the mob, the identification method and the amount, each choice saving the model
 * right away. initialize sets the goal to the amount, and progressInner adds one for each death
 * event whose mob matches and whose player stands where the location setting allows. getMob
 * resolves the stored id to a mob only for the editor's preselection.
 */
package be.galribex.questcreator.integration.mythicmobs;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ObjectPlayerMythicMobsKill extends AbstractEventQuestObject<MythicMobDeathEvent> {

	/**
	 * Decides how mobId is read: as a mob's internal name or as a faction name.
	 */
	public static enum IdentificationMethod {
		BY_NAME, BY_FACTION;
	}

	/**
	 * Internal name or faction, depending on mobIdMethod; null means any mob counts in
	 * progressInner.
	 */
	String mobId;

	public ObjectPlayerMythicMobsKill(String id) {
		super(id, QuestCreator.inst().getIntegrationMythicMobs().OBJECT_PLAYER_MYTHICMOBS_KILL, MythicMobDeathEvent.class);
	}

	/**
	 * Defaults to BY_NAME when the config sets no method.
	 */
	IdentificationMethod mobIdMethod = IdentificationMethod.BY_NAME;
	int amount = 1;

	// Transient
	private transient MythicMob mob = null;

	/**
	 * Looks the mob up on demand and caches a found one; a null result is not cached, so the
	 * lookup runs again on the next call.
	 */
	public MythicMob getMob() {
		if (this.mob == null && this.mobIdMethod != null) {
			if (this.mobIdMethod.equals(IdentificationMethod.BY_NAME)) {
				return this.mob = MythicMobs.inst().getMobManager().getMythicMob(this.mobId);
			} else if (this.mobIdMethod.equals(IdentificationMethod.BY_FACTION)) {
				// For a faction, takes the first mob in getMobNames order whose faction equals
				// mobId exactly, case included, unlike the case-insensitive match in
				// progressInner.
				for (String name : MythicMobs.inst().getMobManager().getMobNames()) {
					MythicMob mob = MythicMobs.inst().getMobManager().getMythicMob(name);
					if (mob.getFaction() != null && mob.getFaction().equals(this.mobId)) {
						return this.mob = mob;
					}
				}
			}
		}
		// Reached with the cached mob, or null when the method is null or no mob matched.
		return this.mob;
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Mob id
		if(config.contains(path + ".mob_id")) {
			this.mobId = config.getString(path + ".mob_id", null);
			// mob_id is optional; when it is absent, mobId stays null and every kill matches.
			if(this.mobId.isEmpty()) result.setError("setting 'mob_id' can't be empty");
		}
		// Mob id method
		if (config.contains(path + ".mob_id_method")) {
			// An unknown method name leaves mobIdMethod null and reports the raw text in the
			// error.
			this.mobIdMethod = Utils.valueOfOrNull(IdentificationMethod.class, config.getString(path + ".mob_id_method", null));
			if (this.mobIdMethod == null) result.setError("unknown mob identification method '" + config.getString(path + ".mob_id_method", null) + "'");
		}
		if (this.mobIdMethod == IdentificationMethod.BY_NAME) {

		}
		// Main
		this.amount = config.getInt(path + ".amount", 1);
		// An absent amount defaults to 1; values below 1 are kept but flag an error.
		if (this.amount < 1) result.setError("amount must be at least 1");
		if(!getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".mob_id", this.mobId);
		config.set(path + ".mob_id_method", this.mobIdMethod == null ? null : this.mobIdMethod.toString());
		config.set(path + ".amount", this.amount);
	}

	/*----------------------------------------------------------------------------------------------------------------*/

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Values
		Map<String, ValueEnum<MythicMob>> values = new HashMap<>();
		// Stays null unless a listed mob equals the resolved current mob, leaving the editor with
		// no preselection.
		ValueEnum<MythicMob> value = null;
		MythicMob val = this.getMob();
		// For
		for (MythicMob mob : MythicMobs.inst().getMobManager().getMobTypes()) {
	        // Entries are keyed by internal name, so each mob type appears once.
	        ValueEnum<MythicMob> mythicMob = new ValueEnum<>(mob.getInternalName(), mob, Mat.EGG);
	        values.put(mob.getInternalName(), mythicMob);
	        if (val != null) {
	        	if (mythicMob.getValue().equals(val)) value = mythicMob;
	        }
		}
		// Mob id
        gui.setRegularItem(new EditorGUIItemEnum<MythicMob>("mob_id", value, values, ++slot, Mat.EGG, QCLocale.GUI_QUESTCREATOR_EDITORITEMMYTHICMOBID, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null, model) {

            @Override
            public void onSelect(Player player, ValueEnum<MythicMob> value) {
            	// Stores the chosen mob's faction in BY_FACTION mode and its internal name
            	// otherwise; a mob without a faction gives a null mobId, which then matches any
            	// mob.
            	ObjectPlayerMythicMobsKill.this.mobId = ObjectPlayerMythicMobsKill.this.mobIdMethod.equals(IdentificationMethod.BY_FACTION) ? value.getValue().getFaction() : value.getValue().getInternalName();
                model.saveToDisk();
            }
        });
		// Mob id method
        gui.setRegularItem(new EditorGUIItemEnum<IdentificationMethod>("mob_id_method", this.mobIdMethod, Utils.asList(IdentificationMethod.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMMYTHICMOBIDMETHOD, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null, model) {

            @Override
            public void onSelect(Player player, ValueEnum<IdentificationMethod> value) {
            	// Changing the method leaves mobId as it was, so a stored name may afterwards be
            	// read as a faction.
            	ObjectPlayerMythicMobsKill.this.mobIdMethod = value.getValue();
                model.saveToDisk();
            }
        });
		// Amount
       	gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null, model) {

            @Override
            public void onSelect(Player player, double value) {
            	// The cast drops any fraction of the entered number.
            	ObjectPlayerMythicMobsKill.this.amount = (int) value;
                model.saveToDisk();
            }
        });
		// Returns the last slot used, three past the one passed in.
		return slot;
	}

	/*----------------------------------------------------------------------------------------------------------------*/

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// The goal is the kill count; the default of 1 means one matching kill completes it.
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, MythicMobDeathEvent event, Player player) {
		// Check mob id
		if (this.mobId != null) {
			// The faction check is case-insensitive against the dying mob's faction.
			if (this.mobIdMethod.equals(IdentificationMethod.BY_FACTION)) {
				if (!this.mobId.equalsIgnoreCase(event.getMob().getFaction())) return Result.NONE;
			} else {
				if (!event.getMob().getType().getInternalName().equalsIgnoreCase(this.mobId)) return Result.NONE;
			}
		}
		// Check location
		if (!getLocationSetting().isValid(player, player.getLocation())) return Result.NONE;
		// Set progress
		progress.alterCurrent(1);
		// Return result
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}
}
