// Stand-in for the core library's cross-version material (be.galribex.pyrcore.lib.material.Mat), written for this project's build and tests.
package be.galribex.pyrcore.lib.material;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * A material under its modern (1.13) name, mapped to the legacy Material name and durability (data
 * value) of the running 1.12.2 server. Materials without a named constant are created on demand
 * from a legacy Material and durability, so every item and block has a Mat.
 */
public final class Mat {

	private static final List<Mat> KNOWN = new ArrayList<Mat>();

	public static final Mat ACTIVATOR_RAIL = new Mat("ACTIVATOR_RAIL", "ACTIVATOR_RAIL", 0);
	public static final Mat ANVIL = new Mat("ANVIL", "ANVIL", 0);
	public static final Mat APPLE = new Mat("APPLE", "APPLE", 0);
	public static final Mat ARROW = new Mat("ARROW", "ARROW", 0);
	public static final Mat BAKED_POTATO = new Mat("BAKED_POTATO", "BAKED_POTATO", 0);
	public static final Mat BLAZE_ROD = new Mat("BLAZE_ROD", "BLAZE_ROD", 0);
	public static final Mat BOOK = new Mat("BOOK", "BOOK", 0);
	public static final Mat BUCKET = new Mat("BUCKET", "BUCKET", 0);
	public static final Mat CHAINMAIL_CHESTPLATE = new Mat("CHAINMAIL_CHESTPLATE", "CHAINMAIL_CHESTPLATE", 0);
	public static final Mat CHEST = new Mat("CHEST", "CHEST", 0);
	public static final Mat CLOCK = new Mat("CLOCK", "WATCH", 0);
	public static final Mat COAL = new Mat("COAL", "COAL", 0);
	public static final Mat COBBLESTONE = new Mat("COBBLESTONE", "COBBLESTONE", 0);
	public static final Mat COMPASS = new Mat("COMPASS", "COMPASS", 0);
	public static final Mat CYAN_DYE = new Mat("CYAN_DYE", "INK_SACK", 6);
	public static final Mat DIAMOND = new Mat("DIAMOND", "DIAMOND", 0);
	public static final Mat DIAMOND_PICKAXE = new Mat("DIAMOND_PICKAXE", "DIAMOND_PICKAXE", 0);
	public static final Mat DIAMOND_SWORD = new Mat("DIAMOND_SWORD", "DIAMOND_SWORD", 0);
	public static final Mat DIRT = new Mat("DIRT", "DIRT", 0);
	public static final Mat EGG = new Mat("EGG", "EGG", 0);
	public static final Mat ENCHANTED_BOOK = new Mat("ENCHANTED_BOOK", "ENCHANTED_BOOK", 0);
	public static final Mat FIREWORK_ROCKET = new Mat("FIREWORK_ROCKET", "FIREWORK", 0);
	public static final Mat GOLDEN_PICKAXE = new Mat("GOLDEN_PICKAXE", "GOLD_PICKAXE", 0);
	public static final Mat GOLD_INGOT = new Mat("GOLD_INGOT", "GOLD_INGOT", 0);
	public static final Mat IRON_INGOT = new Mat("IRON_INGOT", "IRON_INGOT", 0);
	public static final Mat JUKEBOX = new Mat("JUKEBOX", "JUKEBOX", 0);
	public static final Mat LADDER = new Mat("LADDER", "LADDER", 0);
	public static final Mat LEATHER_BOOTS = new Mat("LEATHER_BOOTS", "LEATHER_BOOTS", 0);
	// 1.13's MAP is the empty map, EMPTY_MAP before it
	public static final Mat MAP = new Mat("MAP", "EMPTY_MAP", 0);
	public static final Mat MINECART = new Mat("MINECART", "MINECART", 0);
	public static final Mat PAPER = new Mat("PAPER", "PAPER", 0);
	public static final Mat PLAYER_HEAD = new Mat("PLAYER_HEAD", "SKULL_ITEM", 3);
	public static final Mat POTION = new Mat("POTION", "POTION", 0);
	public static final Mat REDSTONE = new Mat("REDSTONE", "REDSTONE", 0);
	public static final Mat SIGN = new Mat("SIGN", "SIGN", 0);
	public static final Mat STICK = new Mat("STICK", "STICK", 0);
	public static final Mat STONE_BUTTON = new Mat("STONE_BUTTON", "STONE_BUTTON", 0);
	public static final Mat SUGAR = new Mat("SUGAR", "SUGAR", 0);
	public static final Mat TNT = new Mat("TNT", "TNT", 0);
	public static final Mat WRITTEN_BOOK = new Mat("WRITTEN_BOOK", "WRITTEN_BOOK", 0);

	private final String modernName;
	private final String legacyName;
	private final int durability;

	private Mat(String modernName, String legacyName, int durability) {
		this.modernName = modernName;
		this.legacyName = legacyName;
		this.durability = durability;
		KNOWN.add(this);
	}

	/**
	 * Every known Mat: the named constants, then those created on demand. Some may not exist on
	 * this server (see exists()).
	 */
	public static Mat[] values() {
		synchronized (KNOWN) {
			return KNOWN.toArray(new Mat[KNOWN.size()]);
		}
	}

	/**
	 * The Mat of an item: its material, and its durability unless the material has a damage bar
	 * (for tools the durability is wear, not a variant).
	 */
	@SuppressWarnings("deprecation")
	public static Mat from(ItemStack item) {
		return of(item.getType().name(), item.getType().getMaxDurability() > 0 ? 0 : item.getDurability());
	}

	public static Mat from(Material material) {
		return of(material.name(), 0);
	}

	/**
	 * Looks a name up: a constant's modern name (case ignored), "LEGACY_NAME:durability" as
	 * toString() writes it, or a legacy Material name. A durability other than 0 picks that variant
	 * of the material. Null when the name matches nothing on this server.
	 */
	public static Mat from(String name, int durability) {
		if (name == null) {
			return null;
		}
		String upper = name.trim().toUpperCase();
		int colon = upper.indexOf(':');
		if (colon >= 0) {
			try {
				durability = Integer.parseInt(upper.substring(colon + 1));
			} catch (NumberFormatException exception) {
				return null;
			}
			upper = upper.substring(0, colon);
		}
		for (Mat mat : values()) {
			if (mat.modernName.equals(upper)) {
				return durability == 0 || durability == mat.durability ? mat : of(mat.legacyName, durability);
			}
		}
		return Material.getMaterial(upper) == null ? null : of(upper, durability);
	}

	/**
	 * The known Mat of that legacy material and durability, created when there is none.
	 */
	private static Mat of(String legacyName, int durability) {
		synchronized (KNOWN) {
			for (Mat mat : KNOWN) {
				if (mat.legacyName.equals(legacyName) && mat.durability == durability) {
					return mat;
				}
			}
			return new Mat(durability == 0 ? legacyName : legacyName + ":" + durability, legacyName, durability);
		}
	}

	private Material getMaterial() {
		return Material.getMaterial(legacyName);
	}

	/**
	 * Whether the running server has this material.
	 */
	public boolean exists() {
		return getMaterial() != null;
	}

	public boolean isAir() {
		return "AIR".equals(legacyName);
	}

	/**
	 * Same material, and same data value when this Mat is a variant.
	 */
	@SuppressWarnings("deprecation")
	public boolean isMat(Block block) {
		return block.getType() == getMaterial() && (durability == 0 || block.getData() == durability);
	}

	public boolean isMat(Material material) {
		return material == getMaterial();
	}

	@SuppressWarnings("deprecation")
	public void setBlock(Block block) {
		block.setType(getMaterial());
		if (durability != 0) {
			block.setData((byte) durability);
		}
	}

	/**
	 * The legacy data value (6 for CYAN_DYE, 3 for PLAYER_HEAD, 0 for most).
	 */
	public int getDurability() {
		return durability;
	}

	public String getModernName() {
		return modernName;
	}

	/**
	 * A new stack of one, of this material and durability.
	 */
	public ItemStack getNewCurrentStack() {
		return new ItemStack(getMaterial(), 1, (short) durability);
	}

	/**
	 * The name from(String, int) reads back.
	 */
	@Override
	public String toString() {
		return modernName;
	}
}
