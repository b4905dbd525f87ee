// Stand-in for the Bukkit API (org.bukkit.event.Cancellable), written for this project's build and tests.
package org.bukkit.event;

/** An event whose action is not done when a listener cancels it. */
public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
