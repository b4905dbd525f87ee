// Stand-in server (not Bukkit API): the server behind org.bukkit.Bukkit and the tests' entry point, for this project's build and tests.
package standin.server;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plain server in one folder: the plug-ins of its plugins/ folder (or of the classpath), one world "world", players
 * that join and quit on demand, and a scheduler that runs when ticked. One runs per JVM; tests share it through
 * {@link #get()}. Players receive what is sent to them into {@link StandinPlayer#getMessages()}; a server started from
 * jars (the console start) also prints it as "[NAME] text".
 */
public class StandinServer implements Server {

	private static final Logger LOGGER = createLogger();
	private static StandinServer running;

	private final File folder;
	private final boolean fromClasspath;
	private final StandinPluginManager pluginManager = new StandinPluginManager(this);
	private final StandinScheduler scheduler = new StandinScheduler(this);
	private final StandinConsole console = new StandinConsole();
	/** Lower-case name or alias (and "plugin:name") -> command. */
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();
	private Map<String, StandinWorld> worlds = new LinkedHashMap<String, StandinWorld>();
	/** Every player seen, by UUID. */
	private Map<UUID, StandinPlayer> players = new LinkedHashMap<UUID, StandinPlayer>();
	private volatile Thread mainThread;

	private StandinServer(File folder, boolean fromClasspath) {
		this.folder = folder;
		this.fromClasspath = fromClasspath;
		worlds.put("world", new StandinWorld("world"));
	}

	private static Logger createLogger() {
		Logger logger = Logger.getLogger("Minecraft");
		logger.setUseParentHandlers(false);
		// A StreamHandler that, as a ConsoleHandler, flushes each record and never closes its stream (re-pointing a
		// ConsoleHandler would close System.err, losing every stack trace printed after).
		StreamHandler handler = new StreamHandler() {
			{
				setOutputStream(System.out);
			}

			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}

			@Override
			public synchronized void close() {
				flush();
			}
		};
		handler.setFormatter(new Formatter() {
			@Override
			public String format(LogRecord record) {
				StringBuilder text = new StringBuilder("[" + record.getLevel() + "] " + formatMessage(record) + System.lineSeparator());
				if (record.getThrown() != null) {
					StringWriter trace = new StringWriter();
					record.getThrown().printStackTrace(new PrintWriter(trace));
					text.append(trace);
				}
				return text.toString();
			}
		});
		logger.addHandler(handler);
		return logger;
	}

	/** The running server; on the first call starts one in "test-server" with the plug-ins of the classpath. */
	public static synchronized StandinServer get() {
		if (running == null) {
			// Each test run starts from an empty folder, so nothing left by an earlier run counts.
			File folder = new File("test-server");
			delete(folder);
			start(folder, true);
		}
		return running;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	/** The running server, null if none. */
	static StandinServer running() {
		return running;
	}

	/**
	 * Stops the running server, if any, and starts one in that folder (plug-in data in folder/plugins/NAME/).
	 * @param fromClasspath true: the plug-ins of every plugin.yml on the classpath; false: the jars in folder/plugins
	 */
	public static synchronized StandinServer start(File serverFolder, boolean fromClasspath) {
		if (running != null) running.stop();
		return new StandinServer(serverFolder, fromClasspath).begin();
	}

	private StandinServer begin() {
		running = this;
		mainThread = Thread.currentThread();
		Bukkit.setServer(this);
		new File(folder, "plugins").mkdirs();
		pluginManager.loadPlugins(folder, fromClasspath);
		return this;
	}

	/** Disables the plug-ins (reverse order), cancels all tasks and listeners; online players go offline without events. */
	public synchronized void stop() {
		if (running != this) return;
		pluginManager.disablePlugins();
		scheduler.shutdown();
		HandlerList.unregisterAll();
		for (StandinPlayer player : players.values()) {
			if (!player.isOnline()) continue;
			player.setOnline(false);
			((StandinWorld) player.getWorld()).removeEntity(player);
		}
		running = null;
		Bukkit.setServer(null);
	}

	/** Stops, then starts in the same folder with new plug-in instances; worlds and known players carry over (offline). */
	public synchronized StandinServer restart() {
		stop();
		StandinServer server = new StandinServer(folder, fromClasspath);
		server.worlds = worlds;
		server.players = players;
		return server.begin();
	}

	/** True when players' messages are printed too (the console start). */
	boolean isEcho() {
		return !fromClasspath;
	}

	private StandinPlayer online(String name) {
		Player player = getPlayerExact(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return (StandinPlayer) player;
	}

	/** The player of that name, brought online (at the spawn the first time) with a PlayerJoinEvent; as is if already online. */
	public StandinPlayer join(String name) {
		StandinPlayer player = (StandinPlayer) getPlayerExact(name);
		if (player != null) return player;
		UUID id = StandinPlayer.uuidOf(name);
		player = players.get(id);
		if (player == null) {
			player = new StandinPlayer(id, name, getWorld("world").getSpawnLocation());
			synchronized (players) {
				players.put(id, player);
			}
		}
		player.setOnline(true);
		((StandinWorld) player.getWorld()).addEntity(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) broadcastMessage(event.getJoinMessage());
		return player;
	}

	/** Fires PlayerQuitEvent, closes the open inventory and takes the player offline. */
	public void quit(String name) {
		StandinPlayer player = online(name);
		PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00A7e" + name + " left the game");
		pluginManager.callEvent(event);
		player.closeInventory();
		player.setOnline(false);
		((StandinWorld) player.getWorld()).removeEntity(player);
		if (event.getQuitMessage() != null) broadcastMessage(event.getQuitMessage());
	}

	/**
	 * The online player types a line: "/..." fires PlayerCommandPreprocessEvent, then (not cancelled) runs the command;
	 * anything else fires AsyncPlayerChatEvent (on this thread), then (not cancelled) sends the formatted line to its recipients.
	 */
	public void as(String name, String text) {
		StandinPlayer player = online(name);
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text, new HashSet<Player>(getOnlinePlayers()));
			pluginManager.callEvent(event);
			if (!event.isCancelled()) dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, text, new HashSet<Player>(getOnlinePlayers()));
			pluginManager.callEvent(event);
			if (event.isCancelled()) return;
			String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
			for (Player recipient : event.getRecipients()) recipient.sendMessage(line);
			console.sendMessage(line);
		}
	}

	/** Runs a command line (no leading slash) as the console. */
	public void console(String commandLine) {
		dispatchCommand(console, commandLine);
	}

	/** Fires InventoryClickEvent for a click on that raw slot of the inventory view the player has open; moves no item. */
	public void click(String name, int slot, ClickType type) {
		pluginManager.callEvent(new InventoryClickEvent(online(name).getOpenInventory(), slot, type));
	}

	/** Runs that many ticks of the scheduler; sync tasks run on the calling thread. */
	public void tick(int ticks) {
		mainThread = Thread.currentThread();
		scheduler.tick(ticks);
	}

	/** Waits until the async tasks started so far have finished. */
	public void awaitAsync() {
		scheduler.awaitAsync();
	}

	/** Makes the commands that the plug-in's plugin.yml declares (name, aliases, "plugin:name"); first come keeps a label. */
	void registerCommands(JavaPlugin plugin) {
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey(), plugin);
			Map<String, Object> props = entry.getValue();
			if (props.get("description") != null) command.setDescription(props.get("description").toString());
			if (props.get("usage") != null) command.setUsage(props.get("usage").toString());
			if (props.get("permission") != null) command.setPermission(props.get("permission").toString());
			if (props.get("permission-message") != null) command.setPermissionMessage(props.get("permission-message").toString());
			List<String> aliases = new ArrayList<String>();
			Object value = props.get("aliases");
			if (value instanceof List) {
				for (Object alias : (List<?>) value) aliases.add(alias.toString());
			} else if (value != null) {
				aliases.add(value.toString());
			}
			command.setAliases(aliases);
			List<String> labels = new ArrayList<String>(aliases);
			labels.add(0, entry.getKey());
			for (String label : labels) {
				if (!commands.containsKey(label.toLowerCase())) commands.put(label.toLowerCase(), command);
			}
			commands.put(plugin.getName().toLowerCase() + ":" + entry.getKey().toLowerCase(), command);
		}
	}

	/** The world of that name; getWorld("world") always exists. */
	@Override
	public StandinWorld getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	@Override
	public File getWorldContainer() {
		return folder;
	}

	@Override
	public String getName() {
		return "CraftBukkit";
	}

	@Override
	public String getVersion() {
		return "git-Spigot (MC: 1.12.2)";
	}

	@Override
	public String getBukkitVersion() {
		return "1.12.2-R0.1-SNAPSHOT";
	}

	@Override
	public Logger getLogger() {
		return LOGGER;
	}

	@Override
	public Collection<StandinPlayer> getOnlinePlayers() {
		List<StandinPlayer> online = new ArrayList<StandinPlayer>();
		synchronized (players) {
			for (StandinPlayer player : players.values()) {
				if (player.isOnline()) online.add(player);
			}
		}
		return online;
	}

	@Override
	public Player getPlayer(UUID id) {
		StandinPlayer player = players.get(id);
		return player != null && player.isOnline() ? player : null;
	}

	@Override
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) return found;
		for (StandinPlayer player : getOnlinePlayers()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) return player;
		}
		return null;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (StandinPlayer player : getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	/** A known player, else a new one of that UUID that has never played (name null). */
	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		StandinPlayer player = players.get(id);
		return player != null ? player : new StandinPlayer(id, null, getWorld("world").getSpawnLocation());
	}

	/** A known player of that name, else a new one that has never played. */
	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		synchronized (players) {
			for (StandinPlayer player : players.values()) {
				if (player.getName().equalsIgnoreCase(name)) return player;
			}
		}
		return new StandinPlayer(StandinPlayer.uuidOf(name), name, getWorld("world").getSpawnLocation());
	}

	@Override
	public OfflinePlayer[] getOfflinePlayers() {
		synchronized (players) {
			return players.values().toArray(new OfflinePlayer[0]);
		}
	}

	@Override
	public StandinPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StandinScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public StandinConsole getConsoleSender() {
		return console;
	}

	/**
	 * Runs the command the line's first word names (name, alias or "plugin:name"); an unknown one tells the sender and
	 * returns false. A failing executor is logged and the sender told, as on a real server.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = words.length == 0 ? null : commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Command /" + commandLine + " failed", e.getCause() != null ? e.getCause() : e);
			sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
		}
		return true;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		Command command = commands.get(name.toLowerCase());
		return command instanceof PluginCommand ? (PluginCommand) command : null;
	}

	@Override
	public int broadcastMessage(String message) {
		Collection<StandinPlayer> online = getOnlinePlayers();
		for (Player player : online) player.sendMessage(message);
		console.sendMessage(message);
		return online.size();
	}

	/** @throws IllegalArgumentException if the size is not a multiple of 9 */
	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		return new StandinInventory(owner, InventoryType.CHEST, size, title);
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size) {
		return createInventory(owner, size, null);
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return createInventory(owner, type, null);
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		return new StandinInventory(owner, type, type.getDefaultSize(), title);
	}

	@Override
	public boolean isPrimaryThread() {
		return Thread.currentThread() == mainThread;
	}
}
