// Stand-in server (not Bukkit API): loads plug-ins from plugin.yml and runs the event bus, for this project's build and tests.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-ins of one server run, in enable order, and the event bus. A handler is registered in the HandlerList of
 * the nearest class of its event that declares one, and an event runs the handlers of its own list.
 */
public class StandinPluginManager implements PluginManager {

	private final StandinServer server;
	/** Lower-case name -> plug-in, in enable order. */
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<String, Permission> permissions = new HashMap<String, Permission>();

	StandinPluginManager(StandinServer server) {
		this.server = server;
	}

	/**
	 * Loads the plug-ins (every plugin.yml of the classpath, or the jars in folder/plugins through one class loader),
	 * calls onLoad on all of them in depend/softdepend order, then enables them in that order.
	 */
	void loadPlugins(File folder, boolean fromClasspath) {
		ClassLoader loader;
		List<PluginDescriptionFile> found = new ArrayList<PluginDescriptionFile>();
		try {
			if (fromClasspath) {
				loader = Thread.currentThread().getContextClassLoader();
				Enumeration<URL> urls = loader.getResources("plugin.yml");
				while (urls.hasMoreElements()) {
					URL url = urls.nextElement();
					InputStream in = url.openStream();
					try {
						found.add(new PluginDescriptionFile(in));
					} catch (Exception e) {
						server.getLogger().log(Level.SEVERE, "Could not load plugin.yml at " + url, e);
					} finally {
						in.close();
					}
				}
			} else {
				File[] jars = new File(folder, "plugins").listFiles();
				List<URL> urls = new ArrayList<URL>();
				if (jars != null) {
					Arrays.sort(jars);
					for (File jar : jars) {
						if (!jar.getName().endsWith(".jar")) continue;
						JarFile file = new JarFile(jar);
						try {
							ZipEntry entry = file.getEntry("plugin.yml");
							if (entry == null) continue;
							found.add(new PluginDescriptionFile(file.getInputStream(entry)));
							urls.add(jar.toURI().toURL());
						} catch (Exception e) {
							server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
						} finally {
							file.close();
						}
					}
				}
				// Every jar shares this one class loader, unlike Bukkit, where each plug-in gets a
				// class loader of its own.
				loader = new URLClassLoader(urls.toArray(new URL[0]), StandinServer.class.getClassLoader());
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not read the plug-ins", e);
		}
		for (PluginDescriptionFile description : order(found)) {
			try {
				Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
				JavaPlugin plugin = main.newInstance();
				plugin.init(server, description, new File(folder, "plugins/" + description.getName()), loader);
				plugins.put(description.getName().toLowerCase(), plugin);
				for (Permission permission : description.getPermissions()) permissions.put(permission.getName().toLowerCase(), permission);
				server.registerCommands(plugin);
			} catch (Throwable e) {
				server.getLogger().log(Level.SEVERE, "Could not load plugin " + description.getFullName(), e);
			}
		}
		for (JavaPlugin plugin : plugins.values()) {
			try {
				plugin.onLoad();
			} catch (Throwable e) {
				server.getLogger().log(Level.SEVERE, "Error initializing " + plugin.getDescription().getFullName(), e);
			}
		}
		for (JavaPlugin plugin : new ArrayList<JavaPlugin>(plugins.values())) enablePlugin(plugin);
	}

	/** The descriptions in an order where each comes after its depend and (present) softdepend entries; drops those with a missing depend. */
	private List<PluginDescriptionFile> order(List<PluginDescriptionFile> found) {
		Map<String, PluginDescriptionFile> byName = new LinkedHashMap<String, PluginDescriptionFile>();
		for (PluginDescriptionFile d : found) {
			if (byName.containsKey(d.getName())) server.getLogger().severe("Ambiguous plugin name '" + d.getName() + "': the second is skipped");
			else byName.put(d.getName(), d);
		}
		List<PluginDescriptionFile> ordered = new ArrayList<PluginDescriptionFile>();
		Set<String> visiting = new LinkedHashSet<String>();
		for (PluginDescriptionFile d : byName.values()) visit(d, byName, ordered, visiting);
		return ordered;
	}

	/** Adds the description after its dependencies; false if it (or a dependency) cannot load. */
	private boolean visit(PluginDescriptionFile d, Map<String, PluginDescriptionFile> byName, List<PluginDescriptionFile> ordered, Set<String> visiting) {
		if (ordered.contains(d)) return true;
		if (!visiting.add(d.getName())) {
			server.getLogger().severe("Circular dependency involving " + d.getName());
			return false;
		}
		boolean ok = true;
		for (String dep : d.getDepend()) {
			PluginDescriptionFile other = byName.get(dep);
			if (other == null) server.getLogger().severe("Could not load " + d.getFullName() + ": unknown dependency " + dep);
			if (other == null || !visit(other, byName, ordered, visiting)) ok = false;
		}
		for (String dep : d.getSoftDepend()) {
			if (byName.containsKey(dep)) visit(byName.get(dep), byName, ordered, visiting);
		}
		visiting.remove(d.getName());
		if (ok) ordered.add(d);
		return ok;
	}

	/** The plug-ins in enable order. */
	List<JavaPlugin> getLoaded() {
		return new ArrayList<JavaPlugin>(plugins.values());
	}

	@Override
	public Plugin getPlugin(String name) {
		// The lookup ignores case here, unlike Bukkit, which matches the name as given (spaces
		// read as underscores).
		return plugins.get(name.toLowerCase());
	}

	@Override
	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	@Override
	public boolean isPluginEnabled(String name) {
		return isPluginEnabled(getPlugin(name));
	}

	@Override
	public boolean isPluginEnabled(Plugin plugin) {
		return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
		// No PluginEnableEvent is called after enabling, unlike Bukkit's plug-in loader, which
		// calls one.
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), e);
			disablePlugin(plugin);
		}
	}

	/** Calls onDisable, then drops the plug-in's tasks and listeners. */
	@Override
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
			// No PluginDisableEvent is called, unlike Bukkit's plug-in loader, which calls one
			// when it disables a plug-in.
			try {
				((JavaPlugin) plugin).setEnabled(false);
			} catch (Throwable e) {
				server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), e);
			}
		}
		// Only tasks and listeners are dropped, unlike Bukkit, which also unregisters the
		// plug-in's services and messaging channels.
		server.getScheduler().cancelTasks(plugin);
		HandlerList.unregisterAll(plugin);
	}

	/** Disables every plug-in in reverse enable order. */
	void disablePlugins() {
		List<JavaPlugin> list = getLoaded();
		Collections.reverse(list);
		for (JavaPlugin plugin : list) disablePlugin(plugin);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
		Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (final Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.isBridge() || method.isSynthetic()) continue;
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\"");
				continue;
			}
			final Class<?> eventClass = params[0];
			HandlerList list = null;
			for (Class<?> c = eventClass; list == null && c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) list = declaredList(c);
			// A handler whose event has no handler list is logged and skipped, unlike Bukkit,
			// which throws IllegalPluginAccessException from registerEvents.
			if (list == null) {
				server.getLogger().severe(plugin.getName() + " attempted to register " + method + ": " + eventClass.getName() + " has no static getHandlerList method");
				continue;
			}
			method.setAccessible(true);
			EventExecutor executor = new EventExecutor() {
				@Override
				public void execute(Listener l, Event event) throws EventException {
					if (!eventClass.isInstance(event)) return;
					try {
						method.invoke(l, event);
					} catch (InvocationTargetException e) {
						throw new EventException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new EventException(e);
					}
				}
			};
			list.register(new RegisteredListener(listener, executor, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	/** The HandlerList that this very class declares with a static getHandlerList(); null if it declares none. */
	private static HandlerList declaredList(Class<?> c) {
		try {
			Method m = c.getDeclaredMethod("getHandlerList");
			m.setAccessible(true);
			return (HandlerList) m.invoke(null);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			throw new IllegalStateException("Could not get the handlers of " + c.getName(), e);
		}
	}

	/**
	 * No check ties an asynchronous event to the calling thread, unlike Bukkit, which throws
	 * IllegalStateException when an asynchronous event is called from the primary thread.
	 */
	@Override
	public void callEvent(Event event) {
		// As in Bukkit, only the listeners of the event's own list (that of the nearest class declaring one) run.
		for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
			if (!listener.getPlugin().isEnabled()) continue;
			try {
				listener.callEvent(event);
			} catch (Throwable e) {
				Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + listener.getPlugin().getDescription().getFullName(), cause);
			}
		}
	}

	/** The permissions the plugin.yml files declare. */
	Collection<Permission> getPermissions() {
		return permissions.values();
	}

	@Override
	public Permission getPermission(String name) {
		return permissions.get(name.toLowerCase());
	}
}
