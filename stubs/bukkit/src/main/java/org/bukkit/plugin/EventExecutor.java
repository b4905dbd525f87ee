// Stand-in for the Bukkit API (org.bukkit.plugin.EventExecutor), written for this project's build and tests.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

/** Calls one listener method with an event. */
public interface EventExecutor {

	void execute(Listener listener, Event event) throws EventException;
}
