// Stand-in for the WorldGuard 7 API (com.sk89q.worldguard.internal.platform.WorldGuardPlatform), written for this project's build and tests.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

/**
 * The server platform WorldGuard runs on.
 */
public class WorldGuardPlatform {

	private final RegionContainer regionContainer = new RegionContainer();

	public RegionContainer getRegionContainer() {
		return regionContainer;
	}

}
