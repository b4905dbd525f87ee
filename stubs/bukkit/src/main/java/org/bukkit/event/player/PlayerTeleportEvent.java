// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerTeleportEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player is teleported. */
public class PlayerTeleportEvent extends PlayerMoveEvent {

	private static final HandlerList handlers = new HandlerList();
	private final TeleportCause cause;

	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
		super(player, from, to);
		this.cause = cause;
	}

	public TeleportCause getCause() {
		return cause;
	}

	/** Why a player is teleported. */
	public enum TeleportCause {
		ENDER_PEARL, COMMAND, PLUGIN, NETHER_PORTAL, END_PORTAL, SPECTATE, END_GATEWAY, CHORUS_FRUIT, UNKNOWN
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
