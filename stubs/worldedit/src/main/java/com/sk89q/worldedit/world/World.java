// Stand-in for the WorldEdit 7 API (com.sk89q.worldedit.world.World), written for this project's build and tests.
package com.sk89q.worldedit.world;

/**
 * A world as WorldEdit (and WorldGuard) see it.
 */
public interface World {

	String getName();

}
