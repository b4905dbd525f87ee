/*
 * Defines a timer-driven quest object that spawns a configured number of MythicMobs mobs at
 * locations taken from the object's location setting, then completes in a single pass.
 * loadSettings reads and checks mob_name, amount and only_damageable_by_quest_players.
 * saveSettings writes the same three keys back. addEditorIcons offers one editor item per field,
 * and each item saves the whole model as soon as it changes. When the timer fires, progressInner
 * spawns the mobs and, if the flag is set, registers each one with the quest as protected. It
 * reports completion whether or not every spawn succeeded.
 */
package be.galribex.questcreator.integration.mythicmobs;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;
import io.lumine.xikage.mythicmobs.api.exceptions.InvalidMobTypeException;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ObjectServerMythicMobsSpawn extends AbstractTimerQuestObject {

	/**
	 * Internal MythicMobs name handed to the spawn API; it is left unset when the config has no
	 * mob_name key, which loadSettings records as an error.
	 */
	String mobName;

	public ObjectServerMythicMobsSpawn(String id) {
		super(id, QuestCreator.inst().getIntegrationMythicMobs().OBJECT_SERVER_MYTHICMOBS_SPAWN);
	}

	/**
	 * Number of spawn attempts per run; a value below 1 is still stored, but loadSettings flags it
	 * as an error.
	 */
	int amount = 1;
	/**
	 * When true, every entity spawned by progressInner is passed to quest.addProtectedMob.
	 */
	boolean onlyDamageableByQuestPlayers = false;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		// Shared settings, including the location setting read below through getLocationSetting,
		// are loaded by the superclass before these checks run.
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".mob_name")) this.mobName = config.getString(path + ".mob_name", null);
		else result.setError("missing setting 'mob_name'");
		this.amount = config.getInt(path + ".amount", 1);
		// A missing key falls back to 1, while an explicit 0 or negative value is kept and
		// reported.
		if (this.amount < 1) result.setError("amount must be at least 1");
		this.onlyDamageableByQuestPlayers = config.getBoolean(path + ".only_damageable_by_quest_players", false);
		LocationSetting loc = this.getLocationSetting();
		if (loc.isEmpty()) {
			result.setError("missing setting 'location'");
		}
		// progressInner resolves spawn points with getLocationOrRandom, so the setting must be
		// able to produce a random location.
		if (!loc.canGetRandom()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".mob_name", this.mobName);
		config.set(path + ".amount", this.amount);
		config.set(path + ".only_damageable_by_quest_players", this.onlyDamageableByQuestPlayers);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Builds one choice per loaded mob type, keyed by internal name; value marks the entry
		// equal to the current mob and stays null when mobName matches no loaded type.
		Map<String, ValueEnum<MythicMob>> values = new HashMap<>();
		ValueEnum<MythicMob> value = null;
		MythicMob val = MythicMobs.inst().getMobManager().getMythicMob(this.mobName);
		for (MythicMob mob : MythicMobs.inst().getMobManager().getMobTypes()) {
			ValueEnum<MythicMob> mythicMob = new ValueEnum<>(mob.getInternalName(), mob, Mat.EGG);
			values.put(mob.getInternalName(), mythicMob);
			if (val != null && mythicMob.getValue().equals(val)) {
				value = mythicMob;
			}
		}
		// Each item takes the next slot through ++slot: entering with slot 10 puts the three items
		// in 11, 12 and 13, and 13 is returned.
		gui.setRegularItem(new EditorGUIItemEnum<MythicMob>("mob_type", value, values, ++slot, Mat.EGG, QCLocale.GUI_QUESTCREATOR_EDITORITEMMYTHICMOBID, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<MythicMob> value) {
				// Only the internal name is kept, and the model is written to disk at once.
				ObjectServerMythicMobsSpawn.this.mobName = value.getValue().getInternalName();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The editor works in doubles, so the cast truncates: 2.9 is stored as 2.
				ObjectServerMythicMobsSpawn.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("only_damageable_by_quest_players", this.onlyDamageableByQuestPlayers, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMONLYDAMAGEABLEBYQUESTPLAYERS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, boolean value) {
				ObjectServerMythicMobsSpawn.this.onlyDamageableByQuestPlayers = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	/**
	 * Nothing to prepare, because progressInner finishes in one call and sets no goal.
	 */
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {

	}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		LocationSetting loc = this.getLocationSetting();
		try {
			BukkitAPIHelper api = MythicMobs.inst().getAPIHelper();
			// Each iteration draws its own location, so with a random setting and amount 3 the
			// three mobs can appear at three different spots.
			for (int i = 0; i < this.amount; i++) {
				// Locations are resolved against the quest's online leader and the quest's online
				// members.
				Location location = loc.getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
				// A spawn without a usable location is skipped rather than retried, so fewer than
				// amount mobs may appear.
				if (location == null)
					continue;
				Entity entity = api.spawnMythicMob(this.mobName, location);
				// Protection is registered per entity, so it covers only the mobs spawned here.
				if (onlyDamageableByQuestPlayers) {
					quest.addProtectedMob(entity);
				}
			}
		} catch (InvalidMobTypeException ignored) {
			// An unknown type throws on the first spawn attempt, which leaves the loop before any
			// mob exists; the failure is only logged, and the object still completes below.
			QuestCreator.inst().error("Could not spawn MythicMob " + this.mobName + ", type not found");
		}
		// Progress is set to 1 and COMPLETE is returned in every case, so a failed or partial
		// spawn never holds the branch back.
		progress.setCurrent(1d);
		return QObject.Result.COMPLETE;
	}

}
