// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment, Minecraft 1.12.2), written for this project's build and tests.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

/** An enchantment; the constants are all there are. */
public final class Enchantment {

	/**
	 * Each constant adds itself here as it is built, so getByName and values know every constant
	 * once the class loads. In Bukkit the class is abstract, the constants are wrappers, and the
	 * server registers the real enchantments, which plug-ins can add to.
	 */
	private static final List<Enchantment> ALL = new ArrayList<Enchantment>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment(0, "PROTECTION_ENVIRONMENTAL");
	public static final Enchantment PROTECTION_FIRE = new Enchantment(1, "PROTECTION_FIRE");
	public static final Enchantment PROTECTION_FALL = new Enchantment(2, "PROTECTION_FALL");
	public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment(3, "PROTECTION_EXPLOSIONS");
	public static final Enchantment PROTECTION_PROJECTILE = new Enchantment(4, "PROTECTION_PROJECTILE");
	public static final Enchantment OXYGEN = new Enchantment(5, "OXYGEN");
	public static final Enchantment WATER_WORKER = new Enchantment(6, "WATER_WORKER");
	public static final Enchantment THORNS = new Enchantment(7, "THORNS");
	public static final Enchantment DEPTH_STRIDER = new Enchantment(8, "DEPTH_STRIDER");
	public static final Enchantment FROST_WALKER = new Enchantment(9, "FROST_WALKER");
	public static final Enchantment BINDING_CURSE = new Enchantment(10, "BINDING_CURSE");
	public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL");
	public static final Enchantment DAMAGE_UNDEAD = new Enchantment(17, "DAMAGE_UNDEAD");
	public static final Enchantment DAMAGE_ARTHROPODS = new Enchantment(18, "DAMAGE_ARTHROPODS");
	public static final Enchantment KNOCKBACK = new Enchantment(19, "KNOCKBACK");
	public static final Enchantment FIRE_ASPECT = new Enchantment(20, "FIRE_ASPECT");
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment(21, "LOOT_BONUS_MOBS");
	public static final Enchantment SWEEPING_EDGE = new Enchantment(22, "SWEEPING_EDGE");
	public static final Enchantment DIG_SPEED = new Enchantment(32, "DIG_SPEED");
	public static final Enchantment SILK_TOUCH = new Enchantment(33, "SILK_TOUCH");
	public static final Enchantment DURABILITY = new Enchantment(34, "DURABILITY");
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment(35, "LOOT_BONUS_BLOCKS");
	public static final Enchantment ARROW_DAMAGE = new Enchantment(48, "ARROW_DAMAGE");
	public static final Enchantment ARROW_KNOCKBACK = new Enchantment(49, "ARROW_KNOCKBACK");
	public static final Enchantment ARROW_FIRE = new Enchantment(50, "ARROW_FIRE");
	public static final Enchantment ARROW_INFINITE = new Enchantment(51, "ARROW_INFINITE");
	public static final Enchantment LUCK = new Enchantment(61, "LUCK");
	public static final Enchantment LURE = new Enchantment(62, "LURE");
	public static final Enchantment MENDING = new Enchantment(70, "MENDING");
	public static final Enchantment VANISHING_CURSE = new Enchantment(71, "VANISHING_CURSE");

	private final int id;
	private final String name;

	/**
	 * Every instance comes from the constants above, so no custom enchantment can exist here.
	 */
	private Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
		ALL.add(this);
	}

	/** The unique name, e.g. "SILK_TOUCH". */
	public String getName() {
		return name;
	}

	/** The enchantment of that name; null if none. */
	public static Enchantment getByName(String name) {
		for (Enchantment e : ALL) {
			if (e.name.equals(name)) return e;
		}
		return null;
	}

	public static Enchantment[] values() {
		return ALL.toArray(new Enchantment[0]);
	}

	@Override
	public String toString() {
		return "Enchantment[" + id + ", " + name + "]";
	}
}
