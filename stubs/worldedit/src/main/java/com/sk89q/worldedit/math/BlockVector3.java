// Stand-in for the WorldEdit 7 API (com.sk89q.worldedit.math.BlockVector3), written for this project's build and tests.
package com.sk89q.worldedit.math;

/**
 * A block position.
 */
public class BlockVector3 {

	private final int x;
	private final int y;
	private final int z;

	private BlockVector3(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockVector3 at(int x, int y, int z) {
		return new BlockVector3(x, y, z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

}
