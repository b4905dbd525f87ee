// Stand-in for the SkillAPI plug-in and API (com.sucy.skill.SkillAPI), written for this project's build and tests.
package com.sucy.skill;

import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in and its static API: the classes by name and the data of each player, kept in memory.
 */
public class SkillAPI extends JavaPlugin {

	private static final Map<String, RPGClass> classes = new HashMap<String, RPGClass>();
	private static final Map<UUID, PlayerData> players = new HashMap<UUID, PlayerData>();

	/**
	 * Adds a class (the real plug-in reads them from its files).
	 */
	public static synchronized void registerClass(RPGClass rpgClass) {
		classes.put(rpgClass.getName(), rpgClass);
	}

	/**
	 * The classes by name, the live map.
	 */
	public static synchronized Map<String, RPGClass> getClasses() {
		return classes;
	}

	/**
	 * The class of that name, or null.
	 */
	public static synchronized RPGClass getClass(String name) {
		return classes.get(name);
	}

	/**
	 * The player's data, created empty (no class) on first use.
	 */
	public static synchronized PlayerData getPlayerData(OfflinePlayer player) {
		PlayerData data = players.get(player.getUniqueId());
		if (data == null) players.put(player.getUniqueId(), data = new PlayerData(player));
		return data;
	}

}
