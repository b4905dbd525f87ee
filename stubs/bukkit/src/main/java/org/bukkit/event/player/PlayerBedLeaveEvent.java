// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerBedLeaveEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A player leaves a bed. */
public class PlayerBedLeaveEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();
	private final Block bed;

	public PlayerBedLeaveEvent(Player who, Block bed) {
		super(who);
		this.bed = bed;
	}

	public Block getBed() {
		return bed;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
