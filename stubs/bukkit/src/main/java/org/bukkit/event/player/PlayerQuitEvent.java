// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerQuitEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player leaves the server. */
public class PlayerQuitEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();
	private final String quitMessage;

	public PlayerQuitEvent(Player who, String quitMessage) {
		super(who);
		this.quitMessage = quitMessage;
	}

	public String getQuitMessage() {
		return quitMessage;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
