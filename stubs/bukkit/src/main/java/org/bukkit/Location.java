// Stand-in for the Bukkit API (org.bukkit.Location), written for this project's build and tests.
package org.bukkit;

import org.bukkit.block.Block;

/** A mutable position in a world, with a facing (yaw, pitch). */
public class Location implements Cloneable {

	private World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0f, 0f);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	/** The block at this position, in this location's world. */
	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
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

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** Moves this location and returns it (not a copy). */
	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/** @throws IllegalArgumentException if the other location is null or in another world */
	public double distance(Location o) {
		if (o == null || o.getWorld() == null || getWorld() == null) throw new IllegalArgumentException("Cannot measure distance to a null world");
		if (!o.getWorld().equals(getWorld())) throw new IllegalArgumentException("Cannot measure distance between " + getWorld().getName() + " and " + o.getWorld().getName());
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) return false;
		Location o = (Location) obj;
		return (world == null ? o.world == null : world.equals(o.world)) && Double.compare(x, o.x) == 0 && Double.compare(y, o.y) == 0
				&& Double.compare(z, o.z) == 0 && Float.compare(yaw, o.yaw) == 0 && Float.compare(pitch, o.pitch) == 0;
	}

	@Override
	public int hashCode() {
		// Bukkit's Location seeds the hash with 3 before mixing in the world; this stub starts
		// from the world's hash, so values differ from the real class, though equal locations
		// still hash alike.
		int hash = world == null ? 0 : world.hashCode();
		hash = 19 * hash + Double.valueOf(x).hashCode();
		hash = 19 * hash + Double.valueOf(y).hashCode();
		hash = 19 * hash + Double.valueOf(z).hashCode();
		hash = 19 * hash + Float.floatToIntBits(pitch);
		return 19 * hash + Float.floatToIntBits(yaw);
	}

	@Override
	public String toString() {
		return "Location{world=" + world + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
