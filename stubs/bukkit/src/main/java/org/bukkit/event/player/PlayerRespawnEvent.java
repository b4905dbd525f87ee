// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerRespawnEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player respawns after death. */
public class PlayerRespawnEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();
	private Location respawnLocation;
	private final boolean isBedSpawn;

	public PlayerRespawnEvent(Player respawnPlayer, Location respawnLocation, boolean isBedSpawn) {
		super(respawnPlayer);
		this.respawnLocation = respawnLocation;
		this.isBedSpawn = isBedSpawn;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}

	public void setRespawnLocation(Location respawnLocation) {
		this.respawnLocation = respawnLocation;
	}

	public boolean isBedSpawn() {
		return isBedSpawn;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
