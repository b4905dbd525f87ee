// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer), written for this project's build and tests.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player known to the server, online or not. */
public interface OfflinePlayer {

	/** Null if the server never saw this player. */
	String getName();

	UUID getUniqueId();

	boolean isOnline();

	/** The online player; null when offline. */
	Player getPlayer();

	boolean hasPlayedBefore();

	/** Milliseconds since the epoch of the first join; 0 if never played. */
	long getFirstPlayed();

	boolean isOp();

	void setOp(boolean op);
}
