// Stand-in for the Bukkit API (org.bukkit.plugin.InvalidDescriptionException), written for this project's build and tests.
package org.bukkit.plugin;

/** Thrown when a plugin.yml is unreadable or lacks a required entry. */
public class InvalidDescriptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDescriptionException(String message) {
		super(message);
	}

	public InvalidDescriptionException(Throwable cause, String message) {
		super(message, cause);
	}
}
