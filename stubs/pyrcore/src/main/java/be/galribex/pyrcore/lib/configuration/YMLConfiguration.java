// Stand-in for the core library (be.galribex.pyrcore.lib.configuration.YMLConfiguration), written for this project's build and tests.
package be.galribex.pyrcore.lib.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

import be.galribex.pyrcore.lib.PyrPlugin;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;

/**
 * A YAML file, read and written with SnakeYAML. Paths are keys joined by dots ("a.b.c"). Getters
 * give the default when the path is missing or holds another kind of value.
 */
public class YMLConfiguration {

	private final PyrPlugin plugin;
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	/**
	 * @param jarResource resource of the plug-in's jar copied to the file when the file is missing;
	 *        null for none
	 * @param createIfMissing creates an empty file when it is still missing
	 * @param load reads the file's content (false: starts empty, to rewrite the file)
	 */
	public YMLConfiguration(PyrPlugin plugin, File file, String jarResource, boolean createIfMissing, boolean load) {
		this.plugin = plugin;
		this.file = file;
		try {
			if (!file.exists() && jarResource != null) {
				InputStream resource = plugin.getResource(jarResource);
				if (resource != null) {
					file.getAbsoluteFile().getParentFile().mkdirs();
					try {
						Files.copy(resource, file.toPath());
					} finally {
						resource.close();
					}
				}
			}
			if (!file.exists() && createIfMissing) {
				file.getAbsoluteFile().getParentFile().mkdirs();
				file.createNewFile();
			}
			if (load && file.exists()) {
				try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
					Object content = new Yaml().load(reader);
					if (content instanceof Map) root = toSection((Map<?, ?>) content);
				}
			}
		} catch (IOException | YAMLException exception) {
			plugin.error("Could not load " + file + ": " + exception.getMessage());
		}
	}

	/**
	 * A copy of a map read by SnakeYAML, keys as strings, sub-maps copied the same way.
	 */
	private static Map<String, Object> toSection(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? toSection((Map<?, ?>) value) : value);
		}
		return section;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Writes the content to the file (parent folders created).
	 */
	public void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		options.setAllowUnicode(true);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		} catch (IOException exception) {
			plugin.error("Could not save " + file + ": " + exception.getMessage());
		}
	}

	// ------------------------------------------------------------------------------------------
	// Paths
	// ------------------------------------------------------------------------------------------

	/**
	 * The value at the path, null when missing.
	 */
	private Object get(String path) {
		Object current = root;
		for (String key : path.split("\\.")) {
			if (!(current instanceof Map)) return null;
			current = ((Map<?, ?>) current).get(key);
		}
		return current;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * Whether the path holds a whole number that fits an int.
	 */
	public boolean containsInt(String path) {
		Object value = get(path);
		return value instanceof Integer || value instanceof Long && (Long) value == ((Long) value).intValue();
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof Map;
	}

	/**
	 * Sets the value at the path (sections made as needed); null removes it. Enums are stored by
	 * name, collections as lists.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) return;
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) section.remove(keys[keys.length - 1]);
		else if (value instanceof Enum) section.put(keys[keys.length - 1], ((Enum<?>) value).name());
		else if (value instanceof Collection) section.put(keys[keys.length - 1], new ArrayList<Object>((Collection<?>) value));
		else section.put(keys[keys.length - 1], value);
	}

	/**
	 * The keys of the section at the path (with deep, the paths of every key under it, relative to
	 * it); none when it isn't a section.
	 */
	public List<String> getKeysForSection(String path, boolean deep) {
		List<String> keys = new ArrayList<String>();
		Object section = get(path);
		if (section instanceof Map) addKeys((Map<?, ?>) section, "", deep, keys);
		return keys;
	}

	private static void addKeys(Map<?, ?> section, String prefix, boolean deep, List<String> keys) {
		for (Map.Entry<?, ?> entry : section.entrySet()) {
			keys.add(prefix + entry.getKey());
			if (deep && entry.getValue() instanceof Map) addKeys((Map<?, ?>) entry.getValue(), prefix + entry.getKey() + ".", true, keys);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Typed getters
	// ------------------------------------------------------------------------------------------

	/**
	 * The value as text (numbers and booleans too); the default for a missing value or a section.
	 */
	public String getString(String path, String def) {
		Object value = get(path);
		return value == null || value instanceof Map ? def : String.valueOf(value);
	}

	/**
	 * getString with '&' colour codes translated.
	 */
	public String getStringFormatted(String path, String def) {
		return Utils.format(getString(path, def));
	}

	private Number getNumber(String path) {
		Object value = get(path);
		if (value instanceof Number) return (Number) value;
		if (value instanceof String && Utils.isDouble((String) value)) return Double.valueOf((String) value);
		return null;
	}

	public int getInt(String path, int def) {
		Number value = getNumber(path);
		return value == null ? def : value.intValue();
	}

	public long getLong(String path, long def) {
		Number value = getNumber(path);
		return value == null ? def : value.longValue();
	}

	public double getDouble(String path, double def) {
		Number value = getNumber(path);
		return value == null ? def : value.doubleValue();
	}

	public float getFloat(String path, float def) {
		Number value = getNumber(path);
		return value == null ? def : value.floatValue();
	}

	/**
	 * A boolean, or the text "true" / "false".
	 */
	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		if (value instanceof Boolean) return (Boolean) value;
		if ("true".equalsIgnoreCase(String.valueOf(value))) return true;
		if ("false".equalsIgnoreCase(String.valueOf(value))) return false;
		return def;
	}

	/**
	 * A new list of the lines at the path; a single value gives a one-line list.
	 */
	public List<String> getList(String path, List<String> def) {
		Object value = get(path);
		if (value == null || value instanceof Map) return def;
		List<String> list = new ArrayList<String>();
		if (value instanceof Collection) {
			for (Object element : (Collection<?>) value) list.add(String.valueOf(element));
		} else {
			list.add(String.valueOf(value));
		}
		return list;
	}

	/**
	 * getList with '&' colour codes translated.
	 */
	public List<String> getListFormatted(String path, List<String> def) {
		List<String> list = getList(path, null);
		if (list == null) return def;
		List<String> formatted = new ArrayList<String>();
		for (String line : list) formatted.add(Utils.format(line));
		return formatted;
	}

	/**
	 * The constant named at the path, or the default when missing or unknown.
	 */
	public <E extends Enum<E>> E getEnumValue(String path, Class<E> type, E def) {
		E value = Utils.valueOfOrNull(type, getString(path, null));
		return value == null ? def : value;
	}

	/**
	 * The constant named at the path (or by defName when missing), null when unknown.
	 */
	public <E extends Enum<E>> E getEnumValue(String path, Class<E> type, String defName) {
		return Utils.valueOfOrNull(type, getString(path, defName));
	}

	/**
	 * The Mat named at the path, or the default when missing or unknown.
	 */
	public Mat getMat(String path, int durability, Mat def) {
		String name = getString(path, null);
		Mat mat = name == null ? null : Mat.from(name, durability);
		return mat == null ? def : mat;
	}

	/**
	 * The location written "world,x,y,z" at the path, or the default.
	 */
	public Location getLocationWXYZ(String path, Location def) {
		Location location = Utils.unserializeWXYZLocation(getString(path, null));
		return location == null ? def : location;
	}

	/**
	 * Writes the location as "world,x,y,z" (null removes it).
	 */
	public void setLocation(String path, Location location) {
		set(path, location == null ? null : Utils.serializeWXYZLocation(location));
	}

	// ------------------------------------------------------------------------------------------
	// Items
	// ------------------------------------------------------------------------------------------

	/**
	 * The item at the path, its id the path's last key; null when it has no known type.
	 */
	public ItemData getItem(String path) {
		ItemData item = getItem(path, path.substring(path.lastIndexOf('.') + 1), null);
		return item == null || !item.isValid() ? null : item;
	}

	/**
	 * The item at the path with that id (invalid when its type is unknown), or the default when the
	 * path is missing. The item is either a type name, or a section with the keys type, durability,
	 * amount, name, lore, slot, chance, enabled, unbreakable and enchants (NAME: level).
	 */
	public ItemData getItem(String path, String id, ItemData def) {
		if (!contains(path)) return def;
		ItemData item = new ItemData(id);
		if (!isConfigurationSection(path)) {
			item.setType(Mat.from(getString(path, null), 0));
			return item;
		}
		String type = getString(path + ".type", null);
		item.setType(type == null ? null : Mat.from(type, getInt(path + ".durability", 0)));
		if (contains(path + ".amount")) item.setAmount(getInt(path + ".amount", 1));
		if (contains(path + ".name")) item.setName(getString(path + ".name", null));
		if (contains(path + ".lore")) item.setLore(getList(path + ".lore", null));
		if (contains(path + ".slot")) item.setSlot(getInt(path + ".slot", -1));
		if (contains(path + ".chance")) item.setChance(getInt(path + ".chance", -1));
		if (contains(path + ".enabled")) item.setEnabled(getBoolean(path + ".enabled", true));
		if (contains(path + ".unbreakable")) item.setUnbreakable(getBoolean(path + ".unbreakable", false));
		for (String enchant : getKeysForSection(path + ".enchants", false)) {
			Enchantment enchantment = Enchantment.getByName(enchant.toUpperCase());
			if (enchantment != null) item.getEnchants().put(enchantment, getInt(path + ".enchants." + enchant, 1));
		}
		return item;
	}

	/**
	 * Writes the item as a section read back by getItem (null removes it).
	 */
	public void setItem(String path, ItemData item) {
		set(path, null);
		if (item == null) return;
		if (item.getType() != null) set(path + ".type", item.getType().toString());
		set(path + ".amount", item.getAmount());
		set(path + ".name", item.getName());
		set(path + ".lore", item.getLore());
		if (item.getSlot() >= 0) set(path + ".slot", item.getSlot());
		if (item.getChance() >= 0) set(path + ".chance", item.getChance());
		if (!item.isEnabled()) set(path + ".enabled", false);
		if (item.isUnbreakable()) set(path + ".unbreakable", true);
		for (Map.Entry<Enchantment, Integer> enchant : item.getEnchants().entrySet()) {
			set(path + ".enchants." + enchant.getKey().getName(), enchant.getValue());
		}
	}

}
