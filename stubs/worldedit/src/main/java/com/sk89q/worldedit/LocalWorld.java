// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.LocalWorld), written for this project's build and tests.
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

/**
 * A world that an edit session changes.
 */
public abstract class LocalWorld implements World {

	/**
	 * Sets the block at the point (coordinates rounded down) to the material.
	 */
	public abstract void setBlock(Vector point, org.bukkit.Material material);

}
