// Stand-in for the Bukkit API (org.bukkit.event.EventException), written for this project's build and tests.
package org.bukkit.event;

/** Wraps what a listener method threw. */
public class EventException extends Exception {

	private static final long serialVersionUID = 1L;

	public EventException(Throwable cause) {
		super(cause);
	}

	public EventException(Throwable cause, String message) {
		super(message, cause);
	}
}
