// Stand-in for the Bukkit API (org.bukkit.event.Listener), written for this project's build and tests.
package org.bukkit.event;

/** Marks a class whose {@link EventHandler} methods receive events. */
public interface Listener {
}
