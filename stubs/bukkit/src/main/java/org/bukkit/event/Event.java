// Stand-in for the Bukkit API (org.bukkit.event.Event), written for this project's build and tests.
package org.bukkit.event;

/**
 * Something that happened, handed to listeners by PluginManager.callEvent. Every concrete event class (or a superclass)
 * declares {@code public static HandlerList getHandlerList()} returning the same list as {@link #getHandlers()}.
 */
public abstract class Event {

	private final boolean async;
	private String name;

	public Event() {
		this(false);
	}

	/** @param isAsync true if fired off the main thread */
	public Event(boolean isAsync) {
		this.async = isAsync;
	}

	public abstract HandlerList getHandlers();

	public String getEventName() {
		if (name == null) name = getClass().getSimpleName();
		return name;
	}

	public final boolean isAsynchronous() {
		return async;
	}
}
