/*
 * Keeps every active quest in memory, keyed by its UUID, and saves each one to its own JSON file
 * or to its own row of the questcreator_quests table. Lookups scan the in-memory map and match
 * model ids case-insensitively; add and delete push or delete only the quest they touch. Pulls add
 * only quests not already in memory, so the progress held in memory wins over storage. enable
 * starts a repeating task that pushes all unpaused quests, and disable cancels it.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.data.DataBoard;
import be.galribex.pyrcore.lib.data.mysql.Query;
import be.galribex.questcreator.QuestCreator;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class QuestBoard extends DataBoard<Quest> {

	// Background data
	private Map<UUID, Quest> activeQuests = new HashMap<>();
	private BukkitTask saveTask = null;

	// ------------------------------------------------------------
	// Data functions
	// ------------------------------------------------------------

	public Map<UUID, Quest> getAll() { return Collections.unmodifiableMap(activeQuests); }
	/**
	 * Adding a UUID that is already present does nothing: the existing quest stays and nothing is
	 * pushed.
	 */
	public void add(Quest quest) { if (!activeQuests.containsKey(quest.getUniqueId())) { activeQuests.put(quest.getUniqueId(), quest); quest.pushAsync(); } }
	/**
	 * The quest returned by remove has its stored copy deleted; unknown UUIDs are ignored.
	 */
	public void delete(UUID quest) { if (activeQuests.containsKey(quest)) { activeQuests.remove(quest).deleteAsync(); } }
	@Override
	public Quest getElement(Object param) {
		if (param instanceof UUID) { return activeQuests.get((UUID) param); }
		// Any non-UUID argument throws. A null argument fails on getClass with a
		// NullPointerException instead.
		throw new IllegalArgumentException("param type " + param.getClass() + " must be an UUID");
	}
	public List<Quest> getElements(PCUser user) {
		List<Quest> quests = new ArrayList<>();
		for (Quest quest : activeQuests.values()) { if (quest.isUser(user)) { quests.add(quest); } }
		return quests;
	}
	public List<Quest> getElements(String modelId) {
		List<Quest> quests = new ArrayList<>();
		for (Quest quest : activeQuests.values()) { if (quest.getModelId().equalsIgnoreCase(modelId)) { quests.add(quest); } }
		return quests;
	}
	/**
	 * Returns the first match in HashMap iteration order, which is unspecified when a user holds
	 * several quests of one model.
	 */
	public Quest getElement(PCUser user, String modelId) {
		for (Quest quest : activeQuests.values()) {
			if (quest.isUser(user) && quest.getModelId().equalsIgnoreCase(modelId)) { return quest; }
		}
		return null;
	}
	public List<String> getModels(PCUser user) {
		List<String> ids = new ArrayList<>();
		// Duplicate ids are checked case-sensitively here, unlike the model match in the other
		// lookups.
		for (Quest quest : activeQuests.values()) { if (quest.isUser(user) && !ids.contains(quest.getModelId())) { ids.add(quest.getModelId()); } }
		return ids;
	}
	public boolean has(PCUser user, String modelId) {
		for (Quest quest : activeQuests.values()) {
			if (quest.isUser(user) && quest.getModelId().equalsIgnoreCase(modelId)) { return true; }
		}
		return false;
	}

	/**
	 * runTaskTimer takes ticks: 6 * 50 = 300 ticks, about 15 seconds at Bukkit's nominal 20 ticks
	 * per second. That is both the first delay and the period. The snapshot of unpaused quests is
	 * built on the main thread and then handed to pushAsync.
	 */
	public void enable() { saveTask = new BukkitRunnable() {
		@Override public void run() {
			List<Quest> push = new ArrayList<>();
			for (Quest quest : activeQuests.values()) { if (!quest.isPaused()) { push.add(quest); } }
			pushAsync(push);
		}}.runTaskTimer(getDataManager().getPlugin(), 6 * 50, 6 * 50); }
	public void disable() { if (saveTask != null) { saveTask.cancel(); } }

	// ------------------------------------------------------------
	// Data management functions
	// ------------------------------------------------------------

	@Override
	public QCDataManager getDataManager() {
		return QuestCreator.inst().getData();
	}

	// ------------------------------------------------------------
	// Implementation
	// ------------------------------------------------------------

	@Override
	protected final File getJsonFile(Quest element) { return new File(PyrCore.inst().getDataRootFolder() + "/questcreator_quests/" + element.getUniqueId().toString() + ".json"); }

	@Override
	protected final void jsonPull() {
		File root = new File(PyrCore.inst().getDataRootFolder() + "/questcreator_quests/");
		if(root.exists() && root.isDirectory()) {
			Map<UUID, Quest> newMap = new HashMap<>();
			for(File questFile : root.listFiles()) {
				if(questFile.getName().endsWith(".json")) {
					// The name minus its 5-character ".json" suffix is parsed as a UUID. A .json
					// file with any other name makes UUID.fromString throw, which ends the pull.
					UUID uuid = UUID.fromString(questFile.getName().substring(0, questFile.getName().length()-5));
					// Quests already in memory are left as they are (memory holds their latest
					// progress); only the others are loaded.
					if (activeQuests.containsKey(uuid)) { continue; }
					Quest quest = new Quest(uuid);
					quest.jsonPull();
					newMap.put(uuid, quest);
				}
			}
			// Only adds to the map, so quests kept in memory alone (ephemeral ones) stay. If the
			// folder is missing, nothing is added.
			activeQuests.putAll(newMap);
		}
	}

	@Override
	protected final void jsonDelete() {
		File root = new File(PyrCore.inst().getDataRootFolder() + "/questcreator_quests/");
		if(root.exists() && root.isDirectory()) {
			// a directory can only be deleted once it is empty
			File[] files = root.listFiles();
			if (files != null) { for (File questFile : files) { questFile.delete(); } }
			root.delete();
		}
	}

	@Override
	protected final String getMySQLTable() { return "questcreator_quests"; }

	@Override
	protected final Query getMySQLInitQuery() {
		// CHAR(36) fits the canonical UUID string: 32 hex digits plus 4 hyphens. The charset is
		// passed as a bound parameter.
		return new Query("CREATE TABLE IF NOT EXISTS `" + getMySQLTable() + "`("
				+ "`id` CHAR(36) NOT NULL,"
				+ "`data` LONGTEXT NOT NULL,"
				+ "PRIMARY KEY(`id`)"
				+ ") ENGINE=`InnoDB` DEFAULT CHARSET=?;", new String[] { "utf8" } );
	}

	@Override
	protected final void mysqlPull() throws SQLException {
		// Reads the whole table, and each row is handed to Quest.mysqlPull at the current cursor
		// position.
		ResultSet result = getDataManager().performMySQLGetQuery(new Query("SELECT * FROM `" + getMySQLTable() + "`;", new String[0]));
		Map<UUID, Quest> newMap = new HashMap<>();
		while (result.next()) {
			UUID uuid = UUID.fromString(result.getString("id"));
			// Quests already in memory are left as they are, as in jsonPull.
			if (activeQuests.containsKey(uuid)) { continue; }
			Quest quest = new Quest(uuid);
			quest.mysqlPull(result);
			newMap.put(uuid, quest);
		}
		// Only adds to the map, as in jsonPull.
		activeQuests.putAll(newMap);
	}

	@Override
	protected final void mysqlDelete() {
		// Removes every row; this method leaves the quests held in memory untouched.
		getDataManager().performMySQLUpdateQuery(new Query("DELETE FROM `" + getMySQLTable() + "`;", new String[0]));
	}
}
