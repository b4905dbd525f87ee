// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin), written for this project's build and tests.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.CodeSource;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base class of a plug-in's main class. The server's loader makes the instance (public no-arg constructor), calls
 * {@link #init}, then {@link #onLoad()}, then {@link #setEnabled(boolean) setEnabled(true)} (which calls onEnable) and,
 * at stop, setEnabled(false) (which calls onDisable).
 */
public abstract class JavaPlugin implements Plugin {

	private boolean isEnabled;
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private ClassLoader classLoader;
	private Logger logger;

	public JavaPlugin() {
	}

	/** Called once by the server's plug-in loader before onLoad. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
		final String prefix = "[" + description.getName() + "] ";
		this.logger = new Logger(getClass().getCanonicalName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(server.getLogger());
		logger.setLevel(Level.ALL);
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public final ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public final boolean isEnabled() {
		return isEnabled;
	}

	/** Enables (calls onEnable) or disables (calls onDisable) the plug-in when the state changes. */
	public final void setEnabled(boolean enabled) {
		if (isEnabled == enabled) return;
		isEnabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	@Override
	public InputStream getResource(String filename) {
		if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
		try {
			URL url = findResource(filename);
			if (url == null) return null;
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	/** Looks in the jar or folder the plug-in's class came from (not in other plug-ins on a shared classpath). */
	private URL findResource(String filename) throws IOException {
		CodeSource source = getClass().getProtectionDomain().getCodeSource();
		if (source == null || source.getLocation() == null) return classLoader == null ? null : classLoader.getResource(filename);
		URL location = source.getLocation();
		URL url = location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/" + filename) : new URL(location, filename);
		try {
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			connection.getInputStream().close();
			return url;
		} catch (IOException ex) {
			return null;
		}
	}

	/** The command of that name or alias from this plug-in's plugin.yml; null if it declares none such. */
	public PluginCommand getCommand(String name) {
		PluginCommand command = server.getPluginCommand(name.toLowerCase());
		return command != null && command.getPlugin() == this ? command : null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
