// Stand-in for the Bukkit API (org.bukkit.command.CommandSender), written for this project's build and tests.
package org.bukkit.command;

import org.bukkit.Server;

/** Who runs a command: a player or the console. */
public interface CommandSender {

	void sendMessage(String message);

	void sendMessage(String[] messages);

	String getName();

	boolean isOp();

	/** Ops have every permission; others those given to them. */
	boolean hasPermission(String name);

	Server getServer();
}
