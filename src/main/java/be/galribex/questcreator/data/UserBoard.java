/*
 * Holds the QuestCreator data of online players keyed by UUID, and persists each player to a
 * per-user JSON file or a MySQL table through the DataBoard hooks. Entries are created here by
 * pullOnline and by UserEvents, which writes the package-visible map directly on join and quit.
 * pullOnline loads every entry and then gives or removes each player's journal. Board-wide pulls
 * are unsupported, so data loads per element.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.data.DataBoard;
import be.galribex.pyrcore.lib.data.DataManager;
import be.galribex.pyrcore.lib.data.mysql.Query;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class UserBoard extends DataBoard<QCUser> {

	/**
	 * Package-private so UserEvents can add and remove players on join, quit and profile change.
	 */
	Map<UUID, QCUser> online = new HashMap<UUID, QCUser>();

	/**
	 * A read-only view over the live map, not a snapshot.
	 */
	public Map<UUID, QCUser> getAll() { return Collections.unmodifiableMap(online); }

	/**
	 * @param param Can be Player, OfflinePlayer, UUID or PCUser
	 */
	@Override
	public QCUser getElement(Object param) {
		// A Player is an OfflinePlayer, so it is looked up by UUID here too.
		if (param instanceof OfflinePlayer) { return online.get(((OfflinePlayer) param).getUniqueId()); }
		if (param instanceof UUID) { return online.get((UUID) param); }
		if (param instanceof PCUser) {
			PCUser user = (PCUser) param;
			// A PCUser on a profile other than the current one gets null, because the map holds
			// only current-profile data.
			return user.isCurrentProfile() ? online.get(user.getUniqueId()) : null;
		}
		// Any other non-null type throws.
		throw new IllegalArgumentException("param type " + param.getClass() + " isn't allowed");
	}

	/**
	 * Pulls the data of every online player, then gives or removes their journal
	 */
	public void pullOnline() {
		for (Player pl : Utils.getOnlinePlayers()) {
			UUID uuid = pl.getUniqueId();
			// Existing entries are kept; only missing players get a new QCUser.
			if (!online.containsKey(uuid)) { online.put(uuid, new QCUser(new PCUser(pl.getUniqueId()))); }
		}
		// The journal check runs only after the async pull has finished, so the toggle reflects
		// the stored value.
		pullAsync(online.values(), new DataManager.Callback() {
			@Override
			public void callback() {
				for (Player player : Utils.getOnlinePlayers()) {
					QCUser user = online.get(player.getUniqueId());
					if (user.isJournalToggle()) {
						QuestCreator.inst().getJournalUtils().give(player);
					} else if (QuestCreator.inst().getJournalUtils().has(player)) { QuestCreator.inst().getJournalUtils().remove(player); }
				}
			}
		});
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
	protected final File getJsonFile(QCUser element) {
		// One folder per user, named by the element's data id.
		return new File(PyrCore.inst().getUserDataRootFolder() + "/" + element.getDataId() + "/questcreator_user.json");
	}

	@Override
	protected final void jsonPull() {
		// Board-wide loading is not supported; users are pulled one by one.
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void jsonDelete() {
		File root = PyrCore.inst().getUserDataRootFolder();
		if (root.exists() && root.isDirectory()) {
			// Removes only each user's questcreator_user.json and leaves the folders and other
			// files.
			for (File userRoot : root.listFiles()) {
				if (userRoot.exists() && userRoot.isDirectory()) {
					File user = new File(userRoot.getPath() + "/questcreator_user.json");
					if (user.exists()) { user.delete(); }
				}
			}
		}
	}

	/*
	 * MYSQL
	 */

	@Override
	protected final String getMySQLTable() { return "questcreator_users"; }

	@Override
	protected final Query getMySQLInitQuery() {
		// journal_toggle is a 0/1 flag; the charset is bound as a parameter.
		return new Query(
				"CREATE TABLE IF NOT EXISTS `" + getMySQLTable() + "`(" + "id VARCHAR(100) NOT NULL," + "quest_history LONGTEXT NOT NULL," + "quest_cooldown_end TEXT NOT NULL,"
						+ "variables TEXT NOT NULL," + "journal LONGTEXT NOT NULL," + "journal_toggle TINYINT(1) NOT NULL," + "PRIMARY KEY(id)" + ") ENGINE=InnoDB DEFAULT CHARSET=?;",
				"utf8");
	}

	@Override
	protected final void mysqlPull() throws SQLException {
		// Board-wide loading is not supported here either.
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void mysqlDelete() {
		// Clears every user row.
		getDataManager().performMySQLUpdateQuery(new Query("DELETE FROM `" + getMySQLTable() + "`;"));
	}

}
