// Stand-in for the Bukkit API (org.bukkit.command.CommandException), written for this project's build and tests.
package org.bukkit.command;

/** Thrown when a command's executor fails. */
public class CommandException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommandException(String msg) {
		super(msg);
	}

	public CommandException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
