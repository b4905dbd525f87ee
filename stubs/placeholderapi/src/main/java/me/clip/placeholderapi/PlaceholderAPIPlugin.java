// Stand-in for the PlaceholderAPI plug-in (me.clip.placeholderapi.PlaceholderAPIPlugin), written for this project's build and tests.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in itself; the placeholders live in PlaceholderAPI.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {

}
