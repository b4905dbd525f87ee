// Stand-in for the WorldGuard 7 API (com.sk89q.worldguard.WorldGuard), written for this project's build and tests.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

/**
 * The entry point of the 7.x API.
 */
public class WorldGuard {

	private static final WorldGuard instance = new WorldGuard();
	private final WorldGuardPlatform platform = new WorldGuardPlatform();

	public static WorldGuard getInstance() {
		return instance;
	}

	public WorldGuardPlatform getPlatform() {
		return platform;
	}

}
