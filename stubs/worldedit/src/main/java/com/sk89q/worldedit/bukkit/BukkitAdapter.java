// Stand-in for the WorldEdit 7 API (com.sk89q.worldedit.bukkit.BukkitAdapter), written for this project's build and tests.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import org.bukkit.Location;

/**
 * Turns Bukkit worlds and locations into WorldEdit ones.
 */
public class BukkitAdapter {

	public static World adapt(org.bukkit.World world) {
		return new BukkitWorld(world);
	}

	/**
	 * The block that contains the location.
	 */
	public static BlockVector3 asBlockVector(Location location) {
		return BlockVector3.at((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
	}

}
