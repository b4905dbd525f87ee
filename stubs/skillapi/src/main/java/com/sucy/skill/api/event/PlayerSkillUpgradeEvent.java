// Stand-in for the SkillAPI API (com.sucy.skill.api.event.PlayerSkillUpgradeEvent), written for this project's build and tests.
package com.sucy.skill.api.event;

import com.sucy.skill.api.player.PlayerData;
import com.sucy.skill.api.player.PlayerSkill;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player upgrades a skill (the event comes before the new level); cancelling it stops the upgrade.
 */
public class PlayerSkillUpgradeEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final PlayerData playerData;
	private final PlayerSkill skill;
	private boolean cancelled = false;

	public PlayerSkillUpgradeEvent(PlayerData playerData, PlayerSkill skill) {
		this.playerData = playerData;
		this.skill = skill;
	}

	public PlayerSkill getUpgradedSkill() {
		return skill;
	}

	/**
	 * The player (null when offline).
	 */
	public Player getPlayer() {
		return playerData.getPlayer();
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
