/*
 * Keeps, for each model id, a list of groups (a leader plus co-op players) waiting to start a
 * quest, and mirrors it to a JSON file or a MySQL table through the inherited DataSingleton hooks.
 * add and remove change the in-memory map first and then push or delete just that entry
 * asynchronously. startQuestQueues walks every model's list and tries to start each online entry.
 * It drops the entries that start, renumbers the rest and tells their players their new place. The
 * map is the state that the readers, both loaders and both writers share.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.data.DataSingleton;
import be.galribex.pyrcore.lib.data.mysql.Query;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.QuestAwaitingQueue;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QuestQueue extends DataSingleton {

	/**
	 * List order matters: startQuestQueues turns it into priorities 1..n, while lists loaded from
	 * MySQL keep row order rather than the stored priority.
	 */
	private Map<String, List<QuestAwaitingQueue>> queue = new HashMap<String, List<QuestAwaitingQueue>>();

	public Map<String, List<QuestAwaitingQueue>> getAll() {
		// Only the map is copied; each value is a read-only view over the live list, so later
		// queue changes still show through.
		Map<String, List<QuestAwaitingQueue>> copy = new HashMap<String, List<QuestAwaitingQueue>>();
		for (String model : queue.keySet()) {
			copy.put(model, Collections.unmodifiableList(queue.get(model)));
		}
		return Collections.unmodifiableMap(copy);
	}

	public List<QuestAwaitingQueue> get(String model) {
		// A model with no queue gets a new empty list that is not stored, so adding to it changes
		// nothing.
		return queue.containsKey(model) ? Collections.unmodifiableList(queue.get(model)) : new ArrayList<QuestAwaitingQueue>();
	}

	public QuestAwaitingQueue get(String modelId, PCUser leader, List<PCUser> coopUsers) {
		List<QuestAwaitingQueue> queue = this.queue.get(modelId);
		if (queue != null) {
			for (QuestAwaitingQueue awaiting : queue) {
				// The co-op match uses List.equals, so the same players in another order do not
				// match; the first match wins, and no match returns null.
				if (awaiting.getLeader().equals(leader) && awaiting.getCoopPlayers().equals(coopUsers)) { return awaiting; }
			}
		}
		return null;
	}

	public void add(QuestAwaitingQueue awaiting) {
		// There is no duplicate check, so adding the same entry twice lists it twice.
		if (queue.containsKey(awaiting.getModelId())) {
			queue.get(awaiting.getModelId()).add(awaiting);
		} else {
			queue.put(awaiting.getModelId(), Utils.asList(awaiting));
		}
		// Only this entry is written, not the whole queue.
		pushAsync(awaiting);
	}

	public void remove(QuestAwaitingQueue awaiting) {
		// Storage is touched only when the entry was actually in memory.
		if (queue.containsKey(awaiting.getModelId()) && queue.get(awaiting.getModelId()).contains(awaiting)) {
			queue.get(awaiting.getModelId()).remove(awaiting);
			deleteAsync(awaiting);
		}
	}

	public void startQuestQueues() {
		// Loops over a copy of the keys because unknown models are removed from the map inside the
		// loop.
		for (String modelId : Utils.asList(queue.keySet())) {
			Model model = QuestCreator.inst().getModelManager().getModel(modelId);
			if (model == null) {
				// A model that no longer exists loses its whole queue, and mysqlDelete's String
				// branch drops its rows by model id.
				queue.remove(modelId);
				QuestCreator.inst().debug("Removing queue with unknown model id '" + modelId + "'");
				deleteAsync(modelId);
			} else {
				List<QuestAwaitingQueue> queue = this.queue.get(modelId);
				List<QuestAwaitingQueue> toDelete = new ArrayList<QuestAwaitingQueue>();
				int initialSize = queue.size();
				// Loops over a copy because started entries are removed from the live list during
				// the loop.
				for (QuestAwaitingQueue awaiting : Utils.asList(queue)) {
					// Offline entries are skipped and keep their place; only the online co-op
					// players are passed, and an entry leaves the queue only when the attempt
					// returns true.
					if (awaiting.isOnline() && QuestCreator.inst().getQuestManager().attemptQuestAwaiting(model, awaiting.getStartCause(), awaiting.getLeader().getPlayer(),
							PCUser.getOnlinePlayers(awaiting.getCoopPlayers()))) {
						queue.remove(awaiting);
						toDelete.add(awaiting);
					}
				}
				// Renumbering, messages and writes happen only if something started; for example,
				// with four entries where the second starts, the other three become priorities 1,
				// 2 and 3 and hear "place n of 3".
				if (queue.size() != initialSize) {
					for (int priority = 1; priority <= queue.size(); priority++) {
						QuestAwaitingQueue awaiting = queue.get(priority - 1);
						awaiting.setPriority(priority);
						QCLocale.MSG_QUESTCREATOR_QUESTQUEUEPLACE.send(awaiting.getAllPlayers(), "{quest}", model.getDisplayName(), "{queue_place}", priority, "{queue_size}", queue.size());
					}
					// A snapshot is pushed so the async write is not affected by later changes to
					// the live list.
					pushAsync(new ArrayList<QuestAwaitingQueue>(queue));
					deleteAsync(toDelete);
				}
			}
		}
	}

	/**
	 * The Gson wrapper's constructor holds the live map itself, not a copy.
	 */
	private static final class JsonData {

		private final Map<String, List<QuestAwaitingQueue>> queue;

		protected JsonData(QuestQueue board) {
			this.queue = board.queue;
		}

	}

	/*
	 * GETTERS
	 */

	@Override
	public QCDataManager getDataManager() { return QuestCreator.inst().getData(); }

	/*
	 * JSON
	 */

	@Override
	protected final File getJsonFile() { return new File(PyrCore.inst().getDataRootFolder() + "/questcreator_queues.json"); }

	@Override
	protected final void jsonPull() {
		File file = getJsonFile();
		if (file.exists()) {
			JsonData data = (JsonData) Utils.loadFromGson(JsonData.class, file, true, QuestCreator.GSON);
			// putAll merges the file into the map, so a model id in the file replaces any list
			// already held for it.
			queue.putAll(data.queue);
		}
	}

	@Override
	protected final void jsonPush() { Utils.saveToGson(new JsonData(this), getJsonFile(), QuestCreator.GSON); }

	@Override
	protected final void jsonDelete() {
		File file = getJsonFile();
		// The result of delete is ignored.
		if (file.exists()) { file.delete(); }
	}

	/*
	 * MYSQL
	 */

	@Override
	protected final String getMySQLTable() { return "questcreator_queues"; }

	@Override
	protected final Query getMySQLInitQuery() {
		// leader_id and players_ids are text that mysqlPull splits on "_" (and players_ids also on
		// ","); the charset is bound as a parameter.
		return new Query("CREATE TABLE IF NOT EXISTS `" + getMySQLTable() + "`(" + "id CHAR(36) NOT NULL," + "model_id VARCHAR(50) NOT NULL," + "leader_id VARCHAR(100) NOT NULL,"
				+ "players_ids TEXT NOT NULL," + "start_cause VARCHAR(50) NOT NULL," + "priority SMALLINT NOT NULL," + "PRIMARY KEY(id)" + ") ENGINE=InnoDB DEFAULT CHARSET=?;", "utf8");
	}

	@Override
	protected final void mysqlPull() throws SQLException {
		ResultSet set = getDataManager().performMySQLGetQuery(new Query("SELECT * FROM `" + getMySQLTable() + "`;"));
		// A null result set loads nothing and is not an error.
		if (set == null) { return; }
		while (set.next()) {
			UUID id = UUID.fromString(set.getString("id"));
			String modelId = set.getString("model_id");
			// Only the first two "_" parts are used: a UUID and the second PCUser argument; a
			// value without "_" fails with an index exception.
			String[] leaderRaw = set.getString("leader_id").split("_");
			PCUser leader = new PCUser(UUID.fromString(leaderRaw[0]), leaderRaw[1]);
			List<PCUser> coopPlayers = new ArrayList<PCUser>();
			for (String raw : Utils.split(",", set.getString("players_ids"), false)) {
				String[] split = raw.split("_");
				coopPlayers.add(new PCUser(UUID.fromString(split[0]), split[1]));
			}
			// An unknown start cause becomes null instead of throwing.
			StartCause startCause = Utils.valueOfOrNull(StartCause.class, set.getString("start_cause"));
			int priority = set.getInt("priority");
			// Rows are appended in result order, and the stored priority only travels with the
			// entry.
			if (queue.containsKey(modelId)) {
				queue.get(modelId).add(new QuestAwaitingQueue(id, modelId, leader, coopPlayers, startCause, priority));
			} else {
				queue.put(modelId, Utils.asList(new QuestAwaitingQueue(id, modelId, leader, coopPlayers, startCause, priority)));
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void mysqlPush(Object... params) {
		// The payload must be one entry or a collection of entries; any other type is silently
		// ignored.
		if (params == null || params.length == 0) { throw new IllegalArgumentException(); }
		if (params[0] instanceof QuestAwaitingQueue) {
			getDataManager().performMySQLUpdateQuery(getMySqlPushQuery((QuestAwaitingQueue) params[0]));
		} else if (params[0] instanceof Collection) {
			// A collection becomes one batched Query with one REPLACE per entry.
			Query query = new Query();
			for (QuestAwaitingQueue awaiting : (Collection<QuestAwaitingQueue>) params[0]) {
				query.add(getMySqlPushQuery(awaiting));
			}
			getDataManager().performMySQLUpdateQuery(query);
		}
	}

	private final Query getMySqlPushQuery(QuestAwaitingQueue awaiting) {
		// REPLACE on the primary key id makes re-pushing overwrite the row; the priority int is
		// concatenated, while the other values are bound, and a null start cause is stored as the
		// text "null".
		return new Query(
				"REPLACE INTO `" + getMySQLTable() + "`(`id`,`model_id`,`leader_id`,`players_ids`,`start_cause`,`priority`)" + "VALUES(?,?,?,?,?," + awaiting.getPriority() + ");",
				awaiting.getUniqueId().toString(), awaiting.getModelId(), awaiting.getLeader().toString(), Utils.asNiceString(awaiting.getCoopPlayers(), false),
				String.valueOf(awaiting.getStartCause()));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void mysqlDelete(Object... params) {
		// No parameters clears the whole table.
		if (params == null || params.length <= 0) {
			getDataManager().performMySQLUpdateQuery(new Query("DELETE FROM `" + getMySQLTable() + "`;"));
			return;
		}
		// A String is a model id and removes that model's whole queue.
		if (params[0] instanceof String) {
			String modelId = (String) params[0];
			getDataManager().performMySQLUpdateQuery(new Query("DELETE FROM `" + getMySQLTable() + "` WHERE `model_id`=?;", modelId));
		} else if (params[0] instanceof QuestAwaitingQueue) {
			QuestAwaitingQueue awaiting = (QuestAwaitingQueue) params[0];
			getDataManager().performMySQLUpdateQuery(new Query("DELETE FROM `" + getMySQLTable() + "` WHERE `id`=?;", awaiting.getUniqueId().toString()));
		} else if (params[0] instanceof Collection) {
			List<String> ids = new ArrayList<String>();
			StringBuilder marks = new StringBuilder();
			for (QuestAwaitingQueue awaiting : (Collection<QuestAwaitingQueue>) params[0]) {
				ids.add(awaiting.getUniqueId().toString());
				marks.append(marks.length() == 0 ? "?" : ",?");
			}
			// An empty collection returns early rather than sending "IN ()".
			if (ids.isEmpty()) { return; }
			getDataManager().performMySQLUpdateQuery(new Query("DELETE FROM `" + getMySQLTable() + "` WHERE `id` IN (" + marks + ");", ids.toArray(new String[ids.size()])));
		}
	}

}
