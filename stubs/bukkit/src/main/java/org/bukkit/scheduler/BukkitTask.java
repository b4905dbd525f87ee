// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask), written for this project's build and tests.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A scheduled task. */
public interface BukkitTask {

	int getTaskId();

	Plugin getOwner();

	/** True if it runs on the main thread. */
	boolean isSync();

	/** Stops the task from running again. */
	void cancel();
}
