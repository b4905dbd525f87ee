// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin), written for this project's build and tests.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

/** A loaded server plug-in. */
public interface Plugin extends CommandExecutor, TabCompleter {

	/** The folder plugins/NAME/ of the plug-in's files. */
	File getDataFolder();

	PluginDescriptionFile getDescription();

	/** A resource of the plug-in's own jar (or classes folder); null if absent. */
	InputStream getResource(String filename);

	/**
	 * Copies a resource of the plug-in's jar into its data folder.
	 * @throws IllegalArgumentException if the resource does not exist
	 */
	void saveResource(String resourcePath, boolean replace);

	Server getServer();

	boolean isEnabled();

	void onLoad();

	void onEnable();

	void onDisable();

	Logger getLogger();

	String getName();
}
