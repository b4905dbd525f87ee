package be.galribex.questcreator;

import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.quest;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The plug-in's start, reload and stop on the stand-in server: a quest started from the
 * console, and a quest under way kept across a server restart (two lives of a server, each in its
 * own JVM, see ServerLife).
 */
public class ServerLifecycleTest {

	// Break two stone blocks, then a diamond.
	private static final String TWO_STONES = "name: Two stones\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: stones\n    objects:\n"
			+ "      stones:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 2}\n        goto: OBJECT reward\n"
			+ "      reward:\n        type: SERVER_ITEMS_GIVE\n        post_message: ['&aHere is your diamond']\n        items: {diamond: {type: DIAMOND, amount: 1}}\n        goto: QUEST_SUCCESS\n";

	/** Runs the queued data jobs and the callbacks they chain (each callback needs a tick). */
	public static void settle(StandinServer server) {
		for (int i = 0; i < 4; i++) {
			server.awaitAsync();
			server.tick(1);
		}
	}

	/** The player online with data loaded and no quest under way (the server folder keeps earlier runs' data). */
	static StandinPlayer join(StandinServer server, String name) {
		StandinPlayer player = server.join(name);
		settle(server);
		for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))) {
			quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
		}
		player.getMessages().clear();
		return player;
	}

	@Test
	public void consoleStartsTheDefaultQuestWithItsMessages() {
		StandinServer server = StandinServer.get();
		server.tick(101);
		// extracted from the jar at enable
		assertTrue(new File(QuestCreator.inst().getQuestsFolder(), "first_steps.yml").isFile());
		StandinPlayer bob = join(server, "LifeBob");

		server.console("qc start --quest first_steps --player LifeBob");
		assertTrue(bob.getMessages().contains("Break a stone block."), bob.getMessages().toString());
		Quest quest = quest(bob, "first_steps");
		assertNotNull(quest);
		assertEquals("break_stone", quest.getCurrentBranch("main").getCurrentObjectId());
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void anotherPlayersJoinLeavesAQuestUnderWayAsItIs() throws IOException {
		StandinServer server = StandinServer.get();
		StandinPlayer bob = join(server, "JoinBob");
		Quest quest = TestServer.start(TestServer.load("lifecycle_join", TWO_STONES), bob);
		// the start's save done: storage holds 0 of 2
		settle(server);
		breakBlock(bob, Material.STONE, 1);
		join(server, "JoinDave");
		assertSame(quest, quest(bob, "lifecycle_join"));
		assertEquals(1.0, quest.getCurrentBranch("main").getObjectProgression("stones").getCurrent());
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void coreCommandReloadsQuestFilesAndResetsData() throws IOException {
		StandinServer server = StandinServer.get();
		TestServer.write("quests/lifecycle_reload.yml", TWO_STONES);
		server.console("pyrcore reload QuestCreator");
		settle(server);
		assertNotNull(QuestCreator.inst().getModelManager().getModel("lifecycle_reload"));
		// a journal on, stored in the player's file
		StandinPlayer player = join(server, "LifeReset");
		server.as("LifeReset", "/qc journal");
		TestServer.start(QuestCreator.inst().getModelManager().getModel("lifecycle_reload"), player);
		TestServer.user(player).setVariable("gold", "12");
		settle(server);
		File file = new File(PyrCore.inst().getUserDataRootFolder(), new PCUser(player) + "/questcreator_user.json");
		assertTrue(file.isFile());
		server.console("pyrcore resetdata QuestCreator");
		settle(server);
		assertFalse(QuestCreator.inst().getJournalUtils().has(player));
		assertFalse(file.exists());
		// what the plug-in holds is gone too
		assertNull(quest(player, "lifecycle_reload"));
		assertTrue(TestServer.user(player).getVariables().isEmpty());
	}

	@Test
	public void questUnderWayResumesWhereItWasAfterRestart() throws Exception {
		File folder = new File("restart-server");
		String first = ServerLife.run(folder, FirstLife.class);
		String second = ServerLife.run(folder, SecondLife.class);
		// the same quest
		assertNotNull(line(first, "quest "));
		assertEquals(line(first, "quest "), line(second, "quest "));
	}

	@Test
	public void storedQuestWithoutLastProgressedObjectIsRestored() throws Exception {
		File folder = new File("restart-server");
		String quest = line(ServerLife.run(folder, FirstLife.class), "quest ").substring("quest ".length());
		Path file = new File(folder, "plugins/PyrCore/data/questcreator_quests/" + quest + ".json").toPath();
		String stored = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		String without = stored.replaceAll("\"lastProgressedObject\"\\s*:\\s*\\{[^}]*\\},?", "");
		assertNotEquals(stored, without);
		Files.write(file, without.getBytes(StandardCharsets.UTF_8));
		ServerLife.run(folder, SecondLife.class);
	}

	@Test
	public void storedQuestOfARemovedModelIsStoppedAtTheStartUpPull() throws Exception {
		File folder = new File("restart-server");
		ServerLife.run(folder, StartGoneModel.class);
		assertTrue(new File(folder, "plugins/QuestCreator/quests/lifecycle_gone.yml").delete());
		ServerLife.run(folder, GoneModelStopped.class);
	}

	@Test
	public void questCompletedJustBeforeTheStopStaysCompleted() throws Exception {
		File folder = new File("restart-server");
		ServerLife.run(folder, CompleteAtTheStop.class);
		ServerLife.run(folder, StillCompleted.class);
	}

	/** The line of the output that starts with that prefix. */
	private static String line(String output, String prefix) {
		for (String line : output.split("\\R")) {
			if (line.startsWith(prefix)) return line;
		}
		return null;
	}

	/** A quest started and one of its two stones broken; the server then stops. */
	public static class FirstLife implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			// a model written while the server runs is found by a reload
			try {
				TestServer.write("quests/lifecycle_stones.yml", TWO_STONES);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			assertTrue(QuestCreator.inst().reload());
			settle(server);
			Model model = QuestCreator.inst().getModelManager().getModel("lifecycle_stones");
			assertTrue(model.isLoadedSuccessfully());

			StandinPlayer player = join(server, "LifeAnna");
			QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
			breakBlock(player, Material.STONE, 1);
			Quest quest = quest(player, "lifecycle_stones");
			assertEquals(1.0, quest.getCurrentBranch("main").getObjectProgression("stones").getCurrent());
			System.out.println("quest " + quest.getUniqueId());
			// the start's save done (a save still under way when the quest pauses keeps the pause from being saved)
			settle(server);
		}
	}

	/** Two quests of a model whose file is removed once the server has stopped. */
	public static class StartGoneModel implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			try {
				TestServer.start(TestServer.load("lifecycle_gone", TWO_STONES), join(server, "GoneBob"));
				TestServer.start(QuestCreator.inst().getModelManager().getModel("lifecycle_gone"), join(server, "GoneAnn"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			settle(server);
		}
	}

	/** The start-up pull stops both quests as INVALID: they leave the board. */
	public static class GoneModelStopped implements Runnable {
		@Override
		public void run() {
			settle(StandinServer.get());
			assertTrue(QuestCreator.inst().getData().getQuests().getElements("lifecycle_gone").isEmpty());
		}
	}

	/** A quest completed while its data jobs still wait (the stand-in's four async threads are busy), then the server stops. */
	public static class CompleteAtTheStop implements Runnable {
		@Override
		public void run() {
			StandinPlayer player = TestServer.joinFresh("DoneBob");
			try {
				TestServer.start(TestServer.load("lifecycle_done", TWO_STONES.replace("goto: OBJECT reward", "goto: QUEST_SUCCESS")), player);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			settle(StandinServer.get());
			for (int i = 0; i < 4; i++) {
				Bukkit.getScheduler().runTaskAsynchronously(QuestCreator.inst(), () -> LockSupport.parkNanos(1000000000L));
			}
			breakBlock(player, Material.STONE, 0);
			breakBlock(player, Material.STONE, 1);
			assertNull(quest(player, "lifecycle_done"));
		}
	}

	/** After the restart, the quest is not resumed and the player's history holds it. */
	public static class StillCompleted implements Runnable {
		@Override
		public void run() {
			StandinPlayer player = TestServer.join("DoneBob");
			assertNull(quest(player, "lifecycle_done"));
			assertEquals("lifecycle_done", TestServer.user(player).getQuestHistory().get(0).getModelId());
		}
	}

	/** The server starts again: the quest waits, paused, for its player, then goes on from where it was. */
	public static class SecondLife implements Runnable {
		@Override
		public void run() {
			StandinServer server = StandinServer.get();
			settle(server);
			Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(Bukkit.getOfflinePlayer("LifeAnna")), "lifecycle_stones");
			System.out.println("quest " + quest.getUniqueId());
			assertTrue(quest.isPaused());
			final List<String> logged = new ArrayList<String>();
			QuestCreator.inst().getLogger().addHandler(new Handler() {
				@Override
				public void publish(LogRecord record) {
					if (record.getMessage().endsWith("Resumed 1 paused quest")) logged.add(record.getMessage());
				}

				@Override
				public void flush() {
				}

				@Override
				public void close() {
				}
			});
			StandinPlayer player = server.join("LifeAnna");
			settle(server);
			// the join is handled once
			assertEquals(1, logged.size());
			assertSame(quest, quest(player, "lifecycle_stones"));
			assertFalse(quest.isPaused());
			assertEquals("stones", quest.getCurrentBranch("main").getCurrentObjectId());
			assertEquals(1.0, quest.getCurrentBranch("main").getObjectProgression("stones").getCurrent());

			breakBlock(player, Material.STONE, 2);
			assertEquals("reward", quest.getCurrentBranch("main").getCurrentObjectId());
			// tasks start 100 ticks after the enable; the server object runs on the next second
			server.tick(121);
			assertTrue(player.getMessages().contains("Here is your diamond"));
			assertTrue(Arrays.stream(player.getInventory().getContents()).anyMatch(item -> item != null && item.getType() == Material.DIAMOND));
			assertNull(quest(player, "lifecycle_stones"));
		}
	}
}
