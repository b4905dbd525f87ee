package be.galribex.questcreator.quest;

import static be.galribex.questcreator.TestServer.addCategories;
import static be.galribex.questcreator.TestServer.as;
import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.restoreCategories;
import static be.galribex.questcreator.TestServer.user;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.PyrCore;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.data.QuestQueue;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.util.QuestAwaitingQueue;
import be.galribex.questcreator.util.QuestHistoryElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Quests that start by themselves (the AUTO, FIRST_CONNECT and DELAY activators of categories.yml)
 * and the queue of a quest that has as many instances as it allows.
 */
public class StartTest {

	/**
	 * One server for every test; each test joins players under names of its own.
	 */
	private static final StandinServer server = StandinServer.get();
	private static final File categories = new File(QuestCreator.inst().getDataFolder(), "categories.yml");
	/**
	 * Model ids whose running quests restore() stops; they match the files writeModels() creates.
	 */
	private static final List<String> MODELS = Arrays.asList("start_auto", "start_first", "start_delay", "start_queue");
	/**
	 * Read once before any model is written, so every restore() puts categories.yml back to the
	 * same bytes.
	 */
	private static byte[] categoriesBefore;

	@BeforeAll
	public static void writeModels() throws IOException {
		categoriesBefore = Files.readAllBytes(categories.toPath());
		// max_completions 1 here is what lets the auto test check that a completed quest is not
		// started again.
		write("quests/start_auto.yml", model("Auto", 1, 0));
		write("quests/start_first.yml", model("First", 0, 0));
		write("quests/start_delay.yml", model("Delay", 0, 0));
		// max_concurrent_instances 1 makes a second player's start go to the queue.
		write("quests/start_queue.yml", model("Queue", 0, 1));
	}

	// An auto category starts its quest for every online player: the test's quests are stopped for
	// all of them, and the queue emptied.
	@AfterEach
	public void restore() throws IOException {
		restoreCategories(categoriesBefore);
		QuestQueue queue = QuestCreator.inst().getData().getQuestQueue();
		// Iterates a copy, since queue.remove may change the collection that get returned.
		for (QuestAwaitingQueue awaiting : new ArrayList<QuestAwaitingQueue>(queue.get("start_queue"))) {
			queue.remove(awaiting);
		}
		for (String modelId : MODELS) {
			for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(modelId)) {
				quest.stop(StopCause.PLUGIN, false, false, false);
			}
		}
	}

	// A quest completed by breaking a stone block.
	private static String model(String name, int maxCompletions, int maxInstances) {
		// For example, model("Queue", 0, 1) gives max_completions: 0 and max_concurrent_instances:
		// 1, and one mandatory branch main whose object a, on one STONE broken, goes to
		// QUEST_SUCCESS.
		return "name: " + name + "\ndescription: [test]\nmax_completions: " + maxCompletions + "\nmax_concurrent_instances: " + maxInstances
				+ "\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n      a:\n        type: PLAYER_BLOCK_BREAK\n"
				+ "        block: {type: STONE, amount: 1}\n        goto: QUEST_SUCCESS\n";
	}

	// Adds a category of that one quest to categories.yml and reloads.
	private static void addCategory(String modelId, String activator) throws IOException {
		// Category key and quest list are both the model id. Only DELAY gets a delay line, 60,
		// which the delay test treats as 60 minutes.
		addCategories("\n  " + modelId + ":\n    max_concurrent: 100\n    execution_order: false\n"
				+ "    previous_quest_required: false\n    quest_list: [" + modelId + "]\n    gui_name: Start\n    gui_right_click_start: false\n    activator:\n      type: " + activator + "\n" + (activator.equals("DELAY") ? "      delay: 60\n" : ""));
	}

	@Test
	public void autoCategoryStartsItsQuestOnTheMinuteTask() throws IOException {
		// Joins before the category exists, so only the timed task, not the join, can start the
		// quest.
		StandinPlayer player = join("StartAuto");
		addCategory("start_auto", "AUTO");
		assertNull(quest(player, "start_auto"));
		// 1200 ticks is one minute at 20 ticks per second.
		server.tick(1200);
		assertEquals(StartCause.AUTO_START, quest(player, "start_auto").getStartCause());
		// only the auto category's quests: the tutorial's starts from the menu or a command
		assertNull(quest(player, "first_steps"));
		// completed as often as it may be (once), it doesn't start again
		breakBlock(player, Material.STONE, 40);
		// One stone block completes it, using its single allowed completion.
		assertNull(quest(player, "start_auto"));
		server.tick(1200);
		assertNull(quest(player, "start_auto"));
	}

	@Test
	public void firstConnectStartsOnFirstJoinOnly() throws IOException {
		StandinPlayer old = join("StartOld");
		// Backdated by two hours so that on rejoin this player is not a first connection.
		old.setFirstPlayed(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
		server.quit("StartOld");
		// The category is added only after StartOld has left, so StartOld's next join is a rejoin.
		addCategory("start_first", "FIRST_CONNECT");
		StandinPlayer newcomer = join("StartNew");
		assertEquals(StartCause.AUTO_START, quest(newcomer, "start_first").getStartCause());
		join("StartOld");
		assertNull(quest(old, "start_first"));
	}

	@Test
	public void delayCategoryWaitsItsDelayAfterTheLastRun() throws IOException {
		addCategory("start_delay", "DELAY");
		StandinPlayer player = join("StartDelay");
		// never run: starts at the join
		assertNotNull(quest(player, "start_delay"));
		breakBlock(player, Material.STONE, 40);
		// The run just ended, well within the 60 minutes of delay, so a minute's task starts
		// nothing.
		server.tick(1200);
		assertNull(quest(player, "start_delay"));
		// last run ended 61 minutes ago, over the 60 minutes of delay
		QCUser user = user(player);
		// 61 * 60 * 1000 = 3,660,000 ms before now.
		long ended = System.currentTimeMillis() - 61 * 60 * 1000L;
		// Cleared first, so the run that really just ended no longer counts as the last one.
		user.clearQuestHistory();
		user.addQuestHistory(new QuestHistoryElement(UUID.randomUUID(), "start_delay", new ArrayList<>(), ended, ended, ended, StartCause.AUTO_START, StopCause.END_SUCCESS));
		server.tick(1200);
		assertNotNull(quest(player, "start_delay"));
	}

	@Test
	public void startOfAFullQuestWaitsInQueueUntilAnInstanceEnds() throws IOException {
		// ENABLED starts nothing on its own, so both players start the quest by command.
		addCategory("start_queue", "ENABLED");
		StandinPlayer holder = join("StartHolder");
		StandinPlayer waiter = join("StartWaiter");
		as(holder, "/qc start --quest start_queue");
		assertNotNull(quest(holder, "start_queue"));
		// The holder takes the single instance, so the waiter is refused and placed 1 of 1.
		assertEquals(Arrays.asList("QuestCreator >> Too many players are following this quest.", "Quest Queue >> Your place in queue : 1/1"),
				as(waiter, "/qc start --quest start_queue"));
		assertNull(quest(waiter, "start_queue"));
		// asking again keeps the one place, which is saved
		assertEquals("Quest Queue >> Your place in queue : 1/1", as(waiter, "/qc start --quest start_queue").get(1));
		// The queue file is written asynchronously, so pending tasks must finish before it is
		// read.
		server.awaitAsync();
		File saved = new File(PyrCore.inst().getDataRootFolder(), "questcreator_queues.json");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains(waiter.getUniqueId().toString()));
		StandinPlayer third = join("StartThird");
		// A second waiter is placed behind the first: 2 of 2.
		assertEquals("Quest Queue >> Your place in queue : 2/2", as(third, "/qc start --quest start_queue").get(1));
		// the holder completes the quest: the first in the queue starts, the next moves up
		third.getMessages().clear();
		breakBlock(holder, Material.STONE, 40);
		assertNull(quest(holder, "start_queue"));
		// The queued start keeps the COMMAND cause of the request that queued it.
		assertEquals(StartCause.COMMAND, quest(waiter, "start_queue").getStartCause());
		assertEquals("Quest Queue >> Your place in queue : 1/1", third.getMessages().get(third.getMessages().size() - 1));
		// Only the third player is left waiting.
		assertEquals(1, QuestCreator.inst().getData().getQuestQueue().get("start_queue").size());
	}

	@Test
	public void queuedPlayerOfflineStartsOnTheMinuteTaskOnceBack() throws IOException {
		addCategory("start_queue", "ENABLED");
		StandinPlayer holder = join("StartHolder2");
		StandinPlayer away = join("StartAway");
		as(holder, "/qc start --quest start_queue");
		as(away, "/qc start --quest start_queue");
		server.quit("StartAway");
		// the holder stops the quest while the queued player is away
		as(holder, "/qc stop --quest start_queue");
		assertNull(quest(holder, "start_queue"));
		// The offline player's place is kept rather than dropped.
		assertEquals(1, QuestCreator.inst().getData().getQuestQueue().get("start_queue").size());
		join("StartAway");
		// Coming back does not start the quest by itself.
		assertNull(quest(away, "start_queue"));
		server.tick(1200);
		assertNotNull(quest(away, "start_queue"));
	}

	@Test
	public void unlimitedCategoryStartsItsQuest() throws IOException {
		// max_concurrent -1 with AUTO, added before the join; the quest is checked right after the
		// join, with no tick.
		addCategories("\n  start_auto:\n    max_concurrent: -1\n    execution_order: false\n    previous_quest_required: false\n"
				+ "    quest_list: [start_auto]\n    gui_name: Start\n    gui_right_click_start: false\n    activator:\n      type: AUTO\n");
		assertNotNull(quest(join("StartUnlimited"), "start_auto"));
	}

	@Test
	public void questInProgressTakesOneTokenOfItsCategory() throws IOException {
		// Two models in one category limited to two concurrent quests.
		addCategories("\n  start_tokens:\n    max_concurrent: 2\n    execution_order: false\n    previous_quest_required: false\n"
				+ "    quest_list: [start_first, start_delay]\n    gui_name: Start\n    gui_right_click_start: false\n    activator:\n      type: ENABLED\n");
		StandinPlayer player = join("StartTokens");
		TestServer.start(QuestCreator.inst().getModelManager().getModel("start_first"), player);
		// room for a second quest of the player (the reload after the test reads the file again)
		QuestCreator.inst().getConfiguration().set("max_active_quests_player", 2);
		// With start_first running, one of the category's two places is taken, so one entry is
		// left for a COMMAND start.
		assertEquals(1, QuestCreator.inst().getModelManager().getCategories().get("start_tokens").getStatusFor(player, StartCause.COMMAND).getAvailable().size());
	}

}
