/*
 * Drives whole quests through the plug-in's flow. Each test loads a model and starts it for a
 * player from joinFresh. It moves the quest on by breaking blocks, running the one-second timer
 * with second(), or sending commands as the player. It then checks the branch's current object,
 * the stop cause, the recorded history, user variables and messages. Setup writes two quests
 * limited by completions or by cooldown into a category with an ENABLED activator, and ticks past
 * the timers' start delay; teardown restores the categories. Tests that leave a quest running stop
 * it with StopCause.COMMAND_ADMIN so later runs start clean.
 */
package be.galribex.questcreator.quest;

import static be.galribex.questcreator.TestServer.as;
import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.joinFresh;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.saveAndReload;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.user;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StopCause;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The quest flow as the plug-in runs it: gotos, branches, groups, random and condition objects, a
 * story choice, checkpoints and camera mode, and how a quest ends or is refused a new start.
 */
public class FlowTest {

	private static final StandinServer server = StandinServer.get();
	/**
	 * These are the categories file contents from before setup; they are written back after all
	 * tests.
	 */
	private static byte[] categoriesBefore;

	// The limits' quests start by command, so a category lists them.
	@BeforeAll
	public static void addCategory() throws IOException {
		// max_completions 1 allows one finished run, which maxCompletionsRefusesAnotherStart
		// relies on.
		write("quests/flow_once.yml", "max_completions: 1\n" + model(BREAK_STONE_TO_SUCCESS));
		// cooldown ENABLED 1 refuses a new start for a while after completion, which
		// cooldownRefusesThenAllowsAStart relies on.
		write("quests/flow_cool.yml", "max_completions: 0\ncooldown: ENABLED 1\n" + model(BREAK_STONE_TO_SUCCESS));
		categoriesBefore = TestServer.addCategories("\n  flow:\n    max_concurrent: 100\n    execution_order: false\n"
				+ "    previous_quest_required: false\n    quest_list: [flow_once, flow_cool]\n    gui_name: Flow\n    gui_right_click_start: false\n    activator:\n      type: ENABLED\n");
		// the plug-in's timers start 100 ticks after it is enabled
		server.tick(220);
	}

	@AfterAll
	public static void restoreCategories() throws IOException {
		TestServer.restoreCategories(categoriesBefore);
	}

	/**
	 * This is the shared object a for the simple quests: one stone break completes it and ends the
	 * quest in success.
	 */
	private static final String BREAK_STONE_TO_SUCCESS = "      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: QUEST_SUCCESS\n";

	// Writes a quest model file and loads it alone; it must load.
	private static Model load(String id, String yaml) throws IOException {
		// Delegates to TestServer.load and fails the test, with the id as message, when the model
		// did not load. A bad YAML therefore shows up here rather than as a later null.
		Model model = TestServer.load(id, yaml);
		assertTrue(model.isLoadedSuccessfully(), id);
		return model;
	}

	// A model whose one mandatory branch "main" starts at object a.
	private static String model(String objects) {
		// Objects must be indented six spaces to sit under main's objects key. Extra top-level
		// keys, or more branches, can be appended after the result.
		return "name: Flow\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n" + objects;
	}

	private static String current(Quest quest, String branchId) {
		// Only valid for a started branch: getCurrentBranch gives null for one not yet started, as
		// for side before its goto runs.
		return quest.getCurrentBranch(branchId).getCurrentObjectId();
	}

	// One run of the plug-in's one-second timer.
	private static void second() {
		// 20 ticks is one second at the server's 20 ticks a second, which is one run of the timer
		// that advances NO_ACTION, RANDOM, CONDITIONS and checkpoint objects.
		server.tick(20);
	}

	@Test
	public void branchGotoStartsAnotherBranchAndMandatoryBranchesDecideSuccess() throws IOException {
		Model model = load("flow_branch", "name: Branches\ndescription: [test]\nmax_completions: 0\nbranches:\n"
				+ "  main:\n    mandatory: true\n    starts_at: a\n    objects:\n      a:\n        type: NO_ACTION\n        goto: BRANCH side\n"
				+ "  side:\n    auto_start: false\n    mandatory: true\n    starts_at: s\n    objects:\n"
				+ "      s:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"
				+ "  extra:\n    starts_at: e\n    objects:\n      e:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n");
		StandinPlayer player = joinFresh("FlowBrancher");
		Quest quest = start(model, player);
		// auto_start false keeps side from starting along with the quest.
		assertNull(quest.getCurrentBranch("side"));

		// The timer runs the NO_ACTION object a, which ends main and starts side at s.
		second();
		assertTrue(quest.getCurrentBranch("main").isEnded());
		assertEquals("s", current(quest, "side"));
		// one mandatory branch still runs
		assertNotNull(quest(player, "flow_branch"));

		// the last mandatory branch ends: success, though "extra" never ended
		breakBlock(player, Material.STONE, 30);
		// extra started with the quest and is still open, yet the quest ends below: only mandatory
		// branches decide success.
		assertFalse(quest.getCurrentBranch("extra").isEnded());
		assertNull(quest(player, "flow_branch"));
		assertEquals(StopCause.END_SUCCESS, quest.getStopCause());
		// One history entry is recorded for the success.
		assertEquals(1, user(player).getQuestHistorySize("flow_branch"));
	}

	@Test
	public void groupsCompleteOnAllOrOnAnyOfTheirObjects() throws IOException {
		Model model = load("flow_group", "max_completions: 0\n" + model(
				"      a:\n        type: GROUP\n        group_type: ALL_OBJECTS\n        group_objects: x,y\n        goto: OBJECT b\n"
				+ "      x:\n        type: PLAYER_BLOCK_BREAK\n        name: Stone\n        block: {type: STONE, amount: 1}\n"
				+ "      y:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n"
				+ "      b:\n        type: GROUP\n        group_type: SINGLE_OBJECT\n        group_objects: u,v\n        goto: QUEST_SUCCESS\n"
				+ "      u:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: LOG, amount: 1}\n"
				+ "      v:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: COBBLESTONE, amount: 1}\n"));
		StandinPlayer player = joinFresh("FlowGrouper");
		Quest quest = start(model, player);

		// ALL_OBJECTS: one object done is told, the group waits for the other
		breakBlock(player, Material.STONE, 30);
		// ALL_OBJECTS waits for y as well, so after x alone the branch stays on group a.
		assertEquals("a", current(quest, "main"));
		// The message uses x's name "Stone" and the quest name "Flow" that model() sets.
		assertTrue(player.getMessages().contains("Quest Flow >> You just completed objective Stone."), player.getMessages().toString());
		breakBlock(player, Material.DIRT, 30);
		assertEquals("b", current(quest, "main"));

		// SINGLE_OBJECT: either object ends the group
		breakBlock(player, Material.COBBLESTONE, 30);
		assertNull(quest(player, "flow_group"));
		assertEquals(StopCause.END_SUCCESS, quest.getStopCause());
	}

	@Test
	public void randomGoesToOneOfItsObjects() throws IOException {
		Model model = load("flow_random", "max_completions: 0\n" + model(
				"      a:\n        type: RANDOM\n        random: OBJECT b,OBJECT c\n        goto: QUEST_FAIL\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"
				+ "      c:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n"));
		StandinPlayer player = joinFresh("FlowRandom");
		List<String> reached = new ArrayList<String>();
		// both objects are reached over some runs, never the object's own goto
		for (int run = 0; run < 40 && reached.size() < 2; run++) {
			Quest quest = start(model, player);
			second();
			// The quest is still active, so RANDOM did not fall through to its own goto
			// QUEST_FAIL.
			assertNotNull(quest(player, "flow_random"));
			String object = current(quest, "main");
			assertTrue(Arrays.asList("b", "c").contains(object), object);
			if (!reached.contains(object)) {
				reached.add(object);
			}
			// The quest is stopped so the next iteration's start gives a new quest.
			quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
		}
		assertEquals(2, reached.size());
	}

	@Test
	public void randomCanStartABranch() throws IOException {
		Model model = load("flow_randbranch", "max_completions: 0\n" + model(
				"      a:\n        type: RANDOM\n        random: BRANCH side\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n")
				+ "  side:\n    auto_start: false\n    starts_at: s\n    objects:\n      s:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n");
		StandinPlayer player = joinFresh("FlowRandBranch");
		Quest quest = start(model, player);
		// the branch starts, and this branch goes on by the object's own goto
		second();
		// A BRANCH target starts side at s, and main still follows a's goto to b.
		assertEquals("s", current(quest, "side"));
		assertEquals("b", current(quest, "main"));
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void objectSkippedByItsChanceWithoutGotoEndsItsBranch() throws IOException {
		Model model = load("flow_chance", "max_completions: 0\n" + model(
				"      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: OBJECT b\n"
				+ "      b:\n        type: NO_ACTION\n        execution_chance: 0\n"));
		StandinPlayer player = joinFresh("FlowSkipped");
		Quest quest = start(model, player);
		breakBlock(player, Material.STONE, 30);
		// The timer reaches b after the break has moved the branch there.
		second();
		assertNull(quest(player, "flow_chance"));
		assertEquals(StopCause.END_SUCCESS, quest.getStopCause());
	}

	@Test
	public void conditionsObjectTakesItsFailGotoWhenConditionsFail() throws IOException {
		Model model = load("flow_cond", "max_completions: 0\n" + model(
				"      a:\n        type: CONDITIONS\n        conditions: {l: {type: XP_LEVEL, level: 5}}\n        goto: OBJECT pass\n        fail_goto: OBJECT fail\n"
				+ "      pass:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"
				+ "      fail:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n"));
		StandinPlayer low = joinFresh("FlowLowLevel");
		StandinPlayer high = joinFresh("FlowHighLevel");
		// Level 2 is below the condition's 5, and level 5 equals it. The high player reaching pass
		// shows an equal level meets the condition.
		low.setLevel(2);
		high.setLevel(5);
		Quest lowQuest = start(model, low);
		Quest highQuest = start(model, high);
		second();
		assertEquals("fail", current(lowQuest, "main"));
		assertEquals("pass", current(highQuest, "main"));
		lowQuest.stop(StopCause.COMMAND_ADMIN, false, false, false);
		highQuest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void itemConditionWithoutOperationFails() throws IOException {
		Model model = load("flow_itemcond", "max_completions: 0\n" + model(
				"      a:\n        type: CONDITIONS\n        conditions: {i: {type: ITEM, items: {map: {type: PAPER, amount: 1}}}}\n        goto: OBJECT pass\n        fail_goto: OBJECT fail\n"
				+ "      pass:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"
				+ "      fail:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n"));
		StandinPlayer player = joinFresh("FlowNoOperation");
		Quest quest = start(model, player);
		second();
		// The fail_goto was taken for a condition that has no operation.
		assertEquals("fail", current(quest, "main"));
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void questFailRunsFailObjectsAndRecordsNoHistory() throws IOException {
		Model model = load("flow_fail", "max_completions: 0\n" + model(
				"      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: QUEST_FAIL\n")
				+ "success_objects:\n  s:\n    type: SERVER_VARIABLE_CHANGE\n    variable: flow_end\n    operation: SET\n    value: success\n"
				+ "fail_objects:\n  f:\n    type: SERVER_VARIABLE_CHANGE\n    variable: flow_end\n    operation: SET\n    value: failed\n");
		StandinPlayer player = joinFresh("FlowFailer");
		Quest quest = start(model, player);
		breakBlock(player, Material.STONE, 30);
		// QUEST_FAIL ends the quest on the break itself, with no timer run in between.
		assertNull(quest(player, "flow_fail"));
		assertEquals(StopCause.END_FAIL, quest.getStopCause());
		// Only the fail object ran: flow_end is "failed", not "success".
		assertEquals("failed", user(player).getVariable("flow_end"));
		assertTrue(player.getMessages().contains("Quest Flow >> The quest has been ended."), player.getMessages().toString());
		// A failed quest adds no history entry.
		assertEquals(0, user(player).getQuestHistorySize("flow_fail"));
	}

	@Test
	public void divergeChoiceClickedByTheLeaderDecidesThePath() throws IOException {
		Model model = load("flow_diverge", "max_completions: 0\n" + model(
				"      a:\n        type: DIVERGE\n        choices:\n          left: {text: Go left, goto: OBJECT l}\n          right: {text: Go right, goto: OBJECT r}\n"
				+ "      l:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"
				+ "      r:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n"));
		StandinPlayer player = joinFresh("FlowChooser");
		Quest quest = start(model, player);
		// This is the command each choice line points to; the choice id is appended at its end.
		String command = "/questcreator system --a diverge --p FlowChooser --q flow_diverge --b main --o a --d ";
		// Each choice is sent as its text followed by the bracketed command ending in that
		// choice's id.
		assertTrue(player.getMessages().contains(" > Go left [" + command + "left]"), player.getMessages().toString());
		assertTrue(player.getMessages().contains(" > Go right [" + command + "right]"), player.getMessages().toString());

		// an unknown choice changes nothing
		assertEquals("QuestCreator >> Invalid action diverge.", as(player, command + "middle").get(0));
		assertEquals("a", current(quest, "main"));

		as(player, command + "right");
		assertEquals("r", current(quest, "main"));
		// The chosen id is kept in the quest's followed path as an additional value.
		assertTrue(quest.getFollowedPath().stream().anyMatch(data -> "right".equals(data.getAdditionalValue())));
		// the choice is made once
		assertEquals("QuestCreator >> Invalid action diverge.", as(player, command + "left").get(0));
		assertEquals("r", current(quest, "main"));
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void checkpointRestartSendsTheBranchBackToTheCheckpoint() throws IOException {
		Model model = load("flow_checkpoint", "max_completions: 0\n" + model(
				"      a:\n        type: SERVER_CHECKPOINT_CREATE\n        restart_goto: OBJECT b\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: OBJECT c\n"
				+ "      c:\n        type: SERVER_CHECKPOINT_RESTART\n        branch_id: main\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = joinFresh("FlowCheckpoint");
		Quest quest = start(model, player);
		second();
		assertEquals("b", current(quest, "main"));
		// SERVER_CHECKPOINT_CREATE recorded a as the branch's latest checkpoint and moved on by
		// its goto to b.
		assertEquals("a", quest.getCurrentBranch("main").getLatestCheckpointId());

		breakBlock(player, Material.STONE, 30);
		assertEquals("c", current(quest, "main"));
		// the restart applies the checkpoint's goto instead of its own
		second();
		// The branch is back on b and the quest is still active, so c's goto QUEST_SUCCESS was not
		// taken.
		assertEquals("b", current(quest, "main"));
		assertNotNull(quest(player, "flow_checkpoint"));
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void checkpointRestartWithoutACheckpointLetsTheBranchGoOn() throws IOException {
		Model model = load("flow_nocheckpoint", "max_completions: 0\n" + model(
				"      a:\n        type: SERVER_CHECKPOINT_RESTART\n        branch_id: main\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"));
		StandinPlayer player = joinFresh("FlowNoCheckpoint");
		start(model, player);
		second();
		// With no checkpoint recorded, the restart leaves the quest running, and a's goto takes
		// main to b.
		Quest quest = quest(player, "flow_nocheckpoint");
		assertNotNull(quest);
		assertEquals("b", current(quest, "main"));
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void savedCheckpointWithoutRestartGotoLoadsBack() throws IOException {
		// A checkpoint whose restart_goto is NONE must survive saveAndReload and still load.
		assertTrue(saveAndReload(load("flow_nogoto", model("      a:\n        type: SERVER_CHECKPOINT_CREATE\n        restart_goto: NONE\n        goto: QUEST_SUCCESS\n"))).isLoadedSuccessfully());
	}

	@Test
	public void resumedQuestRestartsAtItsCheckpoint() throws IOException {
		Model model = load("flow_resume", "max_completions: 0\n" + model(
				"      a:\n        type: SERVER_CHECKPOINT_CREATE\n        restart_goto: OBJECT b\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: OBJECT c\n"
				+ "      c:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = joinFresh("FlowResumer");
		start(model, player);
		second();
		breakBlock(player, Material.STONE, 30);
		assertEquals("c", current(quest(player, "flow_resume"), "main"));

		// The player quits while on c. awaitAsync lets the quit's work off the main thread finish
		// before the player joins again.
		server.quit("FlowResumer");
		server.awaitAsync();
		join("FlowResumer");
		Quest quest = quest(player, "flow_resume");
		// The rejoined player's quest runs again instead of staying paused.
		assertFalse(quest.isPaused());
		// The resumed quest is on b, the checkpoint's restart_goto, not on c where it was left.
		assertEquals("b", current(quest, "main"));
		quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void cameraModeHoldsThePlayersUntilTheQuestEnds() throws IOException {
		Model model = load("flow_camera", "max_completions: 0\n" + model(
				"      a:\n        type: SERVER_CAMERA_MODE_TOGGLE\n        toggle: true\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = joinFresh("FlowCamera");
		Quest quest = start(model, player);
		second();
		assertTrue(quest.isCameraMode());
		// Camera mode makes the player fly at a fly speed of 0.005.
		assertTrue(player.isFlying());
		assertEquals(0.005f, player.getFlySpeed());

		breakBlock(player, Material.STONE, 30);
		assertNull(quest(player, "flow_camera"));
		// Ending the quest takes flight back: the player is not flying and not allowed to fly.
		assertFalse(player.isFlying());
		assertFalse(player.getAllowFlight());
	}

	@Test
	public void successRecordsHistoryRunsSuccessObjectsAndTellsThePlayer() throws IOException {
		Model model = load("flow_success", "max_completions: 0\n" + model(BREAK_STONE_TO_SUCCESS)
				+ "success_objects:\n  s:\n    type: SERVER_VARIABLE_CHANGE\n    variable: flow_end\n    operation: SET\n    value: success\n"
				+ "fail_objects:\n  f:\n    type: SERVER_VARIABLE_CHANGE\n    variable: flow_end\n    operation: SET\n    value: failed\n");
		StandinPlayer player = joinFresh("FlowWinner");
		Quest quest = start(model, player);
		breakBlock(player, Material.STONE, 30);
		assertNull(quest(player, "flow_success"));
		assertEquals(1, user(player).getQuestHistorySize("flow_success"));
		// The latest history entry carries the finished quest's unique id.
		assertEquals(quest.getUniqueId(), user(player).getLastQuestHistory("flow_success").getUniqueId());
		assertEquals("success", user(player).getVariable("flow_end"));
		assertTrue(player.getMessages().contains("Quest Flow >> The quest is over !"), player.getMessages().toString());
	}

	@Test
	public void timeLimitStopsTheQuestAndRunsFailObjects() throws Exception {
		Model model = load("flow_time", "max_completions: 0\ntime_limit: 1\n" + model(BREAK_STONE_TO_SUCCESS)
				+ "fail_objects:\n  f:\n    type: SERVER_VARIABLE_CHANGE\n    variable: flow_end\n    operation: SET\n    value: late\n");
		StandinPlayer player = joinFresh("FlowLate");
		Quest quest = start(model, player);
		second();
		assertNotNull(quest(player, "flow_time"));

		// a minute and a bit later
		Field started = Quest.class.getDeclaredField("started");
		started.setAccessible(true);
		// The private field started is set 61 seconds back through reflection, so the next timer
		// run sees the one-minute limit passed without waiting for it.
		started.setLong(quest, System.currentTimeMillis() - 61000L);
		second();
		assertNull(quest(player, "flow_time"));
		assertEquals(StopCause.TIME_LIMIT, quest.getStopCause());
		assertEquals("late", user(player).getVariable("flow_end"));
		// The check matches on the start of the line because the message goes on with the limit's
		// time.
		assertTrue(player.getMessages().stream().anyMatch(line -> line.startsWith("Quest Flow >> Your didn't manage to finish the quest in less than ")),
				player.getMessages().toString());
		// A quest stopped by the time limit records no history, just like a failed one.
		assertEquals(0, user(player).getQuestHistorySize("flow_time"));
	}

	@Test
	public void maxCompletionsRefusesAnotherStart() {
		StandinPlayer player = joinFresh("FlowOnce");
		// The quest is started through the /qc start command, with its limit of 1 from the file
		// written in setup.
		as(player, "/qc start --quest flow_once");
		breakBlock(player, Material.STONE, 30);
		assertEquals(1, user(player).getQuestHistorySize("flow_once"));

		// The second start is refused with the completed message, and no quest is created.
		assertEquals("QuestCreator >> You already completed quest Flow.", as(player, "/qc start --quest flow_once").get(0));
		assertNull(quest(player, "flow_once"));
	}

	@Test
	public void cooldownRefusesThenAllowsAStart() {
		StandinPlayer player = joinFresh("FlowCooler");
		as(player, "/qc start --quest flow_cool");
		breakBlock(player, Material.STONE, 30);
		assertNull(quest(player, "flow_cool"));

		// The refusal begins with the wait text and then gives the time left, so only its start is
		// compared.
		assertTrue(as(player, "/qc start --quest flow_cool").get(0).startsWith("QuestCreator >> You have to wait "));
		assertNull(quest(player, "flow_cool"));

		// the minute has passed
		user(player).setCooldownEnd("flow_cool", System.currentTimeMillis() - 1000L);
		// With the cooldown end now in the past, the same command starts the quest.
		as(player, "/qc start --quest flow_cool");
		assertNotNull(quest(player, "flow_cool"));
		quest(player, "flow_cool").stop(StopCause.COMMAND_ADMIN, false, false, false);
	}

	@Test
	public void inactivityStopsEveryIdleQuestInOneRun() throws IOException {
		Model model = load("flow_idle", "max_completions: 0\n" + model(BREAK_STONE_TO_SUCCESS));
		StandinPlayer player = joinFresh("FlowIdle");
		StandinPlayer other = joinFresh("FlowIdleToo");
		// setLastUpdate(0L) makes both quests look idle since the epoch, far past any cancel
		// delay.
		start(model, player).setLastUpdate(0L);
		start(model, other).setLastUpdate(0L);
		// cancel_delay 1 turns the inactivity stop on for this run. The finally block resets it to
		// 0 whatever happens, so the setting does not carry over to other tests.
		QuestCreator.inst().getConfiguration().set("cancel_delay", 1);
		try {
			// 1200 ticks, one minute, give the inactivity check time to run.
			server.tick(1200);
		} finally {
			QuestCreator.inst().getConfiguration().set("cancel_delay", 0);
		}
		assertNull(quest(player, "flow_idle"));
		// Both quests are gone after the same span, so a single run of the check stopped every
		// idle quest.
		assertNull(quest(other, "flow_idle"));
	}

}
