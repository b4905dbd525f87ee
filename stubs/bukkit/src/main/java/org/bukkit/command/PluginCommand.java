// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand), written for this project's build and tests.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command declared in a plug-in's plugin.yml; run by its executor (by default the plug-in itself). */
public final class PluginCommand extends Command {

	private final Plugin owningPlugin;
	private CommandExecutor executor;

	/** Made by the server for each command of a plugin.yml. */
	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owningPlugin = owner;
		this.executor = owner;
	}

	/**
	 * Runs the executor if the plug-in is enabled and the sender has the permission; sends the usage when it returns false.
	 * @throws CommandException when the executor throws
	 */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		if (!owningPlugin.isEnabled()) throw new CommandException("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getDescription().getFullName() + " - plugin is disabled.");
		if (!testPermission(sender)) return true;
		boolean success;
		try {
			success = executor.onCommand(sender, this, commandLabel, args);
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin " + owningPlugin.getDescription().getFullName(), ex);
		}
		if (!success && getUsage().length() > 0) {
			for (String line : getUsage().replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
		}
		return success;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor == null ? owningPlugin : executor;
	}

	public Plugin getPlugin() {
		return owningPlugin;
	}
}
