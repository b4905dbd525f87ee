// Stand-in server (not Bukkit API): the tick scheduler behind BukkitScheduler, for this project's build and tests.
package standin.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks by ticks: a due sync task runs inside {@link #tick(int)} on the thread that ticks; a due async task goes to a
 * small thread pool ({@link #awaitAsync()} waits for those). An async task without delay starts at once.
 */
public class StandinScheduler implements BukkitScheduler {

	private final StandinServer server;
	private final List<Task> tasks = new ArrayList<Task>();
	private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "Async task");
			t.setDaemon(true);
			return t;
		}
	});
	private long currentTick;
	private int nextId = 1;
	/** Async runs submitted and not yet finished. */
	private int running;

	StandinScheduler(StandinServer server) {
		this.server = server;
	}

	/** One scheduled task; period -1 runs once. */
	private final class Task implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable runnable;
		final boolean sync;
		final long period;
		long nextRun;
		volatile boolean cancelled;

		Task(Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
			this.id = nextId++;
			this.owner = owner;
			this.runnable = runnable;
			this.sync = sync;
			this.period = period;
			this.nextRun = currentTick + Math.max(delay, sync ? 1 : 0);
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public Plugin getOwner() {
			return owner;
		}

		@Override
		public boolean isSync() {
			return sync;
		}

		@Override
		public void cancel() {
			cancelTask(id);
		}

		void run() {
			try {
				runnable.run();
			} catch (Throwable e) {
				server.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getDescription().getFullName() + " generated an exception", e);
			}
		}
	}

	private BukkitTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
		if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		Task task;
		synchronized (this) {
			task = new Task(plugin, runnable, sync, delay, period <= 0 ? -1 : period);
			tasks.add(task);
		}
		if (!sync && task.nextRun <= currentTick) submitDue();
		return task;
	}

	/** Runs that many ticks: each tick runs the due sync tasks in order and starts the due async ones. */
	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			List<Task> due;
			synchronized (this) {
				currentTick++;
			}
			submitDue();
			synchronized (this) {
				due = takeDue(true);
			}
			for (Task task : due) {
				if (!task.cancelled) task.run();
			}
		}
	}

	/** Removes the due tasks of that kind from the queue (repeating ones are queued again for their next run). */
	private List<Task> takeDue(boolean sync) {
		List<Task> due = new ArrayList<Task>();
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task task = it.next();
			if (task.sync != sync || task.nextRun > currentTick) continue;
			due.add(task);
			if (task.period > 0) task.nextRun += task.period;
			else it.remove();
		}
		return due;
	}

	private void submitDue() {
		List<Task> due;
		synchronized (this) {
			due = takeDue(false);
			running += due.size();
		}
		for (final Task task : due) {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (!task.cancelled) task.run();
					} finally {
						synchronized (StandinScheduler.this) {
							running--;
							StandinScheduler.this.notifyAll();
						}
					}
				}
			});
		}
	}

	/** Waits until no async run is in progress. */
	synchronized void awaitAsync() {
		while (running > 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Cancels every task and stops the thread pool once the running ones end. */
	void shutdown() {
		synchronized (this) {
			for (Task task : tasks) task.cancelled = true;
			tasks.clear();
		}
		pool.shutdown();
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, true, 0, -1);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return schedule(plugin, task, false, 0, -1);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, true, delay, -1);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, false, delay, -1);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, true, delay, period);
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, false, delay, period);
	}

	@Override
	public synchronized void cancelTask(int taskId) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task task = it.next();
			if (task.id == taskId) {
				task.cancelled = true;
				it.remove();
			}
		}
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task task = it.next();
			if (task.owner.equals(plugin)) {
				task.cancelled = true;
				it.remove();
			}
		}
	}

	@Override
	public synchronized boolean isQueued(int taskId) {
		for (Task task : tasks) {
			if (task.id == taskId) return true;
		}
		return false;
	}
}
