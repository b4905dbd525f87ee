// Stand-in for the WorldEdit plug-in (com.sk89q.worldedit.bukkit.WorldEditPlugin), written for this project's build and tests.
package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in itself; schematics are read from its folder schematics/ by their callers.
 */
public class WorldEditPlugin extends JavaPlugin {

}
