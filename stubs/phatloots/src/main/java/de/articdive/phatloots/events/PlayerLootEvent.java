// Stand-in for the PhatLoots 5 API (de.articdive.phatloots.events.PlayerLootEvent), written for this project's build and tests.
package de.articdive.phatloots.events;

import de.articdive.phatloots.PhatLootChest;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player loots a loot chest. Cancelling it cancels the loot.
 */
public class PlayerLootEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player looter;
	private final PhatLootChest chest;
	private boolean cancelled = false;

	public PlayerLootEvent(Player looter, PhatLootChest chest) {
		this.looter = looter;
		this.chest = chest;
	}

	/**
	 * The looter.
	 */
	public Player getPlayer() {
		return looter;
	}

	public PhatLootChest getChest() {
		return chest;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
