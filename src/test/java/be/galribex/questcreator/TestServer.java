package be.galribex.questcreator;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * What the test classes share on the one stand-in server: players, quest model files, quests.
 */
public final class TestServer {

	private TestServer() {}

	/** A piece of a test that may throw. */
	public interface Job {
		void run() throws Exception;
	}

	/**
	 * Joins the player and lets its data load: two async pulls (the user, then the quests), each
	 * ending on the main thread. A quest started before that would be resumed again.
	 */
	public static StandinPlayer join(String name) {
		StandinServer server = StandinServer.get();
		StandinPlayer player = server.join(name);
		for (int step = 0; step < 2; step++) {
			server.awaitAsync();
			server.tick(1);
		}
		return player;
	}

	/** Joins the player as {@link #join} does and clears what earlier runs left: history, quests, messages. */
	public static StandinPlayer joinFresh(String name) {
		StandinPlayer player = join(name);
		user(player).clearQuestHistory();
		for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))) {
			quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
		}
		player.getMessages().clear();
		return player;
	}

	/** Breaks a block of that type at x, 64, 0 as the player, and returns the event. */
	public static BlockBreakEvent breakBlock(Player player, Material type, int x) {
		Block block = StandinServer.get().getWorld("world").getBlockAt(x, 64, 0);
		block.setType(type);
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	/** Writes the text to that path of the plug-in's data folder, making its folders. */
	public static File write(String path, String content) throws IOException {
		File file = new File(QuestCreator.inst().getDataFolder(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Adds categories (YAML under "categories:") to categories.yml and reloads the plug-in;
	 * returns the file as it was, for {@link #restoreCategories}.
	 */
	public static byte[] addCategories(String categories) throws IOException {
		byte[] before = Files.readAllBytes(categoriesFile().toPath());
		write("categories.yml", new String(before, StandardCharsets.UTF_8) + categories);
		reload();
		return before;
	}

	/** Writes categories.yml back as it was and reloads the plug-in. */
	public static void restoreCategories(byte[] before) throws IOException {
		Files.write(categoriesFile().toPath(), before);
		reload();
	}

	/** Reloads the plug-in and waits for the data it pulls in the background (the queues, the online users, the quests not in memory yet). */
	public static void reload() {
		QuestCreator.inst().reload();
		StandinServer.get().awaitAsync();
	}

	private static File categoriesFile() {
		return new File(QuestCreator.inst().getDataFolder(), "categories.yml");
	}

	/** Writes a quest model file and loads it alone. */
	public static Model load(String id, String yaml) throws IOException {
		QuestCreator.inst().getModelManager().loadModels(write("quests/" + id + ".yml", yaml));
		return QuestCreator.inst().getModelManager().getModel(id);
	}

	/** Saves the model and loads it back from what was written. */
	public static Model saveAndReload(Model model) {
		model.saveToDisk();
		QuestCreator.inst().getModelManager().loadModels(saved(model));
		return QuestCreator.inst().getModelManager().getModel(model.getId());
	}

	public static File saved(Model model) {
		return new File(QuestCreator.inst().getDataFolder(), "quests/" + model.getId() + ".yml");
	}

	/** A model named Test whose one mandatory branch "main" starts at object a. */
	public static String model(String objects) {
		return "name: Test\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n" + objects;
	}

	/** Starts the model for the player and returns its quest (null when none started). */
	public static Quest start(Model model, Player player) {
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		return quest(player, model.getId());
	}

	public static Quest quest(Player player, String modelId) {
		return QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), modelId);
	}

	public static QCUser user(Player player) {
		return QuestCreator.inst().getData().getUsers().getElement(player);
	}

	/** What the player receives while typing the line. */
	public static List<String> as(StandinPlayer player, String line) {
		player.getMessages().clear();
		StandinServer.get().as(player.getName(), line);
		return new ArrayList<String>(player.getMessages());
	}

	/** What the plug-in logs while the job runs. */
	public static List<String> logged(Job job) throws Exception {
		final List<String> messages = new ArrayList<String>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}
			@Override
			public void flush() {}
			@Override
			public void close() {}
		};
		QuestCreator.inst().getLogger().addHandler(handler);
		try {
			job.run();
		} finally {
			QuestCreator.inst().getLogger().removeHandler(handler);
		}
		return messages;
	}

}
