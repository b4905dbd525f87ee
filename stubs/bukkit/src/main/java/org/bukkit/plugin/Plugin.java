// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin), written for this project's build and tests.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;

/** A loaded server plug-in. */
public interface Plugin extends CommandExecutor {

	/** The folder plugins/NAME/ of the plug-in's files. */
	File getDataFolder();

	PluginDescriptionFile getDescription();

	/** A resource of the plug-in's own jar (or classes folder); null if absent. */
	InputStream getResource(String filename);

	Server getServer();

	boolean isEnabled();

	void onLoad();

	void onEnable();

	void onDisable();

	Logger getLogger();

	String getName();
}
