// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerAchievementAwardedEvent), written for this project's build and tests.
package org.bukkit.event.player;

import org.bukkit.Achievement;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player is awarded an achievement. */
public class PlayerAchievementAwardedEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Achievement achievement;
	private boolean cancel;

	public PlayerAchievementAwardedEvent(Player player, Achievement achievement) {
		super(player);
		this.achievement = achievement;
	}

	public Achievement getAchievement() {
		return achievement;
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
