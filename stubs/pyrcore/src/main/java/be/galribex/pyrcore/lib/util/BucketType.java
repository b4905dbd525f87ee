// Stand-in for the core library (be.galribex.pyrcore.lib.util.BucketType), written for this project's build and tests.
package be.galribex.pyrcore.lib.util;

import org.bukkit.block.Block;

/**
 * What a bucket is filled with.
 */
public enum BucketType {

	WATER, LAVA, MILK;

	/**
	 * The type named (case ignored), or null when unknown or null.
	 */
	public static BucketType get(String name) {
		return name == null ? null : Utils.valueOfOrNull(BucketType.class, name.toUpperCase());
	}

	/**
	 * The liquid of a clicked block (water or lava, still or flowing), or null for any other block.
	 */
	public static BucketType get(Block clickedBlock) {
		if (clickedBlock == null) return null;
		String material = clickedBlock.getType().name();
		if (material.contains("WATER")) return WATER;
		if (material.contains("LAVA")) return LAVA;
		return null;
	}

}
