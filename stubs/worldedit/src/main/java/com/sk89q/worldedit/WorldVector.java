// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.WorldVector), written for this project's build and tests.
package com.sk89q.worldedit;

/**
 * A point in a world (the stand-in keeps only the point).
 */
public class WorldVector extends Vector {

	public WorldVector(LocalWorld world, double x, double y, double z) {
		super(x, y, z);
	}

}
