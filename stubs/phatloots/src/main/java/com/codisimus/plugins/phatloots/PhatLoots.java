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
 * (de.articdive.phatloots); callers pick one by the version the plug-in reports. That is plugin.yml's
 * (4.x), unless the data folder holds a file version.txt: then the plug-in reports the version written
 * there (e.g. 5.0.0), from onLoad on.
 */
public class PhatLoots extends JavaPlugin {

	@Override
	public void onLoad() {
		File file = new File(getDataFolder(), "version.txt");
		if (!file.exists()) return;
		try {
			String version = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			init(getServer(), new PluginDescriptionFile(getName(), version, getDescription().getMain()), getDataFolder(), getClassLoader());
		} catch (IOException exception) {
			getLogger().log(Level.SEVERE, "Could not read " + file, exception);
		}
	}

}
