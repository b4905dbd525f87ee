// Stand-in for the WorldGuard API (com.sk89q.worldguard.protection.ApplicableRegionSet), written for this project's build and tests.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.List;

/**
 * The regions that apply at a position.
 */
public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

	private final List<ProtectedRegion> regions;

	public ApplicableRegionSet(List<ProtectedRegion> regions) {
		this.regions = regions;
	}

	@Override
	public Iterator<ProtectedRegion> iterator() {
		return regions.iterator();
	}

}
