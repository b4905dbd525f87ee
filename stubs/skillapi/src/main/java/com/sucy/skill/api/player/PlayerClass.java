// Stand-in for the SkillAPI API (com.sucy.skill.api.player.PlayerClass), written for this project's build and tests.
package com.sucy.skill.api.player;

import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.enums.ExpSource;
import com.sucy.skill.api.event.PlayerExperienceGainEvent;

import org.bukkit.Bukkit;

/**
 * A class as a player holds it: level (from 1), skill points, experience toward the next level and total
 * experience. Each level takes 100 experience and gives one skill point.
 */
public class PlayerClass {

	// Experience needed for each level.
	private static final double EXP_PER_LEVEL = 100;

	private final PlayerData playerData;
	private final RPGClass rpgClass;
	private int level = 1;
	private int points = 0;
	private double exp = 0;
	private double totalExp = 0;

	PlayerClass(PlayerData playerData, RPGClass rpgClass) {
		this.playerData = playerData;
		this.rpgClass = rpgClass;
	}

	public PlayerData getPlayerData() {
		return playerData;
	}

	public RPGClass getData() {
		return rpgClass;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Adds levels, each with its skill point.
	 */
	public void giveLevels(int amount) {
		level += amount;
		points += amount;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void givePoints(int amount) {
		points += amount;
	}

	/**
	 * Experience toward the next level.
	 */
	public double getExp() {
		return exp;
	}

	/**
	 * Sets the experience toward the next level; the total follows the change.
	 */
	public void setExp(double exp) {
		totalExp += exp - this.exp;
		this.exp = exp;
	}

	/**
	 * All experience gained in this class.
	 */
	public double getTotalExp() {
		return totalExp;
	}

	/**
	 * Gives experience (PlayerExperienceGainEvent first, whose listeners may cancel it), then levels up
	 * for each 100 reached.
	 */
	public void giveExp(double amount, ExpSource source) {
		PlayerExperienceGainEvent event = new PlayerExperienceGainEvent(this, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		exp += amount;
		totalExp += amount;
		while (exp >= EXP_PER_LEVEL) {
			exp -= EXP_PER_LEVEL;
			giveLevels(1);
		}
	}

}
