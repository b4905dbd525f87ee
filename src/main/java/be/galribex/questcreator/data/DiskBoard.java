package be.galribex.questcreator.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.lib.data.DataSingletonDisk;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Board stored as a single JSON file. It maps each player's UUID to items queued for that player,
 * each serialized to a string by Utils.serializeItem.
 */
public class DiskBoard extends DataSingletonDisk {

	// Background data
	private volatile Map<UUID, List<String>> respawnGive = new HashMap<>();

	// ------------------------------------------------------------
	// Data functions
	// ------------------------------------------------------------

	public Map<UUID, List<String>> getRespawnGive() {
		return Collections.unmodifiableMap(respawnGive);
	}
	/**
	 * Never returns null: a player with no entry gets an empty list. The returned list is
	 * read-only.
	 */
	public List<String> getRespawnGive(Player player) { return Collections.unmodifiableList(respawnGive.containsKey(player.getUniqueId()) ? respawnGive.get(player.getUniqueId()) : new ArrayList<String>()); }
	public void clearRespawnGive(Player player) { if (respawnGive.containsKey(player.getUniqueId())) { Map<UUID, List<String>> map = new HashMap<>(respawnGive); map.remove(player.getUniqueId()); respawnGive = map; pushAsync(); } }
	public void addRespawnGive(Player player, ItemStack item) {
		// The list is copied, or created on the player's first item, so that the add below always
		// has a target and a map already handed to a save is never modified.
		Map<UUID, List<String>> map = new HashMap<>(respawnGive);
		map.put(player.getUniqueId(), new ArrayList<String>(getRespawnGive(player)));
		map.get(player.getUniqueId()).add(Utils.serializeItem(item));
		respawnGive = map;
		pushAsync();
	}

	// ------------------------------------------------------------
	// Data management functions
	// ------------------------------------------------------------

	@Override
	public QCDataManager getDataManager() { return QuestCreator.inst().getData(); }

	// ------------------------------------------------------------
	// Implementation
	// ------------------------------------------------------------

	private static final class JsonData {

		private final Map<UUID, List<String>> respawnGive;

		public JsonData(DiskBoard board) {
			// Holds the board's current map, which is replaced rather than modified, so a push
			// writes the state at the time the save was started.
			this.respawnGive = board.respawnGive;
		}
	}

	@Override
	protected final File getJsonFile() { return new File(PyrCore.inst().getDataRootFolder() + "/questcreator_board.json"); }

	@Override
	protected final void jsonPull() {
		File dataFile = getJsonFile();
		if (dataFile.exists()) {
			JsonData data = Utils.loadFromGson(JsonData.class, dataFile, true, QuestCreator.GSON);
			// The map is replaced by the entries from the file. Keys held in memory but absent
			// from the file are dropped.
			respawnGive = new HashMap<>(data.respawnGive);
		}
	}

	@Override
	protected final void jsonPush() { Utils.saveToGson(new JsonData(this), getJsonFile(), QuestCreator.GSON); }

	@Override
	protected final void jsonDelete() {
		File dataFile = getJsonFile();
		// Nothing is done when no file exists.
		if (dataFile.exists()) { dataFile.delete(); }
	}
}
