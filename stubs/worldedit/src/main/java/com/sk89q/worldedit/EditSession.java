// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.EditSession), written for this project's build and tests.
package com.sk89q.worldedit;

import org.bukkit.Material;

/**
 * Changes blocks of one world, at most maxBlocks of them.
 */
public class EditSession {

	private final LocalWorld world;
	private final int maxBlocks;
	private int changed = 0;

	public EditSession(LocalWorld world, int maxBlocks) {
		this.world = world;
		this.maxBlocks = maxBlocks;
	}

	/**
	 * Sets the block at the point; past maxBlocks changes nothing is set and an exception is thrown.
	 */
	public void setBlock(Vector point, Material material) throws MaxChangedBlocksException {
		if (changed >= maxBlocks) throw new MaxChangedBlocksException(maxBlocks);
		world.setBlock(point, material);
		changed++;
	}

}
