/*
 * Runs quest behaviour end to end on the shared StandinServer: a block category activator that
 * starts a quest on a right click and asks to cancel on a sneaking one, model settings and object
 * keys that must survive a save and reload, a title object run after reload, and a health gain
 * object driven by a regain event. The category is appended to categories.yml once before all
 * tests and the file is written back after them, so each test sees the plug-in reloaded with it.
 * Models come from TestServer.load and players from TestServer.join, which waits for their data
 * pulls.
 */
package be.galribex.questcreator;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.saveAndReload;
import static be.galribex.questcreator.TestServer.saved;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.model.Model;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The places of the first commit that set a value under one name and read it under another, or
 * never handed a part on, each through the job it broke.
 */
public class MismatchesTest {

	private static final StandinServer server = StandinServer.get();
	/**
	 * Holds categories.yml as it was before the append; restoreCategories writes these exact bytes
	 * back.
	 */
	private static byte[] categoriesBefore;

	// A category started by a right click on the block at 10, 64, 10, which a sneaking click cancels.
	@BeforeAll
	public static void addBlockCategory() throws IOException {
		// The quest file must exist before addCategories reloads the plug-in, since the category
		// lists it in quest_list.
		write("quests/mis_block.yml", "max_completions: 0\nmax_concurrent_instances: 0\n" + model("      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"));
		categoriesBefore = TestServer.addCategories("\n  mis_block:\n    max_concurrent: 100\n    execution_order: false\n    previous_quest_required: false\n    quest_list: [mis_block]\n"
				+ "    gui_name: Blocks\n    gui_right_click_start: true\n    activator:\n      type: BLOCK\n      block: world,10,64,10\n      start_click_type: RIGHT_CLICK\n      sneak_click_cancel: true\n");
	}

	@AfterAll
	public static void restoreCategories() throws IOException {
		// Runs after the class's tests whatever their result, so later test classes read the
		// original categories.yml.
		TestServer.restoreCategories(categoriesBefore);
	}

	// Right-clicks the activator's block (the listener ignores clicks less than 50 ms apart).
	private static void clickBlock(Player player) throws InterruptedException {
		// Waiting 60 ms keeps two calls in a row more than 50 ms apart, so the second click is not
		// dropped.
		Thread.sleep(60);
		Block block = server.getWorld("world").getBlockAt(10, 64, 10);
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block));
	}

	@Test
	public void sneakingClickOnBlockActivatorAsksToCancel() throws InterruptedException {
		StandinPlayer player = join("MisSneak");
		clickBlock(player);
		// The first click, not sneaking, starts the category's only quest.
		assertNotNull(quest(player, "mis_block"));
		player.setSneaking(true);
		clickBlock(player);
		// The second argument shows the actual title when the check fails.
		assertTrue(player.getOpenInventory().getTitle().contains("Confirm"), player.getOpenInventory().getTitle());
		// The confirm button (slot 2) stops the category's quests.
		server.click("MisSneak", 2, ClickType.LEFT);
		// A stopped quest leaves the player's data, so the lookup returns null.
		assertNull(quest(player, "mis_block"));
	}

	@Test
	public void sneakingClickOnBlockActivatorStartsNothing() throws InterruptedException {
		StandinPlayer player = join("MisSneakIdle");
		// Sneaking before any quest runs still opens the confirm menu, and nothing is started.
		player.setSneaking(true);
		clickBlock(player);
		assertTrue(player.getOpenInventory().getTitle().contains("Confirm"), player.getOpenInventory().getTitle());
		assertNull(quest(player, "mis_block"));
	}

	@Test
	public void savedModelKeepsQueueFlag() throws IOException {
		Model model = load("mis_queue", model("      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"));
		// Set to false before saving; the reloaded model can only read false if the flag was
		// written.
		model.setMaxConcurrentInstancesQueue(false);
		assertFalse(saveAndReload(model).isMaxConcurrentInstancesQueue());
	}

	@Test
	public void savedModelKeepsBranchMandatory() throws IOException {
		Model model = load("mis_mandatory", model("      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"));
		Model reloaded = saveAndReload(model);
		// Reads the written key straight from the file with a default of false, so a missing key
		// fails here even if the reloaded branch below came out mandatory.
		assertTrue(new YMLConfiguration(QuestCreator.inst(), saved(model), null, false, true).getBoolean("branches.main.mandatory", false));
		assertTrue(reloaded.getBranches().get("main").isMandatory());
	}

	@Test
	public void savedTitleObjectStillSendsItsTitle() throws IOException {
		Model reloaded = saveAndReload(load("mis_title", model("      a:\n        type: SERVER_TITLE_SEND\n        title: {title: Hello, subtitle: World}\n        goto: QUEST_SUCCESS\n")));
		assertTrue(reloaded.isLoadedSuccessfully());
		StandinPlayer player = join("MisTitle");
		start(reloaded, player);
		// 120 ticks cover the wait before the plug-in's tasks start and the run of the server
		// object.
		server.tick(120);
		// Title and subtitle are recorded joined as "title | subtitle".
		assertTrue(player.getTitles().contains("Hello | World"), player.getTitles().toString());
	}

	@Test
	public void savedProjectileObjectKeepsItsKeysAndBlock() throws IOException {
		Model model = load("mis_projectile", model("      a:\n        type: PLAYER_PROJECTILE_SHOOT\n        projectile_type: ARROW\n        amount: 3\n        block: {type: STONE}\n"));
		Model reloaded = saveAndReload(model);
		YMLConfiguration config = new YMLConfiguration(QuestCreator.inst(), saved(model), null, false, true);
		// The trailing dot lets each key be appended to the object's path.
		String path = "branches.main.objects.a.";
		assertEquals("PLAYER_PROJECTILE_SHOOT", config.getString(path + "type", null));
		assertEquals(3, config.getInt(path + "amount", 0));
		// Reading block.type here shows the block was saved as a section under the object's own
		// key.
		assertEquals("STONE", config.getString(path + "block.type", null));
		assertTrue(reloaded.isLoadedSuccessfully());
	}

	@Test
	public void regainedHealthProgressesHealthGain() throws IOException {
		Model model = load("mis_health", model("      a:\n        type: PLAYER_HEALTH_GAIN\n        end_health: 20\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("MisHealth");
		// Health is set before the start, so the object begins at 15 with end_health 20.
		player.setHealth(15);
		start(model, player);
		Bukkit.getPluginManager().callEvent(new EntityRegainHealthEvent(player, 5));
		// Health 15 + 5 reaches 20: the only object completes and so does the quest.
		assertNull(quest(player, "mis_health"));
	}

}
