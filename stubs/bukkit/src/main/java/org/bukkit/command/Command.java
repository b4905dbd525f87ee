// Stand-in for the Bukkit API (org.bukkit.command.Command), written for this project's build and tests.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** A named command with aliases, description, usage and permission. */
public abstract class Command {

	private final String name;
	private List<String> aliases = new ArrayList<String>();
	private String description = "";
	private String usage;
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		this.name = name;
		this.usage = "/" + name;
	}

	/** Runs the command; the label is the name or alias typed. */
	public abstract boolean execute(CommandSender sender, String label, String[] args);

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = new ArrayList<String>(aliases);
		return this;
	}

	public String getDescription() {
		return description;
	}

	public Command setDescription(String description) {
		this.description = description == null ? "" : description;
		return this;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage == null ? "" : usage;
		return this;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	/** True if there is no permission or the sender has it; otherwise tells the sender and returns false. */
	public boolean testPermission(CommandSender target) {
		if (permission == null || permission.isEmpty() || target.hasPermission(permission)) return true;
		target.sendMessage(permissionMessage != null ? permissionMessage.replace("<permission>", permission)
				: "\u00A7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
		return false;
	}

	@Override
	public String toString() {
		return getClass().getName() + '(' + name + ')';
	}
}
