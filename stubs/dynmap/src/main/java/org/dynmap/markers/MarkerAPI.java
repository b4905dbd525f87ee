// Stand-in for the dynmap API (org.dynmap.markers.MarkerAPI), written for this project's build and tests.
package org.dynmap.markers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The marker icons (a few built-in ones) and the marker sets, by id.
 */
public class MarkerAPI {

	private Map<String, MarkerIcon> icons = new HashMap<String, MarkerIcon>();
	private Map<String, MarkerSet> markerSets = new HashMap<String, MarkerSet>();

	public MarkerAPI() {
		for (String id : new String[] { "default", "greenflag", "redflag", "blueflag" }) icons.put(id, new MarkerIcon(id));
	}

	/**
	 * Null for an unknown id.
	 */
	public MarkerIcon getMarkerIcon(String id) { return icons.get(id); }

	public Set<MarkerIcon> getMarkerIcons() { return new HashSet<MarkerIcon>(icons.values()); }

	/**
	 * Null for an unknown id.
	 */
	public MarkerSet getMarkerSet(String id) { return markerSets.get(id); }

	/**
	 * Null when a set with this id exists. Sets live in memory only, so persistent is not kept;
	 * the label and the icon limit are not kept either.
	 */
	public MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> iconLimit, boolean persistent) {
		if (markerSets.containsKey(id)) return null;
		MarkerSet set = new MarkerSet(this, id);
		markerSets.put(id, set);
		return set;
	}

	void removeMarkerSet(MarkerSet set) { markerSets.remove(set.getMarkerSetID(), set); }
}
