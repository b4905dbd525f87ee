// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredListener), written for this project's build and tests.
package org.bukkit.plugin;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** One listener method registered in a HandlerList, with its priority, plug-in and ignoreCancelled flag. */
public class RegisteredListener {

	private final Listener listener;
	private final EventPriority priority;
	private final Plugin plugin;
	private final EventExecutor executor;
	private final boolean ignoreCancelled;

	public RegisteredListener(Listener listener, EventExecutor executor, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
		this.listener = listener;
		this.priority = priority;
		this.plugin = plugin;
		this.executor = executor;
		this.ignoreCancelled = ignoreCancelled;
	}

	public Listener getListener() {
		return listener;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public EventPriority getPriority() {
		return priority;
	}

	/** Runs the executor, unless the event is cancelled and this listener ignores cancelled events. */
	public void callEvent(Event event) throws EventException {
		if (event instanceof Cancellable && ((Cancellable) event).isCancelled() && ignoreCancelled) return;
		executor.execute(listener, event);
	}
}
