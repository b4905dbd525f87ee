// Stand-in for the dynmap API (org.dynmap.markers.MarkerIcon), written for this project's build and tests.
package org.dynmap.markers;

/**
 * An icon markers are drawn with.
 */
public class MarkerIcon {

	private String id;

	MarkerIcon(String id) {
		this.id = id;
	}

	public String getMarkerIconID() { return id; }
}
