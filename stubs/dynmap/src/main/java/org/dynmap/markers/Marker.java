// Stand-in for the dynmap API (org.dynmap.markers.Marker), written for this project's build and tests.
package org.dynmap.markers;

/**
 * A point marker of a marker set.
 */
public class Marker {

	private MarkerSet set;
	private String id;
	private String label;
	private String world;
	private double x, y, z;
	private MarkerIcon icon;

	Marker(MarkerSet set, String id, String label, String world, double x, double y, double z, MarkerIcon icon) {
		this.set = set;
		this.id = id;
		this.label = label;
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.icon = icon;
	}

	public String getMarkerID() { return id; }
	public String getLabel() { return label; }
	public String getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public MarkerIcon getMarkerIcon() { return icon; }

	public void deleteMarker() { set.removeMarker(this); }
}
