// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitRunnable), written for this project's build and tests.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** A task that schedules itself once through {@link Bukkit#getScheduler()} and can cancel itself. */
public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	/** @throws IllegalStateException if not yet scheduled */
	public synchronized void cancel() {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}

	/** @throws IllegalStateException if already scheduled */
	public synchronized BukkitTask runTask(Plugin plugin) {
		checkNotYetScheduled();
		return setupTask(Bukkit.getScheduler().runTask(plugin, this));
	}

	/** @throws IllegalStateException if already scheduled */
	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
		checkNotYetScheduled();
		return setupTask(Bukkit.getScheduler().runTaskAsynchronously(plugin, this));
	}

	/** @throws IllegalStateException if already scheduled */
	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		checkNotYetScheduled();
		return setupTask(Bukkit.getScheduler().runTaskLater(plugin, this, delay));
	}

	/** @throws IllegalStateException if already scheduled */
	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		checkNotYetScheduled();
		return setupTask(Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period));
	}

	/** @throws IllegalStateException if already scheduled */
	public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
		checkNotYetScheduled();
		return setupTask(Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period));
	}

	/** @throws IllegalStateException if not yet scheduled */
	public synchronized int getTaskId() {
		if (task == null) throw new IllegalStateException("Not scheduled yet");
		return task.getTaskId();
	}

	private void checkNotYetScheduled() {
		if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
	}

	private BukkitTask setupTask(BukkitTask task) {
		this.task = task;
		return task;
	}
}
