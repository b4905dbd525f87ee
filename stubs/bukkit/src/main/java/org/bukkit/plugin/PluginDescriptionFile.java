// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile), written for this project's build and tests.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/** The content of a plug-in's plugin.yml: name, version, main class, dependencies, commands and permissions. */
public final class PluginDescriptionFile {

	private String name;
	private String main;
	private String version;
	private String description;
	private List<String> depend = new ArrayList<String>();
	private List<String> softDepend = new ArrayList<String>();
	private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private List<Permission> permissions = new ArrayList<Permission>();

	/** @throws InvalidDescriptionException if the YAML is unreadable or lacks name, version or main */
	public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
		this(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	/** @throws InvalidDescriptionException if the YAML is unreadable or lacks name, version or main */
	public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
		Object map;
		try {
			map = new Yaml().load(reader);
		} catch (RuntimeException ex) {
			throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
		}
		if (!(map instanceof Map)) throw new InvalidDescriptionException("plugin.yml is not a map");
		loadMap((Map<?, ?>) map);
	}

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		this.name = pluginName.replace(' ', '_');
		this.version = pluginVersion;
		this.main = mainClass;
	}

	@SuppressWarnings("unchecked")
	private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
		// Only name, version, main, description, depend, softdepend, commands and permissions are
		// read in this stub; other plugin.yml keys such as loadbefore, authors, website, prefix
		// and load are ignored here, while Bukkit's PluginDescriptionFile parses them too.
		if (map.get("name") == null) throw new InvalidDescriptionException("name is not defined");
		name = map.get("name").toString();
		if (!name.matches("^[A-Za-z0-9 _.-]+$")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
		name = name.replace(' ', '_');
		if (map.get("version") == null) throw new InvalidDescriptionException("version is not defined");
		version = map.get("version").toString();
		if (map.get("main") == null) throw new InvalidDescriptionException("main is not defined");
		main = map.get("main").toString();
		if (main.startsWith("org.bukkit.")) throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
		if (map.get("description") != null) description = map.get("description").toString();
		depend = names(map.get("depend"), "depend");
		softDepend = names(map.get("softdepend"), "softdepend");
		Object cmds = map.get("commands");
		if (cmds instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) cmds).entrySet()) {
				Map<String, Object> props = new LinkedHashMap<String, Object>();
				if (e.getValue() instanceof Map) props.putAll((Map<String, Object>) e.getValue());
				commands.put(e.getKey().toString(), props);
			}
		} else if (cmds != null) {
			throw new InvalidDescriptionException("commands are of wrong type");
		}
		Object perms = map.get("permissions");
		if (perms instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) perms).entrySet()) permissions.add(permission(e.getKey().toString(), e.getValue()));
		} else if (perms != null) {
			throw new InvalidDescriptionException("permissions are of wrong type");
		}
	}

	private static List<String> names(Object value, String key) throws InvalidDescriptionException {
		List<String> list = new ArrayList<String>();
		if (value == null) return list;
		if (!(value instanceof Iterable)) throw new InvalidDescriptionException(key + " is of wrong type");
		for (Object o : (Iterable<?>) value) list.add(o.toString().replace(' ', '_'));
		return list;
	}

	private static Permission permission(String name, Object value) throws InvalidDescriptionException {
		if (!(value instanceof Map)) return new Permission(name, null, null, null);
		Map<?, ?> props = (Map<?, ?>) value;
		PermissionDefault def = null;
		if (props.get("default") != null) {
			def = PermissionDefault.getByName(props.get("default").toString());
			if (def == null) throw new InvalidDescriptionException("'default' of permission " + name + " is invalid");
		}
		Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
		Object ch = props.get("children");
		if (ch instanceof Map) {
			for (Map.Entry<?, ?> c : ((Map<?, ?>) ch).entrySet()) children.put(c.getKey().toString(), !(c.getValue() instanceof Boolean) || (Boolean) c.getValue());
		} else if (ch instanceof Iterable) {
			for (Object c : (Iterable<?>) ch) children.put(c.toString(), true);
		}
		return new Permission(name, props.get("description") == null ? null : props.get("description").toString(), def, children);
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getDescription() {
		return description;
	}

	/** Plug-ins that must be enabled before this one (it does not load without them). */
	public List<String> getDepend() {
		return Collections.unmodifiableList(depend);
	}

	/** Plug-ins to enable before this one when present. */
	public List<String> getSoftDepend() {
		return Collections.unmodifiableList(softDepend);
	}

	/** Command name -> its properties (description, usage, aliases, permission, permission-message). */
	public Map<String, Map<String, Object>> getCommands() {
		return Collections.unmodifiableMap(commands);
	}

	public List<Permission> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	/** "NAME vVERSION". */
	public String getFullName() {
		return name + " v" + version;
	}
}
