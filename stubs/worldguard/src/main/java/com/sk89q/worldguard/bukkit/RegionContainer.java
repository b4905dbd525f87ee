// Stand-in for the WorldGuard 6 API (com.sk89q.worldguard.bukkit.RegionContainer), written for this project's build and tests.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

/**
 * The region managers by Bukkit world.
 */
public class RegionContainer {

	/**
	 * The regions of the world (an empty manager for a world without regions).
	 */
	public RegionManager get(World world) {
		return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
	}

}
