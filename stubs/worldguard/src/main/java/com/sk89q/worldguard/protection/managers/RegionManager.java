// Stand-in for the WorldGuard API (com.sk89q.worldguard.protection.managers.RegionManager), written for this project's build and tests.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

/**
 * The regions of one world, by id (exact, case-sensitive).
 */
public class RegionManager {

	private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<String, ProtectedRegion>();

	/**
	 * Adds the region, replacing one with the same id.
	 */
	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	/**
	 * The region with that id, or null.
	 */
	public ProtectedRegion getRegion(String id) {
		return regions.get(id);
	}

	/**
	 * The regions that contain the block position (WorldGuard 7).
	 */
	public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
		List<ProtectedRegion> applicable = new ArrayList<ProtectedRegion>();
		for (ProtectedRegion region : regions.values()) if (region.contains(position)) applicable.add(region);
		return new ApplicableRegionSet(applicable);
	}

	/**
	 * The regions that contain the block of the location (WorldGuard 6); the location's world is not
	 * checked.
	 */
	public ApplicableRegionSet getApplicableRegions(Location location) {
		return getApplicableRegions(BukkitAdapter.asBlockVector(location));
	}

}
