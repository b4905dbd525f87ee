// Stand-in for the mcMMO API (com.gmail.nossr50.api.ExperienceAPI), written for this project's build and tests.
package com.gmail.nossr50.api;

import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;
import com.gmail.nossr50.mcMMO;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reads and changes a player's skills. A skill type is a skill name in any case; an unknown name
 * throws IllegalArgumentException. A level takes 1020 + 20 x level experience.
 */
public final class ExperienceAPI {

	private ExperienceAPI() {}

	public static int getLevel(Player player, String skillType) {
		Integer level = mcMMO.p.getLevels(player).get(skill(skillType));
		return level == null ? 0 : level;
	}

	/**
	 * The experience towards the next level.
	 */
	public static int getXP(Player player, String skillType) {
		return (int) xp(player, skill(skillType));
	}

	/**
	 * Fires McMMOPlayerLevelUpEvent; the experience towards the next level is kept.
	 */
	public static void addLevel(Player player, String skillType, int levels) {
		changeLevel(player, skill(skillType), getLevel(player, skillType) + levels);
	}

	/**
	 * Fires McMMOPlayerLevelUpEvent when the level rises, and clears the experience towards the
	 * next level.
	 */
	public static void setLevel(Player player, String skillType, int level) {
		SkillType skill = skill(skillType);
		if (changeLevel(player, skill, level)) mcMMO.p.getExperience(player).put(skill, 0f);
	}

	/**
	 * Fires McMMOPlayerXpGainEvent (a cancelled gain changes nothing), then levels up as long as
	 * the experience reaches the next level.
	 */
	public static void addRawXP(Player player, String skillType, float xp) {
		SkillType skill = skill(skillType);
		McMMOPlayerXpGainEvent event = new McMMOPlayerXpGainEvent(player, skill, xp);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		float total = xp(player, skill) + event.getRawXpGained();
		int level = getLevel(player, skillType);
		while (total >= xpToLevel(level)) total -= xpToLevel(level++);
		mcMMO.p.getExperience(player).put(skill, total);
		changeLevel(player, skill, level);
	}

	/**
	 * Takes experience towards the next level, down to 0; levels are kept.
	 */
	public static void removeXP(Player player, String skillType, int xp) {
		SkillType skill = skill(skillType);
		mcMMO.p.getExperience(player).put(skill, Math.max(0f, xp(player, skill) - xp));
	}

	// ------------------------------------------------------------

	private static SkillType skill(String skillType) { return SkillType.valueOf(skillType.toUpperCase()); }

	private static float xp(Player player, SkillType skill) {
		Float xp = mcMMO.p.getExperience(player).get(skill);
		return xp == null ? 0f : xp;
	}

	private static int xpToLevel(int level) { return 1020 + 20 * level; }

	/**
	 * A rise fires McMMOPlayerLevelUpEvent, and cancelling it keeps the old level. False when the
	 * level was kept.
	 */
	private static boolean changeLevel(Player player, SkillType skill, int level) {
		int gained = level - getLevel(player, skill.name());
		if (gained > 0) {
			McMMOPlayerLevelUpEvent event = new McMMOPlayerLevelUpEvent(player, skill, gained);
			Bukkit.getPluginManager().callEvent(event);
			if (event.isCancelled()) return false;
		}
		mcMMO.p.getLevels(player).put(skill, level);
		return true;
	}
}
