// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler), written for this project's build and tests.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks by ticks (20 a second): sync ones on the main thread, async ones on other threads. Delays and periods are
 * in ticks. Scheduling for a disabled plug-in throws IllegalPluginAccessException.
 */
public interface BukkitScheduler {

	BukkitTask runTask(Plugin plugin, Runnable task);

	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

	void cancelTask(int taskId);

	void cancelTasks(Plugin plugin);

	/** True while the task is queued or repeating. */
	boolean isQueued(int taskId);
}
