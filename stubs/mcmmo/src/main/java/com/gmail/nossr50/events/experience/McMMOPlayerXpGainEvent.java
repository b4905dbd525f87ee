// Stand-in for the mcMMO API (com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent), written for this project's build and tests.
package com.gmail.nossr50.events.experience;

import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player is about to gain experience in a skill. Cancelling it drops the gain.
 */
public class McMMOPlayerXpGainEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	private SkillType skill;
	private float xpGained;
	private boolean cancelled = false;

	public McMMOPlayerXpGainEvent(Player player, SkillType skill, float xpGained) {
		super(player);
		this.skill = skill;
		this.xpGained = xpGained;
	}

	public SkillType getSkill() { return skill; }
	public float getRawXpGained() { return xpGained; }

	@Override
	public boolean isCancelled() { return cancelled; }
	@Override
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

	@Override
	public HandlerList getHandlers() { return handlers; }

	public static HandlerList getHandlerList() { return handlers; }
}
