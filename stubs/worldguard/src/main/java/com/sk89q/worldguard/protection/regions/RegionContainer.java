// Stand-in for the WorldGuard 7 API (com.sk89q.worldguard.protection.regions.RegionContainer), written for this project's build and tests.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The region managers by world name, kept in memory.
 */
public class RegionContainer {

	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

	/**
	 * The regions of the world (an empty manager for a world without regions).
	 */
	public synchronized RegionManager get(World world) {
		RegionManager manager = managers.get(world.getName());
		if (manager == null) managers.put(world.getName(), manager = new RegionManager());
		return manager;
	}

}
