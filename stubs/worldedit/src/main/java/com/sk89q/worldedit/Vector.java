// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.Vector), written for this project's build and tests.
package com.sk89q.worldedit;

/**
 * A point.
 */
public class Vector {

	private final double x;
	private final double y;
	private final double z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector add(double x, double y, double z) {
		return new Vector(this.x + x, this.y + y, this.z + z);
	}

}
