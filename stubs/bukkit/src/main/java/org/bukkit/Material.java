// Stand-in for the Bukkit API (org.bukkit.Material, legacy 1.12.2 names), written for this project's build and tests.
package org.bukkit;

/** Block and item types, by their 1.12.2 names; only those this project and its stand-ins use. */
public enum Material {
	AIR(true),
	// blocks
	STONE(true), GRASS(true), DIRT(true), COBBLESTONE(true), WOOD(true), LOG(true), WATER(true), STATIONARY_WATER(true),
	LAVA(true), STATIONARY_LAVA(true), TNT(true), CHEST(true), FIRE(true), LADDER(true), ACTIVATOR_RAIL(true),
	STONE_BUTTON(true), STONE_PLATE(true), JUKEBOX(true), ANVIL(true), SIGN_POST(true), WALL_SIGN(true), CROPS(true),
	CARROT(true), POTATO(true), BED_BLOCK(true), FURNACE(true), WORKBENCH(true), ENCHANTMENT_TABLE(true), SKULL(true),
	// items
	APPLE(false), ARROW(false), BAKED_POTATO(false), BLAZE_ROD(false), BOOK(false), BOOK_AND_QUILL(false),
	WRITTEN_BOOK(false), ENCHANTED_BOOK(false), BUCKET(false), WATER_BUCKET(false), LAVA_BUCKET(false), MILK_BUCKET(false),
	CHAINMAIL_CHESTPLATE(false, 240), WATCH(false), COAL(false), COMPASS(false), INK_SACK(false), DIAMOND(false),
	DIAMOND_PICKAXE(false, 1561), DIAMOND_SWORD(false, 1561), EGG(false), FIREWORK(false), GOLD_PICKAXE(false, 32), GOLD_INGOT(false),
	IRON_INGOT(false), LEATHER_BOOTS(false, 65), MAP(false), EMPTY_MAP(false), MINECART(false), PAPER(false),
	SKULL_ITEM(false), POTION(false), REDSTONE(false), SIGN(false), STICK(false), SUGAR(false), WHEAT(false),
	SEEDS(false), CARROT_ITEM(false), POTATO_ITEM(false), FLINT_AND_STEEL(false, 64);

	private final boolean block;
	private final short maxDurability;

	Material(boolean block) {
		this(block, 0);
	}

	Material(boolean block, int maxDurability) {
		this.block = block;
		this.maxDurability = (short) maxDurability;
	}

	/** The uses a tool or armour piece has (its damage bar); 0 for other types. */
	public short getMaxDurability() {
		return maxDurability;
	}

	/** True for a type that can be placed as a block. */
	public boolean isBlock() {
		return block;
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
