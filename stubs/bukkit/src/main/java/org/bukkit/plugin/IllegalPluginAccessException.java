// Stand-in for the Bukkit API (org.bukkit.plugin.IllegalPluginAccessException), written for this project's build and tests.
package org.bukkit.plugin;

/** Thrown when a disabled plug-in registers listeners or tasks. */
public class IllegalPluginAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalPluginAccessException(String msg) {
		super(msg);
	}
}
