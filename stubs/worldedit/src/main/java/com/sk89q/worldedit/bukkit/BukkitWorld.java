// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.bukkit.BukkitWorld), written for this project's build and tests.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.LocalWorld;
import com.sk89q.worldedit.Vector;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * A Bukkit world for WorldEdit.
 */
public class BukkitWorld extends LocalWorld {

	private final World world;

	public BukkitWorld(World world) {
		this.world = world;
	}

	@Override
	public String getName() {
		return world.getName();
	}

	@Override
	public void setBlock(Vector point, Material material) {
		world.getBlockAt((int) Math.floor(point.getX()), (int) Math.floor(point.getY()), (int) Math.floor(point.getZ())).setType(material);
	}

}
