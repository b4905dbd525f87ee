// Stand-in for the core library's data user (be.galribex.pyrcore.data.PCUser), written for this project's build and tests.
package be.galribex.pyrcore.data;

import be.galribex.pyrcore.lib.event.UserDataProfileChangedEvent;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A player in one data profile: a UUID and a profile name. Its string form, "uuid_profile", is the
 * id its data is stored under. A player whose profile was never changed is in profile "default".
 */
public final class PCUser {

	public static final String DEFAULT_PROFILE = "default";
	private static final Map<UUID, String> CURRENT_PROFILES = new ConcurrentHashMap<UUID, String>();

	private final UUID uuid;
	private final String profile;

	/**
	 * The player in their current profile.
	 */
	public PCUser(UUID uuid) {
		this(uuid, getCurrentProfile(uuid));
	}

	public PCUser(UUID uuid, String profile) {
		this.uuid = uuid;
		this.profile = profile;
	}

	/**
	 * The player in their current profile; a null player gives a user of no one (null UUID).
	 */
	public PCUser(OfflinePlayer player) {
		this(player == null ? null : player.getUniqueId());
	}

	public PCUser(OfflinePlayer player, String profile) {
		this(player.getUniqueId(), profile);
	}

	public static String getCurrentProfile(UUID uuid) {
		String profile = uuid == null ? null : CURRENT_PROFILES.get(uuid);
		return profile == null ? DEFAULT_PROFILE : profile;
	}

	/**
	 * Switches the player to another profile (no '_' in its name) and, when it differs, fires
	 * UserDataProfileChangedEvent with the new user and the previous profile.
	 */
	public static void setCurrentProfile(OfflinePlayer player, String profile) {
		String previous = getCurrentProfile(player.getUniqueId());
		CURRENT_PROFILES.put(player.getUniqueId(), profile);
		if (!previous.equals(profile)) {
			Bukkit.getPluginManager().callEvent(new UserDataProfileChangedEvent(new PCUser(player.getUniqueId(), profile), previous));
		}
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getProfile() {
		return profile;
	}

	public boolean isCurrentProfile() {
		return profile.equals(getCurrentProfile(uuid));
	}

	/**
	 * The online player, or null when offline.
	 */
	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}

	public OfflinePlayer getOfflinePlayer() {
		return Bukkit.getOfflinePlayer(uuid);
	}

	/**
	 * For logs: "name (profile)".
	 */
	public String toStringName() {
		return getOfflinePlayer().getName() + " (" + profile + ")";
	}

	/**
	 * The online players of these users, counting only users in their current profile.
	 */
	public static List<Player> getOnlinePlayers(Collection<PCUser> users) {
		List<Player> players = new ArrayList<Player>();
		for (PCUser user : users) {
			Player player = user.getPlayer();
			if (player != null && user.isCurrentProfile()) {
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * The players in their current profiles.
	 */
	public static List<PCUser> getUsers(List<Player> players) {
		List<PCUser> users = new ArrayList<PCUser>();
		for (Player player : players) {
			users.add(new PCUser(player));
		}
		return users;
	}

	/**
	 * "uuid_profile"
	 */
	@Override
	public String toString() {
		return uuid + "_" + profile;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PCUser && Objects.equals(((PCUser) other).uuid, uuid) && ((PCUser) other).profile.equals(profile);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Writes a user as its string "uuid_profile" and reads it back; Gson uses it for map keys too.
	 */
	public static final class GsonAdapter extends TypeAdapter<PCUser> {

		@Override
		public void write(JsonWriter out, PCUser user) throws IOException {
			if (user == null) {
				out.nullValue();
			} else {
				out.value(user.toString());
			}
		}

		@Override
		public PCUser read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			String raw = in.nextString();
			int separator = raw.indexOf('_');
			return new PCUser(UUID.fromString(raw.substring(0, separator)), raw.substring(separator + 1));
		}
	}
}
