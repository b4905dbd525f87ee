// Stand-in for the Bukkit API (org.bukkit.command.ConsoleCommandSender), written for this project's build and tests.
package org.bukkit.command;

/** The server console. */
public interface ConsoleCommandSender extends CommandSender {
}
