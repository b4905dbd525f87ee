// Stand-in for the core library's data manager (be.galribex.pyrcore.lib.data.DataManager), written for this project's build and tests.
package be.galribex.pyrcore.lib.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.lib.PyrPlugin;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.data.mysql.Query;

import com.google.gson.GsonBuilder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

import org.bukkit.Bukkit;

/**
 * Owns a plug-in's data backend (JSON files or MySQL) and runs its data jobs in the background, one
 * after the other in the order they were asked for; a job's callback then runs on the main thread.
 * MySQL settings come from PyrCore's config.yml (mysql.host, port, database, user, password).
 */
public abstract class DataManager {

	public enum BackEnd {
		JSON, MYSQL
	}

	/**
	 * Run on the main thread once a background job has finished.
	 */
	public interface Callback {
		void callback();
	}

	/**
	 * A data job; its failure is logged and does not stop the next jobs.
	 */
	interface Job {
		void run() throws Exception;
	}

	private final PyrPlugin plugin;
	private final BackEnd backend;
	private final Deque<Runnable> queue = new ArrayDeque<Runnable>();
	private boolean draining = false;
	private volatile boolean disabling = false;
	private Connection connection = null;

	public DataManager(PyrPlugin plugin, BackEnd backend) {
		this.plugin = plugin;
		this.backend = backend;
	}

	/**
	 * A GsonBuilder that writes PCUser as "uuid_profile" (also as a map key).
	 */
	public static GsonBuilder createGsonBuilder() {
		return new GsonBuilder().registerTypeAdapter(PCUser.class, new PCUser.GsonAdapter());
	}

	public PyrPlugin getPlugin() {
		return plugin;
	}

	BackEnd getBackEnd() {
		return backend;
	}

	public void enable() {
		innerEnable();
	}

	/**
	 * Reloads the data from the backend.
	 */
	public void synchronize() {
		innerSynchronize();
	}

	/**
	 * Deletes all the data, then lets the subclass let go and make its data again from the emptied
	 * backend.
	 */
	public void reset() {
		innerReset();
		innerDisable();
		innerEnable();
	}

	/**
	 * Runs the jobs still waiting (their callbacks are dropped), then lets the subclass let go and
	 * closes the MySQL connection.
	 */
	public void disable() {
		disabling = true;
		Runnable job;
		while ((job = poll(false)) != null) {
			job.run();
		}
		synchronized (queue) {
			long end = System.currentTimeMillis() + 10000L;
			while (draining && System.currentTimeMillis() < end) {
				try {
					queue.wait(500L);
				} catch (InterruptedException exception) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		innerDisable();
		synchronized (this) {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException exception) {
				plugin.error("Could not close the MySQL connection : " + exception.getMessage());
			}
			connection = null;
		}
	}

	protected abstract void innerEnable();

	protected abstract void innerSynchronize();

	protected abstract void innerReset();

	protected abstract void innerDisable();

	/**
	 * Runs a SELECT and returns its rows (read into memory), or null when it fails or the query is
	 * empty.
	 */
	public synchronized ResultSet performMySQLGetQuery(Query query) {
		try {
			return query.executeQuery(getConnection());
		} catch (SQLException exception) {
			plugin.error("MySQL query failed : " + exception.getMessage());
			return null;
		}
	}

	/**
	 * Runs every statement of the query; a failure is logged.
	 */
	public synchronized void performMySQLUpdateQuery(Query query) {
		try {
			query.executeUpdate(getConnection());
		} catch (SQLException exception) {
			plugin.error("MySQL update failed : " + exception.getMessage());
		}
	}

	private Connection getConnection() throws SQLException {
		if (connection == null || !connection.isValid(2)) {
			YMLConfiguration config = PyrCore.inst().getConfiguration();
			String url = "jdbc:mariadb://" + config.getString("mysql.host", "127.0.0.1") + ":" + config.getInt("mysql.port", 3306) + "/" + config.getString("mysql.database", "test");
			Properties login = new Properties();
			login.setProperty("user", config.getString("mysql.user", "root"));
			login.setProperty("password", config.getString("mysql.password", ""));
			// TINYINT(1) columns come as numbers (the callers read them with getInt), not as Booleans
			login.setProperty("tinyInt1isBit", "false");
			// the driver is in this plug-in's jar, where DriverManager doesn't look for drivers
			connection = new org.mariadb.jdbc.Driver().connect(url, login);
		}
		return connection;
	}

	/**
	 * Runs the job now (async false, or while the plug-in is disabled or disabling: the callback is
	 * then dropped) or queues it for the background; the callback, if any, then runs on the main
	 * thread.
	 */
	void run(boolean async, final Job job, final Callback callback) {
		if (!async || disabling || !plugin.isEnabled()) {
			runJob(job);
			return;
		}
		synchronized (queue) {
			queue.add(new Runnable() {
				@Override
				public void run() {
					runJob(job);
					if (callback != null && !disabling && plugin.isEnabled()) {
						Bukkit.getScheduler().runTask(plugin, new Runnable() {
							@Override
							public void run() {
								callback.callback();
							}
						});
					}
				}
			});
			if (draining) {
				return;
			}
			draining = true;
		}
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				Runnable next;
				while ((next = poll(true)) != null) {
					try {
						next.run();
					} catch (RuntimeException exception) {
						// the plug-in was disabled meanwhile: the callback is dropped
					}
				}
			}
		});
	}

	/**
	 * The next queued job; when there is none, the background drain (drainer true) ends.
	 */
	private Runnable poll(boolean drainer) {
		synchronized (queue) {
			Runnable next = queue.poll();
			if (next == null && drainer) {
				draining = false;
				queue.notifyAll();
			}
			return next;
		}
	}

	/**
	 * One job at a time: a job run now on the main thread waits for the background one (both may
	 * write the same file).
	 */
	private synchronized void runJob(Job job) {
		try {
			job.run();
		} catch (Throwable exception) {
			plugin.error("A data job failed : " + exception);
			exception.printStackTrace();
		}
	}
}
