// Stand-in for the WorldGuard plug-in and its 6.x API (com.sk89q.worldguard.bukkit.WorldGuardPlugin), written for this project's build and tests.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in. Its regions are those of WorldGuard.getInstance() (the 7.x entry point), so both APIs see
 * the same regions.
 */
public class WorldGuardPlugin extends JavaPlugin {

	private final RegionContainer regionContainer = new RegionContainer();

	public RegionContainer getRegionContainer() {
		return regionContainer;
	}

	/**
	 * The regions of the world.
	 */
	public RegionManager getRegionManager(World world) {
		return regionContainer.get(world);
	}

}
