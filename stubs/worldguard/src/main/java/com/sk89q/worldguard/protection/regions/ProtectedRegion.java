// Stand-in for the WorldGuard API (com.sk89q.worldguard.protection.regions.ProtectedRegion), written for this project's build and tests.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * A region of a world, with its id and bounding corners.
 */
public abstract class ProtectedRegion {

	private final String id;

	protected ProtectedRegion(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * The lowest corner of the bounding box (the block positions are inclusive).
	 */
	public abstract BlockVector3 getMinimumPoint();

	/**
	 * The highest corner of the bounding box (inclusive).
	 */
	public abstract BlockVector3 getMaximumPoint();

	public abstract boolean contains(BlockVector3 position);

}
