// Stand-in for the core library's player statistics (be.galribex.pyrcore.data.Statistics), written for this project's build and tests.
package be.galribex.pyrcore.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.lib.data.DataManager;
import be.galribex.pyrcore.lib.data.DataSingletonDisk;
import be.galribex.pyrcore.lib.util.Utils;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Numeric counters per statistic name and player; a counter never set reads 0. Every change is
 * saved to pyrcore_statistics.json in PyrCore's data root folder.
 */
public class Statistics extends DataSingletonDisk {

	private static final Gson GSON = new Gson();

	private final DataManager manager;
	private Map<String, Map<UUID, Long>> stats = new HashMap<String, Map<UUID, Long>>();

	Statistics(DataManager manager) {
		this.manager = manager;
	}

	public synchronized long get(String stat, UUID player) {
		Map<UUID, Long> values = stats.get(stat);
		Long value = values == null ? null : values.get(player);
		return value == null ? 0L : value;
	}

	public synchronized void set(String stat, UUID player, long value) {
		Map<UUID, Long> values = stats.get(stat);
		if (values == null) {
			values = new HashMap<UUID, Long>();
			stats.put(stat, values);
		}
		values.put(player, value);
		pushAsync();
	}

	public synchronized void add(String stat, UUID player, int amount) {
		set(stat, player, get(stat, player) + amount);
	}

	synchronized void clear() {
		stats.clear();
	}

	@Override
	public DataManager getDataManager() {
		return manager;
	}

	private static final class JsonData {
		private Map<String, Map<UUID, Long>> stats;
	}

	@Override
	protected File getJsonFile() {
		return new File(PyrCore.inst().getDataRootFolder(), "pyrcore_statistics.json");
	}

	@Override
	protected synchronized void jsonPull() {
		if (getJsonFile().exists()) {
			JsonData data = Utils.loadFromGson(JsonData.class, getJsonFile(), true, GSON);
			if (data != null && data.stats != null) {
				stats = data.stats;
			}
		}
	}

	@Override
	protected synchronized void jsonPush() {
		JsonData data = new JsonData();
		data.stats = stats;
		Utils.saveToGson(data, getJsonFile(), GSON);
	}

	@Override
	protected void jsonDelete() {
		getJsonFile().delete();
	}
}
