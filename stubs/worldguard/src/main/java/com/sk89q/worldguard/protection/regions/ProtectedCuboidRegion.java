// Stand-in for the WorldGuard API (com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion), written for this project's build and tests.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * A box between two corner blocks, both inside.
 */
public class ProtectedCuboidRegion extends ProtectedRegion {

	private final BlockVector3 min;
	private final BlockVector3 max;

	/**
	 * The two corners may be given in any order.
	 */
	public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
		super(id);
		this.min = BlockVector3.at(Math.min(pt1.getX(), pt2.getX()), Math.min(pt1.getY(), pt2.getY()), Math.min(pt1.getZ(), pt2.getZ()));
		this.max = BlockVector3.at(Math.max(pt1.getX(), pt2.getX()), Math.max(pt1.getY(), pt2.getY()), Math.max(pt1.getZ(), pt2.getZ()));
	}

	@Override
	public BlockVector3 getMinimumPoint() {
		return min;
	}

	@Override
	public BlockVector3 getMaximumPoint() {
		return max;
	}

	@Override
	public boolean contains(BlockVector3 position) {
		return position.getX() >= min.getX() && position.getX() <= max.getX() && position.getY() >= min.getY() && position.getY() <= max.getY() && position.getZ() >= min.getZ() && position.getZ() <= max.getZ();
	}

}
