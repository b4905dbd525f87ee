// Stand-in for the mcMMO plug-in (its main class), written for this project's build and tests.
package com.gmail.nossr50;

import com.gmail.nossr50.datatypes.skills.SkillType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps each player's skill levels and experience in memory while enabled.
 */
public class mcMMO extends JavaPlugin {

	/**
	 * The enabled plug-in, or null.
	 */
	public static mcMMO p = null;

	private Map<UUID, Map<SkillType, Integer>> levels = new HashMap<UUID, Map<SkillType, Integer>>();
	private Map<UUID, Map<SkillType, Float>> experience = new HashMap<UUID, Map<SkillType, Float>>();

	@Override
	public void onEnable() {
		p = this;
	}

	/**
	 * The player's level per skill; a skill missing from it is at level 0.
	 */
	public Map<SkillType, Integer> getLevels(Player player) {
		if (!levels.containsKey(player.getUniqueId())) levels.put(player.getUniqueId(), new EnumMap<SkillType, Integer>(SkillType.class));
		return levels.get(player.getUniqueId());
	}

	/**
	 * The player's experience towards the next level per skill; a skill missing from it has 0.
	 */
	public Map<SkillType, Float> getExperience(Player player) {
		if (!experience.containsKey(player.getUniqueId())) experience.put(player.getUniqueId(), new EnumMap<SkillType, Float>(SkillType.class));
		return experience.get(player.getUniqueId());
	}
}
