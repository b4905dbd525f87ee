// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerExpChangeEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player gains experience points. */
public class PlayerExpChangeEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();
	private int exp;

	public PlayerExpChangeEvent(Player player, int exp) {
		super(player);
		this.exp = exp;
	}

	public int getAmount() {
		return exp;
	}

	public void setAmount(int exp) {
		this.exp = exp;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
