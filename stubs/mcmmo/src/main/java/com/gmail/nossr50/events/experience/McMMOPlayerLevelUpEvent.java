// Stand-in for the mcMMO API (com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent), written for this project's build and tests.
package com.gmail.nossr50.events.experience;

import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player's skill is about to rise by some levels. Cancelling it keeps the old level.
 */
public class McMMOPlayerLevelUpEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	private SkillType skill;
	private int levelsGained;
	private boolean cancelled = false;

	public McMMOPlayerLevelUpEvent(Player player, SkillType skill, int levelsGained) {
		super(player);
		this.skill = skill;
		this.levelsGained = levelsGained;
	}

	public SkillType getSkill() { return skill; }
	public int getLevelsGained() { return levelsGained; }

	@Override
	public boolean isCancelled() { return cancelled; }
	@Override
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

	@Override
	public HandlerList getHandlers() { return handlers; }

	public static HandlerList getHandlerList() { return handlers; }
}
