// Stand-in for the dynmap API (org.dynmap.markers.MarkerSet), written for this project's build and tests.
package org.dynmap.markers;

import java.util.HashMap;
import java.util.Map;

/**
 * A layer of markers, by id.
 */
public class MarkerSet {

	private MarkerAPI api;
	private String id;
	private Map<String, Marker> markers = new HashMap<String, Marker>();

	MarkerSet(MarkerAPI api, String id) {
		this.api = api;
		this.id = id;
	}

	public String getMarkerSetID() { return id; }

	/**
	 * Null for an unknown id.
	 */
	public Marker findMarker(String id) { return markers.get(id); }

	/**
	 * Null when a marker with this id exists in the set. With markup the label is HTML.
	 */
	public Marker createMarker(String id, String label, boolean markup, String world, double x, double y, double z, MarkerIcon icon, boolean persistent) {
		if (markers.containsKey(id)) return null;
		Marker marker = new Marker(this, id, label, world, x, y, z, icon);
		markers.put(id, marker);
		return marker;
	}

	/**
	 * Removes the set and its markers. Deleting it again does nothing.
	 */
	public void deleteMarkerSet() {
		markers.clear();
		api.removeMarkerSet(this);
	}

	void removeMarker(Marker marker) { markers.remove(marker.getMarkerID(), marker); }
}
