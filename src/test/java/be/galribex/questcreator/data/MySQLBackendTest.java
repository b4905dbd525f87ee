package be.galribex.questcreator.data;

import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.ServerLife;
import be.galribex.questcreator.ServerLifecycleTest;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.QuestAwaitingQueue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The MYSQL data backend on the local MariaDB: a quest's row in questcreator_quests
 * survives a restart, and goes once the quest ends while the player's row, with the quest in its
 * history, stands in questcreator_users. Each server life runs in its own JVM (see ServerLife).
 */
public class MySQLBackendTest {

	private static final String PLAYER = "SqlCarl";

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
	}

	private static void dropTables() throws SQLException {
		try (Connection connection = connect(); Statement statement = connection.createStatement()) {
			statement.executeUpdate("DROP TABLE IF EXISTS questcreator_users, questcreator_quests, questcreator_queues");
		}
	}

	/** The data column of that quest's row, null when there is none. */
	private static String questRow(String questId) throws SQLException {
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement("SELECT data FROM questcreator_quests WHERE id = ?")) {
			statement.setString(1, questId);
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getString("data") : null;
			}
		}
	}

	/** The quest_history column of that user's row, null when there is none. */
	private static String userHistory(String userId) throws SQLException {
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement("SELECT quest_history FROM questcreator_users WHERE id = ?")) {
			statement.setString(1, userId);
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getString("quest_history") : null;
			}
		}
	}

	/** The text after that prefix on the output's line that starts with it. */
	private static String after(String output, String prefix) {
		for (String line : output.split("\\R")) {
			if (line.startsWith(prefix)) return line.substring(prefix.length());
		}
		return null;
	}

	/** A server folder with the plug-in's default configuration, backend MYSQL, and no tables yet. */
	private static File mysqlServer() throws Exception {
		File folder = new File("mysql-server");
		File config = new File(folder, "plugins/QuestCreator/config.yml");
		config.getParentFile().mkdirs();
		String defaults = new String(Files.readAllBytes(new File("classes/config.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(defaults.contains("backend: JSON"));
		Files.write(config.toPath(), defaults.replace("backend: JSON", "backend: MYSQL").getBytes(StandardCharsets.UTF_8));
		dropTables();
		return folder;
	}

	@Test
	public void questRowSurvivesRestartAndGoesWhenStopped() throws Exception {
		File folder = mysqlServer();
		try {
			String questId = after(ServerLife.run(folder, StartQuest.class), "quest ");
			assertNotNull(questId);
			String row = questRow(questId);
			assertTrue(row != null && row.contains("\"state\":\"PAUSED\""), row);

			String output = ServerLife.run(folder, ResumeAndFinishQuest.class);
			assertEquals(questId, after(output, "resumed "));
			assertEquals(null, questRow(questId));
			String history = userHistory(after(output, "user "));
			assertTrue(history != null && history.contains(questId), history);
		} finally {
			dropTables();
		}
	}

	@Test
	public void journalToggleSurvivesRejoin() throws Exception {
		try {
			ServerLife.run(mysqlServer(), ToggleJournalAndRejoin.class);
		} finally {
			dropTables();
		}
	}

	@Test
	public void startedQueuedGroupLeavesTheTable() throws Exception {
		try {
			ServerLife.run(mysqlServer(), StartQueuedGroup.class);
			try (Connection connection = connect(); Statement statement = connection.createStatement();
					ResultSet result = statement.executeQuery("SELECT COUNT(*) FROM questcreator_queues")) {
				assertTrue(result.next());
				assertEquals(0, result.getInt(1));
			}
		} finally {
			dropTables();
		}
	}

	/** A group queued for the default quest starts when the queues are run. */
	public static class StartQueuedGroup implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			StandinPlayer player = server.join(PLAYER);
			ServerLifecycleTest.settle(server);
			QuestQueue queue = QuestCreator.inst().getData().getQuestQueue();
			queue.add(new QuestAwaitingQueue(UUID.randomUUID(), "first_steps", new PCUser(player), new ArrayList<PCUser>(), StartCause.COMMAND_ADMIN, 1));
			ServerLifecycleTest.settle(server);
			queue.startQuestQueues();
			ServerLifecycleTest.settle(server);
			assertNotNull(quest(player, "first_steps"));
		}
	}

	/** The player turns the journal on, leaves and comes back: the toggle is read back from its row. */
	public static class ToggleJournalAndRejoin implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			server.join(PLAYER);
			ServerLifecycleTest.settle(server);
			server.as(PLAYER, "/qc journal");
			ServerLifecycleTest.settle(server);
			server.quit(PLAYER);
			StandinPlayer player = server.join(PLAYER);
			ServerLifecycleTest.settle(server);
			assertTrue(user(player).isJournalToggle());
		}
	}

	/** Starts the default quest for the player from the console. */
	public static class StartQuest implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			StandinPlayer player = server.join(PLAYER);
			ServerLifecycleTest.settle(server);
			server.console("qc start --quest first_steps --player " + PLAYER);
			ServerLifecycleTest.settle(server);
			Quest quest = quest(player, "first_steps");
			System.out.println("quest " + quest.getUniqueId());
		}
	}

	/** The player comes back to the quest where it was and finishes it. */
	public static class ResumeAndFinishQuest implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			ServerLifecycleTest.settle(server);
			StandinPlayer player = server.join(PLAYER);
			ServerLifecycleTest.settle(server);
			Quest quest = quest(player, "first_steps");
			assertFalse(quest.isPaused());
			assertEquals("break_stone", quest.getCurrentBranch("main").getCurrentObjectId());
			System.out.println("resumed " + quest.getUniqueId());
			System.out.println("user " + new PCUser(player));

			breakBlock(player, Material.STONE, 0);
			// the reward runs on the second task, 100 ticks after the enable
			server.tick(121);
			ServerLifecycleTest.settle(server);
			assertEquals(null, quest(player, "first_steps"));
		}
	}
}
