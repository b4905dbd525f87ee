/*
 * Runs quest objects through the plug-in the way a player would trigger them. Each test loads a
 * small model and starts it for a joined player. It then fires Bukkit events through the plugin
 * manager or ticks the server, and reads back one of: the branch's current object, an object's
 * progression, the player's messages or action bar, or whether the quest is still active. The
 * local start wrapper first stops any quest a previous run left behind, and progress reads the
 * counter of one object in branch main. Load errors are checked through the log lines
 * TestServer.logged collects while the models load.
 */
package be.galribex.questcreator.model;

import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.logged;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.util.StopCause;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Quest objects as the plug-in loads and runs them: shared object keys, event and timer objects,
 * and the load errors of objects.
 */
public class QuestObjectTest {

	private static final StandinServer server = StandinServer.get();

	// Starts the model for the player, after stopping the quest an earlier run left (the server
	// folder is kept between runs).
	private static Quest start(Model model, Player player) {
		Quest old = quest(player, model.getId());
		if (old != null) {
			old.stop(StopCause.PLUGIN, false, false, false);
		}
		// Returns the Quest from TestServer.start, which callers use to read branch state.
		return TestServer.start(model, player);
	}

	private static double progress(Quest quest, String objectId) {
		// The counter is a double, which is why the tests compare it with a delta of 0.
		return quest.getCurrentBranch("main").getObjectProgression(objectId).getCurrent();
	}

	@Test
	public void playerAndServerObjectsCompleteForJoinedPlayer() throws IOException {
		Model model = load("qo_flow", model(
				"      a:\n        type: PLAYER_BLOCK_BREAK\n        message: ['&7Break stone']\n        block: {type: STONE, amount: 1}\n        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_ITEMS_GIVE\n        post_message: ['&aHere is your diamond']\n        items: {diamond: {type: DIAMOND, amount: 1}}\n        goto: QUEST_SUCCESS\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("QoFlow");
		// Completions of earlier runs count too.
		int completions = user(player).getQuestHistorySize("qo_flow");
		Quest quest = start(model, player);
		assertNotNull(quest);
		// The message is recorded without its &7 colour code, as the exact list entry "Break
		// stone".
		assertTrue(player.getMessages().contains("Break stone"));

		// Another block doesn't count; stone completes the player object.
		breakBlock(player, Material.DIRT, 1);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		breakBlock(player, Material.STONE, 2);
		// Completing a moves the branch straight to b through its goto OBJECT b.
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// The server object runs on the next timer tick, not on the event.
		assertFalse(player.getMessages().contains("Here is your diamond"));
		server.tick(120);
		assertTrue(player.getMessages().contains("Here is your diamond"));
		// Null entries are skipped because empty inventory slots come back as null in getContents.
		assertTrue(Arrays.stream(player.getInventory().getContents()).anyMatch(item -> item != null && item.getType() == Material.DIAMOND));
		assertNull(quest(player, "qo_flow"));
		// A successful run adds exactly one history entry on top of those from earlier runs.
		assertEquals(completions + 1, user(player).getQuestHistorySize("qo_flow"));
	}

	@Test
	public void unknownOrMissingTypeIsReportedWithBranchAndObject() throws Exception {
		// logged runs both loads and returns the error lines written meanwhile, so both failures
		// are checked in one list.
		List<String> errors = logged(() -> {
			// PLAYER_FLY is not an object type the plug-in accepts, so the model must fail to
			// load.
			assertFalse(load("qo_unknown", model("      a:\n        type: PLAYER_FLY\n")).isLoadedSuccessfully());
			assertFalse(load("qo_notype", model("      a:\n        name: No type\n")).isLoadedSuccessfully());
		});
		// The error names both branch and object so the bad entry can be found; the whole list is
		// the failure message.
		assertTrue(errors.stream().anyMatch(e -> e.contains("(branch main, object 'a') unknown object type 'PLAYER_FLY'")), errors.toString());
		assertTrue(errors.stream().anyMatch(e -> e.contains("(branch main, object 'a') missing setting 'type'")), errors.toString());
	}

	@Test
	public void cancelEventCancelsOnlyEventsThatCount() throws IOException {
		Model model = load("qo_cancel", model(
				"      a:\n        type: PLAYER_BLOCK_BREAK\n        cancel_event: true\n        block: {type: STONE, amount: 2}\n"));
		Player player = join("QoCancel");
		start(model, player);
		// Dirt does not count toward the object, so its event is left uncancelled even with
		// cancel_event set.
		assertFalse(breakBlock(player, Material.DIRT, 3).isCancelled());
		// Stone counts, so cancel_event cancels this break. Amount 2 keeps the object from
		// completing on this one break.
		assertTrue(breakBlock(player, Material.STONE, 4).isCancelled());
	}

	@Test
	public void forbiddenActionIsCancelledAndDoesNotCount() throws IOException {
		Model model = load("qo_forbid", model(
				"      a:\n        type: PLAYER_BLOCK_BREAK\n        forbidden_actions: [PLAYER_BLOCK_BREAK]\n        block: {type: STONE, amount: 1}\n"));
		Player player = join("QoForbid");
		Quest quest = start(model, player);
		// The break matches the object's block, yet it is cancelled and the branch stays on a, so
		// the forbidden action never counted.
		assertTrue(breakBlock(player, Material.STONE, 5).isCancelled());
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
	}

	@Test
	public void forbiddenCommandDoesNotCountAsChat() throws IOException {
		Model model = load("qo_forbidcmd", model("      a:\n        type: PLAYER_CHAT\n        chat_message: hello\n        forbidden_actions: [PLAYER_COMMAND]\n"));
		StandinPlayer player = join("QoForbidCmd");
		start(model, player);
		// The command reads like the chat text. Because PLAYER_COMMAND is forbidden, it must not
		// complete the chat object, and the quest stays active.
		TestServer.as(player, "/hello");
		assertNotNull(quest(player, "qo_forbidcmd"));
	}

	@Test
	public void chatTextMatchesWhateverItsCase() throws IOException {
		Model model = load("qo_chat", model("      a:\n        type: PLAYER_CHAT\n        chat_message: 'Open Sesame'\n"));
		StandinPlayer player = join("QoChat");
		start(model, player);
		TestServer.as(player, "open sesame");
		// The quest being gone shows that the lower-case text completed the chat object.
		assertNull(quest(player, "qo_chat"));
	}

	@Test
	public void playerKillCountsForTheKillerNotAsHisDeath() throws IOException {
		Model model = load("qo_kill", model("      a:\n        type: GROUP\n        group_objects: k,d\n"
				+ "      k:\n        type: PLAYER_PLAYER_KILL\n        amount: 2\n      d:\n        type: PLAYER_DIE\n"));
		StandinPlayer killer = join("QoKiller");
		StandinPlayer victim = join("QoVictim");
		Quest quest = start(model, killer);
		// setKiller makes the death event carry a killer, which is what PLAYER_PLAYER_KILL counts
		// for the killer's quest.
		victim.setKiller(killer);
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(victim, new ArrayList<ItemStack>()));
		// One of the two kills is counted for k. d stays at 0 because the quest belongs to the
		// killer, who did not die.
		assertEquals(1, progress(quest, "k"), 0);
		assertEquals(0, progress(quest, "d"), 0);
	}

	@Test
	public void oneEventCountsOnceForEachObjectOfAGroup() throws IOException {
		Model model = load("qo_once", model("      a:\n        type: GROUP\n        group_objects: x,y\n"
				+ "      x:\n        type: PLAYER_DIE\n        amount: 2\n      y:\n        type: PLAYER_DIE\n        amount: 2\n"));
		StandinPlayer player = join("QoOnce");
		Quest quest = start(model, player);
		// the EntityDeathEvent handler gets the death too
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(player, new ArrayList<ItemStack>()));
		// Each object shows 1 of its 2, so the one death was counted once per object even though
		// it reaches two handlers. A double count would have completed both x and y.
		assertEquals(1, progress(quest, "x"), 0);
		assertEquals(1, progress(quest, "y"), 0);
	}

	@Test
	public void eventsWithoutPlayerDoNotTickTheQuests() throws IOException {
		// The time of 30 matches the 30 deaths fired below. The quest still being there shows that
		// those playerless events did not advance the wait.
		Model model = load("qo_tick", model("      a:\n        type: PLAYER_WAIT\n        time: 30\n"));
		Player player = join("QoTick");
		start(model, player);
		LivingEntity mob = (LivingEntity) player.getWorld().spawnEntity(player.getLocation(), EntityType.ZOMBIE);
		for (int i = 0; i < 30; i++) {
			Bukkit.getPluginManager().callEvent(new EntityDeathEvent(mob, new ArrayList<ItemStack>()));
		}
		assertNotNull(quest(player, "qo_tick"));
	}

	@Test
	public void sneakCountsEachQuestOnItsOwnBranch() throws IOException {
		Model model = load("qo_sneak", model("      a:\n        type: PLAYER_SNEAK\n        time: 30\n"));
		List<StandinPlayer> players = Arrays.asList(join("QoSneakA"), join("QoSneakB"));
		List<Quest> quests = new ArrayList<Quest>();
		for (StandinPlayer player : players) {
			quests.add(start(model, player));
			// The player's own sneaking state is set as well as firing the event, because the
			// shared timer later reads that state.
			player.setSneaking(true);
			Bukkit.getPluginManager().callEvent(new PlayerToggleSneakEvent(player, true));
		}
		server.tick(40);
		// awaitAsync waits for work the ticks scheduled off the main thread before progress is
		// read.
		server.awaitAsync();
		assertTrue(progress(quests.get(1), "a") > 0);
		// Both quests show the same non-zero progress, so the shared timer advanced each quest on
		// its own branch.
		assertEquals(progress(quests.get(0), "a"), progress(quests.get(1), "a"), 0);
		// the shared timer drops the quests when their players stop sneaking
		players.forEach(player -> player.setSneaking(false));
	}

	@Test
	public void sneakQuestLeavesTheTimerOnceItsBranchMovesOn() throws IOException {
		Model model = load("qo_sneak_on", model("      a:\n        type: PLAYER_SNEAK\n        time: 1\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_JUMP\n"));
		// the first quest moves past the sneak, then a later quest of the model still counts
		for (StandinPlayer player : Arrays.asList(join("QoSneakOn1"), join("QoSneakOn2"))) {
			Quest quest = start(model, player);
			player.setSneaking(true);
			Bukkit.getPluginManager().callEvent(new PlayerToggleSneakEvent(player, true));
			// Six one-second steps, each followed by awaitAsync, cover the 1 second of sneaking
			// needed with room to spare.
			for (int second = 0; second < 6; second++) {
				server.tick(20);
				server.awaitAsync();
			}
			assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		}
	}

	@Test
	public void fishWithAnItemCountsOnlyThatItem() throws IOException {
		Model model = load("qo_fish", model("      a:\n        type: PLAYER_FISH\n        item: {type: APPLE, amount: 2}\n"));
		Player player = join("QoFish");
		Quest quest = start(model, player);
		// A stick is caught, then an apple. Only the apple matches, so progress is 1 of 2, not 2.
		for (Material caught : Arrays.asList(Material.STICK, Material.APPLE)) {
			Bukkit.getPluginManager().callEvent(new PlayerFishEvent(player, player.getWorld().dropItem(player.getLocation(), new ItemStack(caught)), PlayerFishEvent.State.CAUGHT_FISH));
		}
		assertEquals(1, progress(quest, "a"), 0);
	}

	@Test
	public void eatingFromAStackCountsOneItem() throws IOException {
		Model model = load("qo_eat", model("      a:\n        type: PLAYER_ITEM_CONSUME\n        item: {type: APPLE, amount: 3}\n"));
		Player player = join("QoEat");
		Quest quest = start(model, player);
		// A stack of 5 apples eaten once counts as one item: progress is 1 of 3, whereas 5 would
		// complete the object.
		Bukkit.getPluginManager().callEvent(new PlayerItemConsumeEvent(player, new ItemStack(Material.APPLE, 5)));
		assertEquals(1, progress(quest, "a"), 0);
	}

	@Test
	public void walkDistanceStartsAgainFromWherePlayersStand() throws IOException {
		Model model = load("qo_walk", model("      a:\n        type: PLAYER_WALK_DISTANCE\n        distance: 100\n"));
		StandinPlayer player = join("QoWalk");
		start(model, player);
		// This first run lets the walk object record where the player stands.
		server.tick(120);
		// a new run after a teleport: the first check only records the position
		player.teleport(player.getLocation().add(50, 0, 0));
		// The local start stops the previous run first, so this is a fresh quest whose first check
		// sees the player 50 blocks away.
		Quest quest = start(model, player);
		server.tick(40);
		// A value of 0 shows the 50-block jump was not counted toward the 100.
		assertEquals(0, progress(quest, "a"), 0);
	}

	@Test
	public void savedModelLoadsBackTheSameObjects() throws IOException {
		Model model = load("qo_save", model(
				"      a:\n        type: PLAYER_BLOCK_BREAK\n        name: Break\n        waiting_time: 3\n        execution_chance: 40\n        cancel_event: true\n"
				+ "        block: {type: STONE, amount: 1}\n        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_ITEMS_GIVE\n        items: {diamond: {type: DIAMOND, amount: 1}}\n        goto: QUEST_SUCCESS\n"));
		// saveToDisk writes quests/qo_save.yml, which is read back as text and loaded again under
		// the same id.
		model.saveToDisk();
		Model reloaded = load("qo_save", new String(Files.readAllBytes(new File(QuestCreator.inst().getDataFolder(), "quests/qo_save.yml").toPath()), StandardCharsets.UTF_8));
		assertTrue(reloaded.isLoadedSuccessfully());
		Branch branch = reloaded.getBranches().get("main");
		assertEquals("PLAYER_BLOCK_BREAK", branch.getObject("a").getType().toString());
		assertEquals("Break", branch.getObject("a").getName());
		// waiting_time 3 and execution_chance 40 come back through getWaitingTime and getChance
		// after the round trip.
		assertEquals(3, branch.getObject("a").getWaitingTime());
		assertEquals(40, branch.getObject("a").getChance());
		// An OBJECT goto keeps its target id as the setting. b's goto is compared by type instead,
		// since QUEST_SUCCESS has no target.
		assertEquals("b", branch.getObject("a").getGoto().getSetting());
		assertEquals(Goto.Type.QUEST_SUCCESS, branch.getObject("b").getGoto().getType());
	}

	@Test
	public void onePotionSplashCountsOnce() throws IOException {
		Model model = load("qo_potion", model("      a:\n        type: PLAYER_POTION_THROW\n        amount: 2\n"));
		Player player = join("QoPotion");
		start(model, player);
		// Setting the player as shooter lets the splash be traced back to the quest's player.
		ThrownPotion potion = (ThrownPotion) player.getWorld().spawnEntity(player.getLocation(), EntityType.SPLASH_POTION);
		potion.setShooter(player);
		Bukkit.getPluginManager().callEvent(new PotionSplashEvent(potion));
		// The splash reaches only its own handler list (not ProjectileHitEvent's): counted once, a second is still due.
		assertNotNull(quest(player, "qo_potion"));
	}

	@Test
	public void actionbarLeavesOutEndedBranches() throws IOException {
		// There are two mandatory branches. Breaking stone completes x and ends branch a, while b
		// still needs two dirt blocks.
		Model model = load("qo_bar_ended", "name: Bar\ndescription: [test]\nactionbar: '{objective} | {detailed_progression}'\nbranches:\n"
				+ "  a:\n    name: A\n    mandatory: true\n    starts_at: x\n    objects:\n      x: {type: PLAYER_BLOCK_BREAK, name: One, progress_name: One, block: {type: STONE, amount: 1}}\n"
				+ "  b:\n    name: B\n    mandatory: true\n    starts_at: y\n    objects:\n      y: {type: PLAYER_BLOCK_BREAK, name: Two, progress_name: Two, block: {type: DIRT, amount: 2}}\n");
		StandinPlayer player = join("QoBarEnded");
		start(model, player);
		breakBlock(player, Material.STONE, 6);
		// Only branch b shows: "Two" for {objective}, then its detailed progression of 0 of 2 at
		// 0%.
		assertEquals("Two | Two (0/2 - 0%)", player.getActionBar());
	}

	@Test
	public void actionbarShowsTheObjectAfterACompletedOne() throws IOException {
		Model model = load("qo_bar_next", "actionbar: '{detailed_progression}'\n" + model(
				"      a: {type: PLAYER_BLOCK_BREAK, progress_name: Chop, block: {type: STONE, amount: 1}, goto: OBJECT b}\n"
				+ "      b: {type: PLAYER_BLOCK_BREAK, progress_name: Dig, block: {type: DIRT, amount: 1}}\n"));
		StandinPlayer player = join("QoBarNext");
		start(model, player);
		breakBlock(player, Material.STONE, 7);
		// Once a completes, the bar shows b's progression: "Dig" at 0 of 1.
		assertEquals("Dig (0/1 - 0%)", player.getActionBar());
	}

}
