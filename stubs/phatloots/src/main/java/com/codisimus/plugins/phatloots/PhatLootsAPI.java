// Stand-in for the PhatLoots 4 API (com.codisimus.plugins.phatloots.PhatLootsAPI), written for this project's build and tests.
package com.codisimus.plugins.phatloots;

import com.codisimus.plugins.phatloots.events.PlayerLootEvent;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The loot chests of the server, kept in memory by block position.
 */
public class PhatLootsAPI {

	private static final Map<String, PhatLootChest> chests = new HashMap<String, PhatLootChest>();

	/**
	 * Links the block to loot, so that it becomes a loot chest (the real plug-in does it by command).
	 */
	public static synchronized void addPhatLootChest(Block block) {
		chests.put(key(block), new PhatLootChest(block));
	}

	public static synchronized boolean isPhatLootChest(Block block) {
		return chests.containsKey(key(block));
	}

	/**
	 * The player loots the chest: a PlayerLootEvent is fired. False when the block is no loot chest or a
	 * listener cancelled the loot.
	 */
	public static boolean loot(Block block, Player player) {
		PhatLootChest chest;
		synchronized (PhatLootsAPI.class) {
			chest = chests.get(key(block));
		}
		if (chest == null) return false;
		PlayerLootEvent event = new PlayerLootEvent(player, chest);
		Bukkit.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	private static String key(Block block) {
		Location loc = block.getLocation();
		return loc.getWorld().getName() + ":" + (int) loc.getX() + ":" + (int) loc.getY() + ":" + (int) loc.getZ();
	}

}
