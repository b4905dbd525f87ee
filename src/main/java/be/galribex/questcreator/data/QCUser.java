/*
 * Holds one player's quest state: finished-quest history, cooldown end times per model, string
 * variables, journal entries and a journal toggle. It is saved either to a JSON file or to a MySQL
 * row. Each mutator changes memory first and then calls pushAsync to queue a save. isCooldownOver,
 * which getRemainingCooldown also calls, can also drop an expired cooldown and push. Both pulls
 * clear every field before copying the stored values in, so a pull replaces the state rather than
 * merging into it. JsonData and the MySQL queries read the same five fields.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.data.DataElement;
import be.galribex.pyrcore.lib.data.mysql.Query;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.QuestCooldown;
import be.galribex.questcreator.util.JournalEntry;
import be.galribex.questcreator.util.QuestHistoryElement;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QCUser extends DataElement {

	/** background elements **/
	private PCUser user;
	private List<QuestHistoryElement> questHistory = new ArrayList<>();
	private Map<String, Long> questCooldownEnd = new HashMap<>();
	private Map<String, String> variables = new HashMap<>();
	private List<JournalEntry> journal = new ArrayList<>();
	private boolean journalToggle = false;

	// ------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------

	QCUser(PCUser user) { this.user = user; }

	// ------------------------------------------------------------
	// Data functions
	// ------------------------------------------------------------

	public PCUser getUser() { return user; }
	public List<QuestHistoryElement> getQuestHistory() { return Collections.unmodifiableList(questHistory); }
	/**
	 * Model ids are matched case-insensitively, and the result keeps history order. For example,
	 * entries with ids "A", "b", "a" and model "a" give a list of the first and third entries.
	 */
	public LinkedList<QuestHistoryElement> getQuestHistory(String model) {
		LinkedList<QuestHistoryElement> list = new LinkedList<>();
		for (QuestHistoryElement history : questHistory) {
			if (history.getModelId().equalsIgnoreCase(model)) { list.add(history); }
		}
		return list;
	}
	/**
	 * Keeps first-seen order, but the duplicate check uses case-sensitive contains. So "Quest" and
	 * "quest" both appear, although the other lookups treat them as one model.
	 */
	public LinkedList<String> getQuestHistoryModelsIds() {
		LinkedList<String> list = new LinkedList<>();
		for (QuestHistoryElement history : questHistory) {
			if (!list.contains(history.getModelId())) { list.add(history.getModelId()); }
		}
		return list;
	}
	public int getQuestHistorySize(String model) {
		int total = 0;
		for (QuestHistoryElement history : questHistory) {
			if (history.getModelId().equalsIgnoreCase(model)) { total++; }
		}
		return total;
	}
	/**
	 * Walks the history from its end, where addQuestHistory appends, so the newest matching entry
	 * is returned; null if nothing matches.
	 */
	public QuestHistoryElement getLastQuestHistory(String model) {
		for (QuestHistoryElement history : Utils.asReverseList(questHistory)) {
			if (history.getModelId().equalsIgnoreCase(model)) { return history; }
		}
		return null;
	}
	public void addQuestHistory(QuestHistoryElement quest) { questHistory.add(quest); pushAsync(); }
	public void removeQuestHistory(String modelId) { removeQuestHistory(modelId, Integer.MAX_VALUE, false); }
	/**
	 * With topToBottom the history is walked from the newest entry, otherwise from the oldest.
	 * amount caps how many matches are removed: with three matches and amount 2, topToBottom
	 * removes the two newest. A push happens only if an entry or a cooldown was removed.
	 */
	public void removeQuestHistory(String modelId, int amount, boolean topToBottom) {
		int removed = 0; boolean push = false;
		for (QuestHistoryElement history : topToBottom ? Utils.asReverseList(questHistory) : Utils.asList(questHistory)) {
			if (history.getModelId().equalsIgnoreCase(modelId)) {
				questHistory.remove(history); push = true;
				// The count is checked after a removal, so an amount of 0 or less still removes
				// the first match.
				removed++; if (removed >= amount) { break; }
			}
		}
		// The cooldown is cleared even when no history entry matched, and this key lookup is
		// case-sensitive, unlike the history match above.
		if (questCooldownEnd.containsKey(modelId)) { questCooldownEnd.remove(modelId); push = true; }
		if (push) { pushAsync(); }
	}
	public void clearQuestHistory() { questHistory.clear(); questCooldownEnd.clear(); pushAsync(); }
	/**
	 * A cooldown counts as over once its stored end time has passed, or when the model exists and
	 * its cooldown type is DISABLED. An unknown model is judged by time alone. For example, end
	 * 1000 and now 1500 removes the entry, pushes and returns true.
	 */
	public boolean isCooldownOver(String modelId) {
		Model model = QuestCreator.inst().getModelManager().getModel(modelId);
		if (questCooldownEnd.containsKey(modelId) && ((model != null && model.getCooldown().getType().equals(QuestCooldown.Type.DISABLED)) || questCooldownEnd.get(modelId) < System.currentTimeMillis())) {
			questCooldownEnd.remove(modelId); pushAsync();
		}
		return !questCooldownEnd.containsKey(modelId);
	}
	public void setCooldownEnd(String modelId, long cooldownEnd) { questCooldownEnd.put(modelId, cooldownEnd); pushAsync(); }
	/**
	 * Returns 0 when the cooldown is over, otherwise the milliseconds left. For example, an end
	 * time 5000 ms ahead gives 5000.
	 */
	public long getRemainingCooldown(String modelId) { return isCooldownOver(modelId) ? 0 : questCooldownEnd.get(modelId) - System.currentTimeMillis(); }
	public Set<String> getVariables() { return Collections.unmodifiableSet(variables.keySet()); }
	/**
	 * An unset variable reads as "0", so callers cannot tell it from one explicitly set to "0".
	 */
	public String getVariable(String name) { return variables.containsKey(name) ? variables.get(name) : "0"; }
	public void setVariable(String name, String value) { variables.put(name, value); pushAsync(); }
	public List<JournalEntry> getJournal() { return Collections.unmodifiableList(journal); }
	public void addJournalEntry(JournalEntry entry) { journal.add(entry); pushAsync(); }
	/**
	 * Ids are compared exactly. Every entry with that id is removed and returned in journal order,
	 * and a push happens only if at least one was found.
	 */
	public List<JournalEntry> removeJournalEntries(String entryId) {
		List<JournalEntry> removed = new ArrayList<>();
		for (JournalEntry entry : Utils.asList(journal)) {
			if (entry.getId().equals(entryId)) { journal.remove(entry); removed.add(entry); }
		}
		if (!removed.isEmpty()) { pushAsync(); }
		return removed;
	}
	public List<JournalEntry> clearJournal() {
		List<JournalEntry> removed = Utils.asList(journal);
		journal.clear(); if (!removed.isEmpty()) { pushAsync(); }
		return removed;
	}
	public boolean isJournalToggle() { return journalToggle; }
	public void setJournalToggle(boolean toggle) { journalToggle = toggle; pushAsync(); }

	// ------------------------------------------------------------
	// Data management functions
	// ------------------------------------------------------------

	@Override
	protected final UserBoard getBoard() { return QuestCreator.inst().getData().getUsers(); }

	/**
	 * The same id serves as the key in the pull, push and delete queries.
	 */
	@Override
	protected final String getDataId() { return user.toString(); }

	// ------------------------------------------------------------
	// Implementation
	// ------------------------------------------------------------

	private static final class JsonData {

		private final List<QuestHistoryElement> questHistory;
		private final Map<String, Long> questCooldownEnd;
		private final Map<String, String> variables;
		private final List<JournalEntry> journal;
		private final boolean journalToggle;

		/**
		 * Stores references to the live collections, so a push serialises whatever they hold when
		 * the save runs.
		 */
		private JsonData(QCUser user) {
			this.questHistory = user.questHistory;
			this.questCooldownEnd = user.questCooldownEnd;
			this.variables = user.variables;
			this.journal = user.journal;
			this.journalToggle = user.journalToggle;
		}
	}

	@Override
	protected final void jsonPull() {
		File dataFile = getBoard().getJsonFile(this);
		JsonData data = Utils.loadFromGson(JsonData.class, dataFile, true, QuestCreator.GSON);
		// When nothing could be loaded, the in-memory state is kept as it is.
		if (data != null) {
			this.questHistory.clear();
			this.questCooldownEnd.clear();
			this.variables.clear();
			this.journal.clear();
			this.journalToggle = false;

			this.questHistory.addAll(data.questHistory);
			this.questCooldownEnd.putAll(data.questCooldownEnd);
			this.variables.putAll(data.variables);
			this.journal.addAll(data.journal);
			this.journalToggle = data.journalToggle;
		}
	}

	@Override
	protected final void jsonPush() {
		File dataFile = getBoard().getJsonFile(this);
		Utils.saveToGson(new JsonData(this), dataFile, QuestCreator.GSON);
	}

	@Override
	protected final void jsonDelete() {
		File dataFile = getBoard().getJsonFile(this);
		if (dataFile.exists()) { dataFile.delete(); }
	}

	@Override
	protected final void mysqlPull(ResultSet result) throws SQLException {
		this.questHistory.clear();
		this.questCooldownEnd.clear();
		this.variables.clear();
		this.journal.clear();
		journalToggle = false;

		// Each column holds a JSON string. The history and journal are read as arrays and then
		// copied into the existing lists.
		QuestHistoryElement[] questHistory = PyrCore.UNPRETTY_GSON.fromJson(result.getString("quest_history"), new QuestHistoryElement[0].getClass());
		for (QuestHistoryElement element : questHistory) { this.questHistory.add(element); }

		// Cooldown end times are stored as strings (see getMySQLPushQuery), so they are read as a
		// string map and parsed. For example, {"intro":"5000"} becomes 5000L. A non-numeric value
		// throws NumberFormatException.
		Map<String, String> questCooldownEnd = PyrCore.UNPRETTY_GSON.fromJson(result.getString("quest_cooldown_end"), new HashMap<String, Long>().getClass());
		for (String modelId : questCooldownEnd.keySet()) { this.questCooldownEnd.put(modelId, Long.parseLong(questCooldownEnd.get(modelId))); }

		Map<String, String> variables = PyrCore.UNPRETTY_GSON.fromJson(result.getString("variables"), this.variables.getClass());
		this.variables.putAll(variables);

		JournalEntry[] journal = PyrCore.UNPRETTY_GSON.fromJson(result.getString("journal"), new JournalEntry[0].getClass());
		for (JournalEntry element : journal) { this.journal.add(element); }

		// The column holds 1 or 0, and any value other than 1 reads as false.
		journalToggle = result.getInt("journal_toggle") == 1;
	}

	@Override
	protected Query getMySQLPullQuery() {
		return new Query("SELECT * FROM `" + getBoard().getMySQLTable() + "` WHERE `id`=?;", new String[] { getDataId() } );
	}

	@Override
	protected final Query getMySQLPushQuery() {
		String questHistory = PyrCore.UNPRETTY_GSON.toJson(this.questHistory.toArray(new QuestHistoryElement[this.questHistory.size()]));
		Map<String, String> copy = new HashMap<>();
		// Each Long is turned into its decimal string so the stored map matches what mysqlPull
		// parses.
		for(String key : this.questCooldownEnd.keySet()) { copy.put(key, String.valueOf(this.questCooldownEnd.get(key))); }
		String questCooldownEnd = PyrCore.UNPRETTY_GSON.toJson(copy);
		String variables = PyrCore.UNPRETTY_GSON.toJson(this.variables);
		String journal = PyrCore.UNPRETTY_GSON.toJson(this.journal.toArray(new JournalEntry[this.journal.size()]));
		String journalToggle = this.journalToggle ? "1" : "0";

		// The toggle goes into the SQL text as the literal 1 or 0. The other values are bound in
		// the order id, history, cooldowns, variables, journal. REPLACE INTO writes the whole row,
		// overwriting an existing row with the same key.
		return new Query("REPLACE INTO `" + getBoard().getMySQLTable() + "`(`id`,`quest_history`,`quest_cooldown_end`,`variables`,`journal`,`journal_toggle`) VALUES(?,?,?,?,?," + journalToggle + ");",
				new String[] { getDataId(), questHistory, questCooldownEnd, variables, journal });
	}

	@Override
	protected final Query getMySQLDeleteQuery() {
		return new Query("DELETE FROM `" + getBoard().getMySQLTable() + "` WHERE `id`=?;", new String[] { getDataId() } );
	}
}
