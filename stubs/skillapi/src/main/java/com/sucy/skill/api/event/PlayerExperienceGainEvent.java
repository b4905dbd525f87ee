// Stand-in for the SkillAPI API (com.sucy.skill.api.event.PlayerExperienceGainEvent), written for this project's build and tests.
package com.sucy.skill.api.event;

import com.sucy.skill.api.player.PlayerClass;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player's class is about to gain experience; cancelling it keeps the experience away.
 */
public class PlayerExperienceGainEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final PlayerClass playerClass;
	private final double exp;
	private boolean cancelled = false;

	public PlayerExperienceGainEvent(PlayerClass playerClass, double exp) {
		this.playerClass = playerClass;
		this.exp = exp;
	}

	public PlayerClass getPlayerClass() {
		return playerClass;
	}

	public double getExp() {
		return exp;
	}

	/**
	 * The player (null when offline).
	 */
	public Player getPlayer() {
		return playerClass.getPlayerData().getPlayer();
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
