// Stand-in for the core library (be.galribex.pyrcore.lib.util.Utils), written for this project's build and tests.
package be.galribex.pyrcore.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.HorseJumpEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import be.galribex.pyrcore.lib.data.DataManager;

/**
 * Static helpers shared by the core library and its plug-ins.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * True on a 1.13 or newer server.
	 */
	public static final boolean IS_1_13 = ServerVersion.CURRENT.isAtLeast(ServerVersion.MC_1_13);
	public static final Random RANDOM = new Random();

	private static final Gson ITEM_GSON = new Gson();

	// ------------------------------------------------------------------------------------------
	// Collections
	// ------------------------------------------------------------------------------------------

	/**
	 * A new mutable list of the given elements.
	 */
	@SafeVarargs
	public static <T> List<T> asList(T... elements) {
		List<T> list = new ArrayList<T>();
		Collections.addAll(list, elements);
		return list;
	}

	/**
	 * A new mutable list holding a copy of the collection.
	 */
	public static <T> List<T> asList(Collection<? extends T> collection) {
		return new ArrayList<T>(collection);
	}

	/**
	 * One list of the given objects, where a collection contributes each of its elements and a
	 * null contributes nothing.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> asListMultiple(Object... objects) {
		List<T> list = new ArrayList<T>();
		for (Object object : objects) {
			if (object instanceof Collection) list.addAll((Collection<T>) object);
			else if (object != null) list.add((T) object);
		}
		return list;
	}

	/**
	 * A map of key, value, key, value... in that order.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> asMap(Object... keysAndValues) {
		Map<K, V> map = new LinkedHashMap<K, V>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
		}
		return map;
	}

	public static <T> List<T> asReverseList(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}

	public static <T> List<T> asSortedList(Collection<T> collection, Comparator<? super T> comparator) {
		List<T> copy = new ArrayList<T>(collection);
		Collections.sort(copy, comparator);
		return copy;
	}

	/**
	 * A new empty mutable list, raw so that it can be assigned or cast to any list type.
	 */
	@SuppressWarnings("rawtypes")
	public static List emptyList() {
		return new ArrayList();
	}

	public static <T> List<T> emptyList(Class<T> type) {
		return new ArrayList<T>();
	}

	/**
	 * Each string with the prefix put before it.
	 */
	public static List<String> addBeforeAll(Collection<String> strings, String prefix) {
		List<String> list = new ArrayList<String>();
		for (String string : strings) list.add(prefix + string);
		return list;
	}

	public static boolean containsIgnoreCase(Collection<String> strings, String value) {
		for (String string : strings) {
			if (string == null ? value == null : string.equalsIgnoreCase(value)) return true;
		}
		return false;
	}

	/**
	 * True when the list is null, empty, or holds only lines without visible text.
	 */
	public static boolean isContentEmpty(List<String> lines) {
		if (lines == null) return true;
		for (String line : lines) {
			if (line != null && !unformat(line).trim().isEmpty()) return false;
		}
		return true;
	}

	/**
	 * A random element of the list, or null when it is empty.
	 */
	public static <T> T random(List<T> list) {
		return list.isEmpty() ? null : list.get(RANDOM.nextInt(list.size()));
	}

	public static <T> T randomColl(Collection<T> collection) {
		return random(new ArrayList<T>(collection));
	}

	/**
	 * The elements' strings joined with "," (display = false, read back by split(",", ...)) or
	 * with ", " (display = true).
	 */
	public static String asNiceString(Collection<?> collection, boolean display) {
		StringBuilder builder = new StringBuilder();
		for (Object element : collection) {
			if (builder.length() > 0) builder.append(display ? ", " : ",");
			builder.append(element);
		}
		return builder.toString();
	}

	/**
	 * The text cut at each separator, each part trimmed; empty parts are kept only if keepEmpty.
	 * A null text gives an empty list.
	 */
	public static List<String> split(String separator, String text, boolean keepEmpty) {
		List<String> parts = new ArrayList<String>();
		if (text == null) return parts;
		int start = 0;
		while (true) {
			int end = text.indexOf(separator, start);
			String part = (end < 0 ? text.substring(start) : text.substring(start, end)).trim();
			if (keepEmpty || !part.isEmpty()) parts.add(part);
			if (end < 0) return parts;
			start = end + separator.length();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Numbers and time
	// ------------------------------------------------------------------------------------------

	/**
	 * A random int between min and max, both included.
	 */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static double randomDouble(double min, double max) {
		return min + RANDOM.nextDouble() * (max - min);
	}

	/**
	 * The number with at most two decimals and no trailing zeros, e.g. "1.5", "2".
	 */
	public static String round(double value) {
		return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	public static int getRoundedUp(double value) {
		return (int) Math.ceil(value);
	}

	public static long getMinutesInMillis(int minutes) {
		return minutes * 60000L;
	}

	public static long getSecondsInMillis(int seconds) {
		return seconds * 1000L;
	}

	/**
	 * A duration such as "1d 2h 3m 4s" (zero parts left out, "0s" for nothing).
	 */
	public static String formatDurationMillis(long millis) {
		long seconds = millis / 1000L;
		long[] amounts = { seconds / 86400L, seconds / 3600L % 24L, seconds / 60L % 60L, seconds % 60L };
		String[] units = { "d", "h", "m", "s" };
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < amounts.length; i++) {
			if (amounts[i] > 0) builder.append(builder.length() > 0 ? " " : "").append(amounts[i]).append(units[i]);
		}
		return builder.length() == 0 ? "0s" : builder.toString();
	}

	public static String formatDurationSeconds(int seconds) {
		return formatDurationMillis(seconds * 1000L);
	}

	public static boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException | NullPointerException exception) {
			return false;
		}
	}

	public static boolean isDouble(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException | NullPointerException exception) {
			return false;
		}
	}

	/**
	 * True when the text is not empty and holds only letters and digits.
	 */
	public static boolean isAlphanumeric(String text) {
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	/**
	 * "s" when the amount is more than one, else "".
	 */
	public static String getPlural(int amount) {
		return amount > 1 ? "s" : "";
	}

	public static String getPluralFor(String word, int amount) {
		return word + getPlural(amount);
	}

	// ------------------------------------------------------------------------------------------
	// Text
	// ------------------------------------------------------------------------------------------

	/**
	 * '&' colour codes turned into '§' ones.
	 */
	public static String format(String text) {
		return text == null ? null : text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	/**
	 * The text without its colour codes ('§' and '&').
	 */
	public static String unformat(String text) {
		return text == null ? null : text.replaceAll("[\u00a7&][0-9a-fk-orA-FK-OR]", "");
	}

	/**
	 * The text cut between words into lines of at most maxLength visible characters (a longer word
	 * stays whole), a line break in the text starting a new line; every line after the first starts
	 * with the prefix.
	 */
	public static List<String> separateSentence(String text, int maxLength, String prefix) {
		List<String> lines = new ArrayList<String>();
		for (String paragraph : text.split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				if (!line.isEmpty() && unformat(line + " " + word).length() > maxLength) {
					lines.add(line);
					line = word;
				} else {
					line = line.isEmpty() ? word : line + " " + word;
				}
			}
			lines.add(line);
		}
		for (int i = 1; i < lines.size(); i++) lines.set(i, prefix + lines.get(i));
		return lines;
	}

	/**
	 * A space put before each capital that follows a lower-case letter: "ParticleType" gives
	 * "Particle Type".
	 */
	public static String separateOnCaps(String text) {
		return text.replaceAll("([a-z])([A-Z])", "$1 $2");
	}

	/**
	 * The text with PlaceholderAPI's placeholders filled for the player when that plug-in is
	 * enabled, else the text unchanged.
	 */
	public static String fillPlaceholderAPI(Player player, String text) {
		Plugin placeholderAPI = getPlugin("PlaceholderAPI");
		if (text == null || placeholderAPI == null || !placeholderAPI.isEnabled()) return text;
		try {
			Class<?> api = Class.forName("me.clip.placeholderapi.PlaceholderAPI", true, placeholderAPI.getClass().getClassLoader());
			return (String) api.getMethod("setPlaceholders", Player.class, String.class).invoke(null, player, text);
		} catch (ReflectiveOperationException exception) {
			exception.printStackTrace();
			return text;
		}
	}

	/**
	 * The title of a menu opened from another one: "parent > child", or the child alone when that
	 * is longer than the 32 characters an inventory title may have (the child then cut at 32).
	 */
	public static String getNewInventoryName(String parentTitle, String childTitle) {
		String title = parentTitle + " > " + childTitle;
		if (title.length() <= 32) return title;
		return childTitle.length() <= 32 ? childTitle : childTitle.substring(0, 32);
	}

	/**
	 * The smallest chest size (9 to 54) that holds that many items.
	 */
	public static int getInventorySize(int itemCount) {
		int rows = (itemCount + 8) / 9;
		return Math.max(1, Math.min(6, rows)) * 9;
	}

	public static boolean equals(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}

	// ------------------------------------------------------------------------------------------
	// Reflection, enums and files
	// ------------------------------------------------------------------------------------------

	/**
	 * Whether the object is an instance of the type; for a Class object, whether that class is the
	 * type or a subtype of it.
	 */
	public static boolean instanceOf(Object object, Class<?> type) {
		if (object instanceof Class) return type.isAssignableFrom((Class<?>) object);
		return type.isInstance(object);
	}

	/**
	 * The constant of that name (exact, else upper-cased), or null for a null or unknown name.
	 */
	public static <E extends Enum<E>> E valueOfOrNull(Class<E> type, String name) {
		if (name == null) return null;
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equals(name)) return constant;
		}
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equals(name.toUpperCase())) return constant;
		}
		return null;
	}

	public static PotionEffectType potionEffectTypeOrNull(String name) {
		return name == null ? null : PotionEffectType.getByName(name.toUpperCase());
	}

	public static String getFileNameWithoutExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * The object read from a JSON file, or null when the file is missing or can't be read (the
	 * error printed when logError is true).
	 */
	public static <T> T loadFromGson(Class<T> type, File file, boolean logError, Gson gson) {
		if (!file.exists()) return null;
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return gson.fromJson(reader, type);
		} catch (Exception exception) {
			if (logError) {
				Bukkit.getLogger().severe("Could not read " + file + ": " + exception);
			}
			return null;
		}
	}

	/**
	 * Writes the object as JSON to the file (parent folders created); false when that failed.
	 */
	public static boolean saveToGson(Object object, File file, Gson gson) {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			gson.toJson(object, writer);
			return true;
		} catch (IOException exception) {
			Bukkit.getLogger().severe("Could not write " + file + ": " + exception);
			return false;
		}
	}

	/**
	 * A Gson builder that knows the core's types (PCUser as its "uuid_profile" string).
	 */
	public static GsonBuilder createGsonBuilder() {
		return DataManager.createGsonBuilder();
	}

	// ------------------------------------------------------------------------------------------
	// Server
	// ------------------------------------------------------------------------------------------

	public static List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(Bukkit.getOnlinePlayers());
	}

	@SuppressWarnings("deprecation")
	public static OfflinePlayer getOfflinePlayer(UUID uniqueId) {
		return Bukkit.getOfflinePlayer(uniqueId);
	}

	public static Plugin getPlugin(String name) {
		return Bukkit.getPluginManager().getPlugin(name);
	}

	public static boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	/**
	 * Getters tried in this order on an event to find the player behind it.
	 */
	private static final String[] ACTOR_GETTERS = { "getPlayer", "getWhoClicked", "getEnchanter", "getEntered", "getExited", "getOwner", "getDamager", "getKiller", "getEntity" };

	/**
	 * The player who caused an event, or null: the player of a PlayerEvent, the dead player of a
	 * PlayerDeathEvent, the killer of another death, the shooter of a projectile (potion,
	 * experience bottle), the rider of a jumping horse; for any other event, the first of getPlayer(), getWhoClicked(), getEnchanter(),
	 * getEntered(), getExited(), getOwner(), getDamager(), getKiller(), getEntity() that returns a
	 * player (so other plug-ins' events work too).
	 */
	public static Player getEventActor(Event event) {
		if (event instanceof PlayerEvent) return ((PlayerEvent) event).getPlayer();
		if (event instanceof PlayerDeathEvent) return ((PlayerDeathEvent) event).getEntity();
		if (event instanceof EntityDeathEvent) return ((EntityDeathEvent) event).getEntity().getKiller();
		if (event instanceof ProjectileHitEvent) {
			ProjectileSource shooter = ((ProjectileHitEvent) event).getEntity().getShooter();
			return shooter instanceof Player ? (Player) shooter : null;
		}
		if (event instanceof HorseJumpEvent) {
			for (Entity passenger : ((HorseJumpEvent) event).getEntity().getPassengers()) {
				if (passenger instanceof Player) return (Player) passenger;
			}
			return null;
		}
		for (String getter : ACTOR_GETTERS) {
			try {
				Object actor = event.getClass().getMethod(getter).invoke(event);
				if (actor instanceof Player) return (Player) actor;
			} catch (ReflectiveOperationException exception) {
				// this event has no such getter
			}
		}
		return null;
	}

	/**
	 * Hides the player from every other online player.
	 */
	@SuppressWarnings("deprecation")
	public static void hideFromAll(Player player) {
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (!other.equals(player)) other.hidePlayer(player);
		}
	}

	@SuppressWarnings("deprecation")
	public static void showToAll(Player player) {
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (!other.equals(player)) other.showPlayer(player);
		}
	}

	/**
	 * Back to the default fly speed, 0.1.
	 */
	public static void resetFlySpeed(Player player) {
		player.setFlySpeed(0.1f);
	}

	/**
	 * Back to the default walk speed, 0.2.
	 */
	public static void resetWalkSpeed(Player player) {
		player.setWalkSpeed(0.2f);
	}

	/**
	 * The distance between two locations, Double.MAX_VALUE when they are in different worlds.
	 */
	public static double distance(Location first, Location second) {
		if (first.getWorld() == null || !first.getWorld().equals(second.getWorld())) return Double.MAX_VALUE;
		return first.distance(second);
	}

	/**
	 * Whether both locations are in the same block of the same world.
	 */
	public static boolean coordsEquals(Location first, Location second) {
		return first != null && second != null && equals(first.getWorld(), second.getWorld()) && first.getBlockX() == second.getBlockX()
				&& first.getBlockY() == second.getBlockY() && first.getBlockZ() == second.getBlockZ();
	}

	/**
	 * Whether the location is in the box between two corners (blocks of the corners included).
	 */
	public static boolean isLocInArea(Location location, Location corner1, Location corner2) {
		if (!equals(location.getWorld(), corner1.getWorld()) || !equals(location.getWorld(), corner2.getWorld())) return false;
		return between(location.getBlockX(), corner1.getBlockX(), corner2.getBlockX()) && between(location.getBlockY(), corner1.getBlockY(), corner2.getBlockY())
				&& between(location.getBlockZ(), corner1.getBlockZ(), corner2.getBlockZ());
	}

	private static boolean between(int value, int bound1, int bound2) {
		return value >= Math.min(bound1, bound2) && value <= Math.max(bound1, bound2);
	}

	/**
	 * The blocks whose centre lies within the radius of the centre, with their distance to it.
	 */
	public static Map<Block, Double> getBlocksRound(Location center, double radius) {
		Map<Block, Double> blocks = new LinkedHashMap<Block, Double>();
		int r = (int) Math.ceil(radius);
		for (int x = center.getBlockX() - r; x <= center.getBlockX() + r; x++) {
			for (int y = center.getBlockY() - r; y <= center.getBlockY() + r; y++) {
				for (int z = center.getBlockZ() - r; z <= center.getBlockZ() + r; z++) {
					Location blockCenter = new Location(center.getWorld(), x + 0.5d, y + 0.5d, z + 0.5d);
					double distance = blockCenter.distance(center);
					if (distance <= radius) blocks.put(center.getWorld().getBlockAt(x, y, z), distance);
				}
			}
		}
		return blocks;
	}

	/**
	 * Whether the block is a crop that grows in stages (wheat, carrots, potatoes, beetroots,
	 * nether wart), under its 1.12 or 1.13 material name.
	 */
	public static boolean isCrops(Block block) {
		return getMaxAge(block) > 0;
	}

	/**
	 * Whether a crop block has reached its last growth stage.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isFullyGrown(Block block) {
		return block.getData() >= getMaxAge(block);
	}

	private static int getMaxAge(Block block) {
		String material = block.getType().name();
		if (material.equals("CROPS") || material.equals("WHEAT") || material.equals("CARROT") || material.equals("CARROTS") || material.equals("POTATO")
				|| material.equals("POTATOES")) {
			return 7;
		}
		if (material.equals("BEETROOT_BLOCK") || material.equals("BEETROOTS") || material.equals("NETHER_WARTS") || material.equals("NETHER_WART")) {
			return 3;
		}
		return 0;
	}

	/**
	 * What serializeItem keeps of an item.
	 */
	private static final class ItemJson {
		private String type;
		private int amount;
		private short durability;
		private String name;
		private List<String> lore;
		private Map<String, Integer> enchants = new LinkedHashMap<String, Integer>();
	}

	/**
	 * The item (type, amount, durability, name, lore, enchantments) as a JSON text, read back by
	 * unserializeItem.
	 */
	public static String serializeItem(ItemStack item) {
		ItemJson json = new ItemJson();
		json.type = item.getType().name();
		json.amount = item.getAmount();
		json.durability = item.getDurability();
		if (item.hasItemMeta()) {
			ItemMeta meta = item.getItemMeta();
			json.name = meta.hasDisplayName() ? meta.getDisplayName() : null;
			json.lore = meta.hasLore() ? meta.getLore() : null;
		}
		for (Map.Entry<Enchantment, Integer> enchant : item.getEnchantments().entrySet()) {
			json.enchants.put(enchant.getKey().getName(), enchant.getValue());
		}
		return ITEM_GSON.toJson(json);
	}

	/**
	 * The item written by serializeItem, or null when the text isn't one.
	 */
	public static ItemStack unserializeItem(String text) {
		ItemJson json;
		try {
			json = ITEM_GSON.fromJson(text, ItemJson.class);
		} catch (JsonParseException exception) {
			return null;
		}
		Material type = json == null ? null : valueOfOrNull(Material.class, json.type);
		if (type == null) return null;
		ItemStack item = new ItemStack(type, json.amount, json.durability);
		ItemMeta meta = item.getItemMeta();
		if (json.name != null) meta.setDisplayName(json.name);
		if (json.lore != null) meta.setLore(json.lore);
		for (Map.Entry<String, Integer> enchant : json.enchants.entrySet()) {
			Enchantment enchantment = Enchantment.getByName(enchant.getKey());
			if (enchantment != null) meta.addEnchant(enchantment, enchant.getValue(), true);
		}
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * A text that is the same for two items that only differ by their amount (and by it too when
	 * withAmount is true).
	 */
	public static String serializeItemKey(ItemStack item, boolean withAmount) {
		ItemStack key = item.clone();
		if (!withAmount) key.setAmount(1);
		return serializeItem(key);
	}

	/**
	 * "world,x,y,z", e.g. "world,10,64,-3.5".
	 */
	public static String serializeWXYZLocation(Location location) {
		return location.getWorld().getName() + "," + round(location.getX()) + "," + round(location.getY()) + "," + round(location.getZ());
	}

	/**
	 * The location written as "world,x,y,z", or null when the text is malformed or the world
	 * doesn't exist.
	 */
	public static Location unserializeWXYZLocation(String text) {
		if (text == null) return null;
		List<String> parts = split(",", text, true);
		if (parts.size() != 4 || !isDouble(parts.get(1)) || !isDouble(parts.get(2)) || !isDouble(parts.get(3))) return null;
		World world = Bukkit.getWorld(parts.get(0));
		if (world == null) return null;
		return new Location(world, Double.parseDouble(parts.get(1)), Double.parseDouble(parts.get(2)), Double.parseDouble(parts.get(3)));
	}

}
