// Stand-in for the Bukkit API (org.bukkit.command.TabCompleter), written for this project's build and tests.
package org.bukkit.command;

import java.util.List;

/** Suggests the completions of a command's last argument. */
public interface TabCompleter {

	/** @return the suggestions, or null for the default (online player names) */
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
