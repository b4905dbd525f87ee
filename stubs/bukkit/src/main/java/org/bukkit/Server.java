// Stand-in for the Bukkit API (org.bukkit.Server), written for this project's build and tests.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server, implemented by the stand-in server (standin.server.StandinServer). */
public interface Server {

	String getName();

	/** E.g. "git-Spigot (MC: 1.12.2)". */
	String getVersion();

	/** E.g. "1.12.2-R0.1-SNAPSHOT". */
	String getBukkitVersion();

	Logger getLogger();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(UUID id);

	/** The online player whose name starts with the given one (case-insensitive), exact matches first; null if none. */
	Player getPlayer(String name);

	Player getPlayerExact(String name);

	/** Never null: an unknown id gives a player that has never played. */
	OfflinePlayer getOfflinePlayer(UUID id);

	OfflinePlayer getOfflinePlayer(String name);

	OfflinePlayer[] getOfflinePlayers();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	World getWorld(String name);

	List<World> getWorlds();

	File getWorldContainer();

	ConsoleCommandSender getConsoleSender();

	/** Runs a command line (without the leading slash); false if no such command exists. */
	boolean dispatchCommand(CommandSender sender, String commandLine);

	/** The command of that name or alias that a plug-in's plugin.yml declares; null if none. */
	PluginCommand getPluginCommand(String name);

	int broadcastMessage(String message);

	Inventory createInventory(InventoryHolder owner, int size, String title);

	Inventory createInventory(InventoryHolder owner, int size);

	Inventory createInventory(InventoryHolder owner, InventoryType type);

	Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

	boolean isPrimaryThread();
}
