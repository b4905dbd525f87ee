// Stand-in for the Bukkit API (org.bukkit.Material, legacy 1.12.2 names), written for this project's build and tests.
package org.bukkit;

/** Block and item types, by their 1.12.2 names; only those this project and its stand-ins use. */
public enum Material {
	AIR,
	// blocks
	STONE, GRASS, DIRT, COBBLESTONE, WOOD, LOG, WATER, STATIONARY_WATER, LAVA, STATIONARY_LAVA, TNT, CHEST, LADDER,
	ACTIVATOR_RAIL, STONE_BUTTON, LEVER, STONE_PLATE, WOOD_PLATE, IRON_PLATE, GOLD_PLATE, JUKEBOX, ANVIL, CROPS, CARROT,
	POTATO,
	// items
	APPLE, ARROW, BAKED_POTATO, BLAZE_ROD, BOOK, BOOK_AND_QUILL, WRITTEN_BOOK, ENCHANTED_BOOK, BUCKET, WATER_BUCKET,
	LAVA_BUCKET, MILK_BUCKET, CHAINMAIL_CHESTPLATE(240), WATCH, COAL, COMPASS, INK_SACK, DIAMOND, DIAMOND_PICKAXE(1561),
	DIAMOND_SWORD(1561), EGG, FIREWORK, GOLD_PICKAXE(32), GOLD_INGOT, IRON_INGOT, LEATHER_BOOTS(65), MAP, EMPTY_MAP,
	MINECART, PAPER, SKULL_ITEM, POTION, REDSTONE, SIGN, STICK, SUGAR, WHEAT, FLINT_AND_STEEL(64);

	private final short maxDurability;

	Material() {
		this(0);
	}

	Material(int maxDurability) {
		this.maxDurability = (short) maxDurability;
	}

	/** The uses a tool or armour piece has (its damage bar); 0 for other types. */
	public short getMaxDurability() {
		return maxDurability;
	}

	/** The material of that exact name (case-insensitive); null if none. */
	public static Material getMaterial(String name) {
		if (name == null) return null;
		try {
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
