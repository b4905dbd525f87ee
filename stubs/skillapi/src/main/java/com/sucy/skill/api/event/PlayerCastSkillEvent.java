// Stand-in for the SkillAPI API (com.sucy.skill.api.event.PlayerCastSkillEvent), written for this project's build and tests.
package com.sucy.skill.api.event;

import com.sucy.skill.api.player.PlayerSkill;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player casts a skill; cancelling it stops the cast.
 */
public class PlayerCastSkillEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final PlayerSkill skill;
	private final Player player;
	private boolean cancelled = false;

	public PlayerCastSkillEvent(PlayerSkill skill, Player player) {
		this.skill = skill;
		this.player = player;
	}

	public PlayerSkill getSkill() {
		return skill;
	}

	public Player getPlayer() {
		return player;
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
