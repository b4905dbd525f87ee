// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerFishEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player fishes; the caught entity is an Item for a fish. */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Entity entity;
	private final State state;
	private boolean cancel;

	public PlayerFishEvent(Player player, Entity entity, State state) {
		super(player);
		this.entity = entity;
		this.state = state;
	}

	public Entity getCaught() {
		return entity;
	}

	public State getState() {
		return state;
	}

	/** The stage of fishing. */
	public enum State {
		FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
