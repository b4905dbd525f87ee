// Stand-in for the Bukkit API (org.bukkit.command.CommandExecutor), written for this project's build and tests.
package org.bukkit.command;

/** Runs a command. */
public interface CommandExecutor {

	/** @return false to have the command's usage sent to the sender */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
