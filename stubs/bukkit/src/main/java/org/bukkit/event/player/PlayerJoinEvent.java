// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerJoinEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player joins the server. */
public class PlayerJoinEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();
	private final String joinMessage;

	public PlayerJoinEvent(Player playerJoined, String joinMessage) {
		super(playerJoined);
		this.joinMessage = joinMessage;
	}

	public String getJoinMessage() {
		return joinMessage;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
