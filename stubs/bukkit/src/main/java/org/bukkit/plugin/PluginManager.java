// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager), written for this project's build and tests.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/** The loaded plug-ins and the event bus. */
public interface PluginManager {

	/** The loaded plug-in of that name; null if none. */
	Plugin getPlugin(String name);

	Plugin[] getPlugins();

	/** True if a plug-in of that name is loaded and enabled. */
	boolean isPluginEnabled(String name);

	boolean isPluginEnabled(Plugin plugin);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);

	/**
	 * Registers every {@code @EventHandler} method of the listener (public methods with one Event parameter) in the
	 * HandlerList of its event class.
	 * @throws IllegalPluginAccessException if the plug-in is not enabled
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/** Calls the listeners of the event's class in priority order; a listener's exception is logged, not thrown. */
	void callEvent(Event event);

	/** A permission some plugin.yml declares; null if none. */
	Permission getPermission(String name);
}
