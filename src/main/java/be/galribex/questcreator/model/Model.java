/*
 * Holds one quest definition: its settings, GUI items, start conditions, branches and the object
 * sets kept for success, fail and cancel. Loading code fills it through the setters and the keyed
 * set* methods, which store each entry under its own id. areStartConditionsValid and
 * getStartConditionsErrors test the start conditions for a leader and group, takeStartConditions
 * consumes the ones flagged for it, and saveToDisk writes the whole state back to the model's file
 * in sorted order. The category is looked up lazily and cached after the first match.
 */
package be.galribex.questcreator.model;

import be.galribex.pyrcore.lib.Perm;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.gui.GuiManager;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestCooldown;
import be.galribex.questcreator.model.util.QuestSaving;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Model implements Comparable<Model> {
	
	/*
	 * Id
	 */
	private String id = null;
	
	/*
	 * File
	 */
	private File file = null;

	/*
	 * Default settings
	 */
	private String displayName = "NO_NAME";
	/**
	 * These starting values stay in place unless something sets them, and saveToDisk writes
	 * whatever is current, so a model that was never changed saves exactly these values.
	 */
	private List<String> description = Utils.asList(new String[] { "NO_DESCRIPTION" });
	private int maxConcurrentInstances = 1;
	private boolean maxConcurrentInstancesQueue = true;
	private int minPlayers = 1;
	private int maxPlayers = 1;
	private int maxCompletions = 1;
	private QuestCooldown cooldown = new QuestCooldown(QuestCooldown.Type.DISABLED);
	private int timeLimit = 0;
	private String actionbar = "";
	private boolean sendStatusMessage = true;
	private boolean sendObjectUpdateMessage = true;
	private List<String> restrictedWorlds = Utils.emptyList();

	/*
	 * Permissions
	 */
	private Perm permission = null;
	
	/*
	 *  Items
	 */
	private ItemData itemAvailable = null;
	private ItemData itemProgress = null;
	private ItemData itemCooldown = null;
	private ItemData itemCompleted = null;
	private ItemData itemUnavailable = null;	
	
	/*
	 * GPS
	 */
	private boolean gpsEnable = false;
	
	/*
	 *  Dynmap
	 */
	private Location dynmapMarkerLocation = null;
	
	/*
	 * Saving
	 */
	private QuestSaving saving = QuestSaving.ENABLED;
	
	/*
	 * Conditions
	 */
	private Map<String, Condition> startConditions = new HashMap<>();
	
	/*
	 * Objects
	 */
	private Map<String, Branch> branches = new HashMap<>();
	/**
	 * The success, fail and cancel maps, like branches, are keyed by each entry's own id, so
	 * storing a second entry with the same id replaces the first.
	 */
	private Map<String, QObject> successObjects = new HashMap<>();
	private Map<String, QObject> failObjects = new HashMap<>();
	private Map<String, QObject> cancelObjects = new HashMap<>();

	/*
	 * Load
	 */
	private boolean loadedSuccessfully = true;


	/*
	 * Constructor
	 */
	public Model(String id, File file) {
		this.id = id;
		this.file = file;
		// Each item starts as a clone of the GuiManager default instead of the shared default
		// object itself; any of them may later be set to null, which the canSee* checks allow for.
		this.itemAvailable = GuiManager.DEFAULT_ITEM_AVAILABLE.clone();
		this.itemProgress = GuiManager.DEFAULT_ITEM_PROGRESS.clone();
		this.itemCooldown = GuiManager.DEFAULT_ITEM_COOLDOWN.clone();
		this.itemCompleted = GuiManager.DEFAULT_ITEM_COMPLETED.clone();
		this.itemUnavailable = GuiManager.DEFAULT_ITEM_UNAVAILABLE.clone();
	}

	public boolean isLoadedSuccessfully() {
		return loadedSuccessfully;
	}
	/**
	 * Package-private, so only code in this package can flag a failed load; the flag starts as
	 * true.
	 */
	void setLoadedSuccessfully(boolean loadedSuccessfully) {
		this.loadedSuccessfully = loadedSuccessfully;
	}
	
	/*
	 * Getters
	 */
	public String getId() {
		return id;
	}
	public File getFile() {
		return file;
	}
	
	/*
	 * Category
	 */
	private transient Category category = null;
	/**
	 * Searches only while nothing is cached: categories whose load result has an error are
	 * skipped, and the first one whose quest_list for this leader contains the id, ignoring case,
	 * is kept. Because the result is cached, later calls with a different leader get the same
	 * category; when nothing matches, null is returned and the search runs again next time. Which
	 * category wins among several matches depends on the map's iteration order.
	 */
	public Category getCategory(Player leader) {
		if (category == null)
			for (Category category : QuestCreator.inst().getModelManager().getCategories().values()) {
				if (category.getLoadResult().getError() != null) continue;
				List<String> quests = category.getSettingStringList("quest_list").get(leader);
				if (Utils.containsIgnoreCase(quests, id)) { this.category = category; break;	}
			}
		return category;
	}
	
	/*
	 * Settings getters
	 */
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public List<String> getDescription() {
		return description;
	}
	public void setDescription(List<String> description) {
		this.description = description;
	}
	public int getMaxConcurrentInstances() {
		return maxConcurrentInstances;
	}
	public void setMaxConcurrentInstances(int maxConcurrentInstances) {
		this.maxConcurrentInstances = maxConcurrentInstances;
	}
	public boolean isMaxConcurrentInstancesQueue() {
		return maxConcurrentInstancesQueue;
	}
	public void setMaxConcurrentInstancesQueue(boolean maxConcurrentInstancesQueue) {
		this.maxConcurrentInstancesQueue = maxConcurrentInstancesQueue;
	}
	public int getMinPlayers() {
		return minPlayers;
	}
	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}
	public int getMaxPlayers() {
		return maxPlayers;
	}
	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	public int getMaxCompletions() {
		return maxCompletions;
	}
	public void setMaxCompletions(int maxCompletions) {
		this.maxCompletions = maxCompletions;
	}
	public QuestCooldown getCooldown() {
		return cooldown;
	}
	public void setCooldown(QuestCooldown cooldown) {
		this.cooldown = cooldown;
	}
	public int getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}
	public String getActionbar() {
		return actionbar;
	}
	public void setActionbar(String actionbar) {
		this.actionbar = actionbar;
	}
	public boolean isSendStatusMessage() {
		return sendStatusMessage;
	}
	public void setSendStatusMessage(boolean sendStatusMessage) {
		this.sendStatusMessage = sendStatusMessage;
	}
	public boolean isSendObjectUpdateMessage() {
		return sendObjectUpdateMessage;
	}
	public void setSendObjectUpdateMessage(boolean sendObjectUpdateMessage) {
		this.sendObjectUpdateMessage = sendObjectUpdateMessage;
	}
	public List<String> getRestrictedWorlds() {
		return restrictedWorlds;
	}
	public void setRestrictedWorlds(List<String> restrictedWorlds) {
		this.restrictedWorlds = restrictedWorlds;
	}
	public Perm getPermission() {
		return permission;
	}
	public void setPermission(Perm permission) {
		this.permission = permission;
	}
	public ItemData getItemAvailable() {
		return itemAvailable;
	}
	/**
	 * Visible only when the item exists, is enabled and the player holds the matching GUI
	 * permission; the null test comes first so isEnabled is never called on null. The other
	 * canSee* methods use the same three checks with their own item and permission.
	 */
	public boolean canSeeItemAvailable(OfflinePlayer player) {
		if (itemAvailable == null || !itemAvailable.isEnabled() || !QCPerm.QUESTCREATOR_GUI_SEE_AVAILABLE.hasOffline(player)) return false;
		return true;
	}
	public void setItemAvailable(ItemData itemAvailable) {
		this.itemAvailable = itemAvailable;
	}
	public ItemData getItemProgress() {
		return itemProgress;
	}
	public boolean canSeeItemProgress(OfflinePlayer player) {
		if (itemProgress == null || !itemProgress.isEnabled() || !QCPerm.QUESTCREATOR_GUI_SEE_PROGRESS.hasOffline(player)) return false;
		return true;
	}
	public void setItemProgress(ItemData itemProgress) {
		this.itemProgress = itemProgress;
	}
	public ItemData getItemCooldown() {
		return itemCooldown;
	}
	public boolean canSeeItemCooldown(OfflinePlayer player) {
		if (itemCooldown == null || !itemCooldown.isEnabled() || !QCPerm.QUESTCREATOR_GUI_SEE_COOLDOWN.hasOffline(player)) return false;
		return true;
	}
	public void setItemCooldown(ItemData itemCooldown) {
		this.itemCooldown = itemCooldown;
	}
	public ItemData getItemCompleted() {
		return itemCompleted;
	}
	public boolean canSeeItemCompleted(OfflinePlayer player) {
		if (itemCompleted == null || !itemCompleted.isEnabled() || !QCPerm.QUESTCREATOR_GUI_SEE_COMPLETED.hasOffline(player)) return false;
		return true;
	}
	public void setItemCompleted(ItemData itemCompleted) {
		this.itemCompleted = itemCompleted;
	}
	public ItemData getItemUnavailable() {
		return itemUnavailable;
	}
	public void setItemUnavailable(ItemData itemUnavailable) {
		this.itemUnavailable = itemUnavailable;
	}
	public boolean canSeeItemUnavailable(OfflinePlayer player) {
		if (itemUnavailable == null || !itemUnavailable.isEnabled() || !QCPerm.QUESTCREATOR_GUI_SEE_UNAVAILABLE.hasOffline(player)) return false;
		return true;
	}
	public boolean isGpsEnable() {
		return gpsEnable;
	}
	public void setGpsEnable(boolean gpsEnable) {
		this.gpsEnable = gpsEnable;
	}
	public Location getDynmapMarkerLocation() {
		return dynmapMarkerLocation;
	}
	public void setDynmapMarkerLocation(Location dynmapMarkerLocation) {
		this.dynmapMarkerLocation = dynmapMarkerLocation;
	}
	public QuestSaving getSaving() {
		return saving;
	}
	public void setSaving(QuestSaving saving) {
		this.saving = saving;
	}
	
	/*
	 * Conditions getters
	 */
	public Condition getStartCondition(String startConditionId) {
		return startConditions.get(startConditionId);
	}
	/**
	 * A condition whose id is already present replaces the earlier one.
	 */
	public void setStartCondition(Condition startCondition) {
		startConditions.put(startCondition.getId(), startCondition);
	}
	public Map<String, Condition> getStartConditions() {
		return startConditions;
	}
	
	/*
	 * Objects getters
	 */
	public Map<String, Branch> getBranches() {
		return branches;
	}
	public Branch getBranch(String branchId) {
		return branches.get(branchId);
	}
	public void setBranch(Branch branch) {
		branches.put(branch.getId(), branch);
	}
	
	public Map<String, QObject> getSuccessObjects() {
		return successObjects;
	}
	public void setSuccessObject(QObject object) {
		successObjects.put(object.getId(), object);
	}
	
	public Map<String, QObject> getFailObjects() {
		return failObjects;
	}
	public void setFailObject(QObject object) {
		failObjects.put(object.getId(), object);
	}
	
	public Map<String, QObject> getCancelObjects() {
		return cancelObjects;
	}
	public void setCancelObject(QObject object) {
		cancelObjects.put(object.getId(), object);
	}
	
	/*
	 * Conditions verification
	 */
	public boolean areStartConditionsValid(Player leader, Collection<Player> allPlayers, boolean forStart) {
		// Checks conditions in map order and stops at the first failure, so at most one error text
		// is sent. Leader-only conditions are tested on the leader alone, the rest on every
		// player. With forStart false nothing is sent or logged, so the call is a silent test; any
		// Throwable, from a condition or from sending its message, makes the result false.
		try {
			for (Condition condition : startConditions.values()) {
				boolean valid = condition.isCheckLeaderOnly() ? condition.isValid(leader) : condition.isValid(allPlayers);
				if (!valid) {
					if (forStart && condition.getErrorText() != null) condition.getErrorText().send(condition.isCheckLeaderOnly() ? leader : allPlayers);
					return false;
				}
			}
			// Reached when every condition passed, including when there are none.
			return true;
		} catch (Throwable exception) {
			if (forStart) {
				exception.printStackTrace();
				QuestCreator.inst().error("An unknown error occured while checking start conditions for quest " + id);
			}
			return false;
		}
	}
	
	/**
	 * Unlike areStartConditionsValid, goes through every condition and collects the error text
	 * lines of each failing one; a failing condition without error text adds nothing, so an empty
	 * list does not prove all conditions passed. Returns null rather than a list when anything
	 * throws.
	 */
	public List<String> getStartConditionsErrors(List<Player> leader, List<Player> allPlayers) {
		try {
			List<String> errors = Utils.emptyList();
			for (Condition condition : startConditions.values()) {
				// Leader-only conditions get the leader list, the others the full list of players.
				boolean valid = condition.isValid(condition.isCheckLeaderOnly() ? leader : allPlayers);
				if (!valid && condition.getErrorText() != null) errors.addAll(condition.getErrorText().getLines());
			}
			return errors;
		} catch (Throwable exception) {
			exception.printStackTrace();
			QuestCreator.inst().error("An unknown error occured while checking start conditions for quest " + id);
			return null;
		}
	}
	
	public void takeStartConditions(Player leader, Collection<Player> allPlayers) {
		for (Condition condition : startConditions.values()) {
			// Only conditions flagged take-after-completion are consumed, and validity is not
			// checked here.
			if (!condition.isTakeAfterCompletion()) continue;
			if (condition.isCheckLeaderOnly()) condition.take(leader);
			else condition.take(allPlayers);
		}
	}

	/*
	 * Save to file
	 */
	@SuppressWarnings("deprecation")
	public void saveToDisk() {
		// Creates missing parent directories before the configuration is built on the file; a file
		// without a parent directory skips this.
		if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
		YMLConfiguration config = new YMLConfiguration(QuestCreator.inst(), file, null, true, false);
		
		/*
		 * Default settings
		 */
		config.set("name", displayName);
		config.set("description", description);
		config.set("max_concurrent_instances", maxConcurrentInstances);
		config.set("min_players", minPlayers);
		config.set("max_players", maxPlayers);
		config.set("max_completions", maxCompletions);
		config.set("time_limit", timeLimit);
		// Written as the type name, plus a space and the setting when the type requires one: a
		// type X with setting 30 gives "X 30", a type without a setting gives just "X".
		config.set("cooldown", cooldown == null ? null : (cooldown.getType().toString() + (cooldown.getType().requireSetting() ? " " + cooldown.getSetting() : "")));
		config.set("actionbar", actionbar);
		config.set("send_status_message", sendStatusMessage);
		// The key is send_objective_update_message although the field is sendObjectUpdateMessage,
		// so any reader of the file has to use this key.
		config.set("send_objective_update_message", sendObjectUpdateMessage);
		config.set("max_concurrent_instances_queue", maxConcurrentInstancesQueue);
		config.set("restricted_worlds", restrictedWorlds);

		/*
		 * Permissions
		 */
		config.set("permission", permission == null ? null : permission.getName());
		
		/*
		 * GPS
		 */
		config.set("gps_enable", gpsEnable);

		/*
		 * Dynmap
		 */
		config.setLocation("dynmap_marker", dynmapMarkerLocation);
		
		/*
		 * Saving
		 */
		config.set("saving", saving == null ? null : saving.toString());
		
		/*
		 * GUI
		 */
		config.setItem("gui.item_available", itemAvailable);
		config.setItem("gui.item_progress", itemProgress);
		config.setItem("gui.item_cooldown", itemCooldown);
		config.setItem("gui.item_completed", itemCompleted);
		config.setItem("gui.item_unavailable", itemUnavailable);

		/*
		 * Start conditions
		 */
		List<Condition> reqs = Utils.asList(startConditions.values());
		// Sorting by the natural order of Condition keeps the written order the same on every save
		// regardless of HashMap order.
		Collections.sort(reqs);
		// The section is set to null before the loop so that it is rebuilt only from the
		// conditions now in the map.
		config.set("start_conditions", null);
		for (Condition startCondition : reqs)
			startCondition.saveSettings(config, "start_conditions." + startCondition.getId());
		
		/*
		 * Branches
		 */
		List<Branch> brchs = Utils.asList(branches.values());
		Collections.sort(brchs);
		// Branches are sorted by id ignoring case, and their section is rebuilt the same way as
		// start_conditions.
		config.set("branches", null);
		for (Branch branch : brchs) {
			String path = "branches." + branch.getId();
			config.set(path + ".name", branch.getName());
			config.set(path + ".auto_start", branch.isAutoStart());
			config.set(path + ".mandatory", branch.isMandatory());
			// starts_at holds the branch's start object id; the branch's objects follow under
			// objects.<id>, also sorted.
			config.set(path + ".starts_at", branch.getStartObjectId());
			List<QObject> objs = Utils.asList(branch.getObjects().values());
			Collections.sort(objs);
			for (QObject object : objs)
				object.saveSettings(config, path + ".objects." + object.getId());
		}
		
		/*
		 * Success objects
		 */
		List<QObject> objs = Utils.asList(successObjects.values());
		Collections.sort(objs);
		for (QObject object : objs)
			object.saveSettings(config, "success_objects." + object.getId());
		
		/*
		 * Fail objects
		 */
		objs = Utils.asList(failObjects.values());
		Collections.sort(objs);
		for (QObject object : objs)
			object.saveSettings(config, "fail_objects." + object.getId());
		
		/*
		 * Cancel objects
		 */
		objs = Utils.asList(cancelObjects.values());
		Collections.sort(objs);
		for (QObject object : objs)
			object.saveSettings(config, "cancel_objects." + object.getId());
		
		/*
		 * Save file
		 */
		config.save();
	}

	@Override
	public int compareTo(Model other) {
		// Case-insensitive id order, the same rule Branch uses, so model ids differing only in
		// case compare as equal.
		return id.compareToIgnoreCase(other.id);
	}

}
