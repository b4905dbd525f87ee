// Stand-in for the core library (be.galribex.pyrcore.lib.util.ServerVersion), written for this project's build and tests.
package be.galribex.pyrcore.lib.util;

import org.bukkit.Bukkit;

/**
 * Minecraft versions the callers compare against, oldest first. UNSUPPORTED stands for anything
 * older than 1.9 (and for "no minimum" in version bounds).
 */
public enum ServerVersion {

	UNSUPPORTED(0, 0, "older than 1.9"),
	MC_1_9(9, 0, "1.9"),
	MC_1_9_4(9, 4, "1.9.4"),
	MC_1_12(12, 0, "1.12"),
	MC_1_13(13, 0, "1.13"),
	MC_1_13_2(13, 2, "1.13.2");

	/**
	 * The version of the running server, from Bukkit.getBukkitVersion() ("1.12.2-R0.1-SNAPSHOT"):
	 * the newest constant that is not newer than the server.
	 */
	public static final ServerVersion CURRENT = parse(Bukkit.getBukkitVersion());

	private final int minor;
	private final int patch;
	private final String name;

	ServerVersion(int minor, int patch, String name) {
		this.minor = minor;
		this.patch = patch;
		this.name = name;
	}

	/**
	 * A human-readable version, e.g. "1.12".
	 */
	public String getName() {
		return name;
	}

	public boolean isAtLeast(ServerVersion other) {
		return compareTo(other) >= 0;
	}

	public boolean isLessThan(ServerVersion other) {
		return compareTo(other) < 0;
	}

	public boolean isGreaterThan(ServerVersion other) {
		return compareTo(other) > 0;
	}

	private static ServerVersion parse(String bukkitVersion) {
		// "1.12.2-R0.1-SNAPSHOT" -> minor 12, patch 2
		String[] parts = bukkitVersion.split("-")[0].split("\\.");
		int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		int patch = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
		ServerVersion found = UNSUPPORTED;
		for (ServerVersion version : values()) {
			if (version.minor < minor || version.minor == minor && version.patch <= patch) {
				found = version;
			}
		}
		return found;
	}

}
