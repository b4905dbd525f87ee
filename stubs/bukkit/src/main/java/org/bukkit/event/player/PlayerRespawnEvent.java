// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerRespawnEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player respawns after death. */
public class PlayerRespawnEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();

	public PlayerRespawnEvent(Player respawnPlayer) {
		super(respawnPlayer);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
