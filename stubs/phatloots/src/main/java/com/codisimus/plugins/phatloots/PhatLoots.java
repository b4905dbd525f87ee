// Stand-in for the PhatLoots plug-in (com.codisimus.plugins.phatloots.PhatLoots), written for this project's build and tests.
package com.codisimus.plugins.phatloots;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in. Its jar holds both APIs: 4.x (com.codisimus.plugins.phatloots) and 5.x
 * (de.articdive.phatloots); callers pick one by the version the plug-in reports. onLoad sets that
 * version: the one written in the data folder's file version.txt (e.g. 5.0.0), else plugin.yml's
 * (4.x). A test may write or delete the file and call onLoad again.
 */
public class PhatLoots extends JavaPlugin {

	private String pluginYmlVersion = null;

	@Override
	public void onLoad() {
		if (pluginYmlVersion == null) pluginYmlVersion = getDescription().getVersion();
		String version = pluginYmlVersion;
		File file = new File(getDataFolder(), "version.txt");
		if (file.exists()) {
			try {
				version = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			} catch (IOException exception) {
				getLogger().log(Level.SEVERE, "Could not read " + file, exception);
			}
		}
		if (!version.equals(getDescription().getVersion())) {
			init(getServer(), new PluginDescriptionFile(getName(), version, getDescription().getMain()), getDataFolder(), getClassLoader());
		}
	}

}
