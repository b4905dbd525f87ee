/*
 * Checks the quest menus: the main menu from guids.yml, its links, and category menus whose items
 * show each quest's state and whose clicks describe or start a quest. Before all tests it writes
 * four quest models and adds two categories, keeping the previous category data to restore after
 * all tests. Each test joins a player, opens a menu by command or from the console, clicks slots
 * and reads titles, item names and lore with colour codes stripped. Quests started are stopped so
 * they do not stay with the player.
 */
package be.galribex.questcreator.gui;

import static be.galribex.questcreator.TestServer.as;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.logged;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.model.util.StopCause;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The quest menus of guis.yml and of the categories: browsing them, the state each quest item
 * shows, and starting a quest with a click.
 */
public class MenuTest {

	private static final StandinServer server = StandinServer.get();
	/**
	 * Category data from before addCategories, handed back to restoreCategories once every test
	 * has run.
	 */
	private static byte[] categoriesBefore;

	// Two categories: one where a right click starts (a quest open to all, two needing level 30, the
	// first also needing level 20 of all players, the second without an error message), one where it
	// doesn't.
	@BeforeAll
	public static void addCategories() throws IOException {
		// Every model has a single jump object that succeeds the quest; only menu_locked and
		// menu_silent add start conditions.
		write("quests/menu_open.yml", model("Open", ""));
		write("quests/menu_locked.yml", model("Locked", "start_conditions:\n  level:\n    type: XP_LEVEL\n    level: 30\n    error_message: ['&cYou need level 30.']\n"
				+ "  all:\n    type: XP_LEVEL\n    level: 20\n    check_leader_only: false\n    error_message: ['&cEveryone needs level 20.']\n"));
		write("quests/menu_info.yml", model("Info", ""));
		write("quests/menu_silent.yml", model("Silent", "start_conditions:\n  level:\n    type: XP_LEVEL\n    level: 30\n"));
		// quest_list order sets the slots in menu_cat: menu_open in 0, menu_locked in 1,
		// menu_silent in 2.
		categoriesBefore = TestServer.addCategories(category("menu_cat", "[menu_open, menu_locked, menu_silent]", true) + category("menu_info", "[menu_info]", false));
	}

	@AfterAll
	public static void restoreCategories() throws IOException {
		TestServer.restoreCategories(categoriesBefore);
	}

	/**
	 * more is inserted at the top level before branches, so it must be empty or end with a
	 * newline.
	 */
	private static String model(String name, String more) {
		return "name: " + name + "\ndescription: [About " + name + "]\nmax_completions: 0\n" + more
				+ "branches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n      a:\n        type: PLAYER_JUMP\n        goto: QUEST_SUCCESS\n";
	}

	private static String category(String id, String quests, boolean rightClickStart) {
		// Each entry begins on a new line indented two spaces, so two calls can be concatenated as
		// sibling entries.
		return "\n  " + id + ":\n    max_concurrent: 100\n    execution_order: false\n    previous_quest_required: false\n    quest_list: " + quests
				+ "\n    gui_name: Menu " + id + "\n    gui_right_click_start: " + rightClickStart + "\n    activator:\n      type: ENABLED\n";
	}

	/**
	 * Colour codes are stripped so titles compare as plain text.
	 */
	private static String title(StandinPlayer player) {
		return ChatColor.stripColor(player.getOpenInventory().getTopInventory().getTitle());
	}

	private static ItemStack item(StandinPlayer player, int slot) {
		return player.getOpenInventory().getTopInventory().getItem(slot);
	}

	/**
	 * Expects an item with meta in the slot, or it throws.
	 */
	private static String name(StandinPlayer player, int slot) {
		return ChatColor.stripColor(item(player, slot).getItemMeta().getDisplayName());
	}

	@Test
	public void menuLinksToCategoryWhereRightClickStartsQuest() {
		StandinPlayer player = join("MenuStarter");
		// The main menu's title is "Quests".
		server.as("MenuStarter", "/qc menu");
		assertEquals("Quests", title(player));
		// the main menu's link to the tutorial category
		server.click("MenuStarter", 15, ClickType.LEFT);
		assertEquals("Tutorial quests", title(player));
		assertTrue(name(player, 0).contains("First steps - AVAILABLE"), name(player, 0));
		// a left click tells about the quest, a right click starts it and closes the menu
		player.getMessages().clear();
		server.click("MenuStarter", 0, ClickType.LEFT);
		assertEquals("First steps - Break a stone block to earn a diamond.", player.getMessages().get(0));
		assertNull(quest(player, "first_steps"));
		server.click("MenuStarter", 0, ClickType.RIGHT);
		assertNotNull(quest(player, "first_steps"));
		// A CRAFTING top inventory is the player's own view, so the click closed the menu.
		assertEquals(InventoryType.CRAFTING, player.getOpenInventory().getTopInventory().getType());
		// the back item (last slot of the category menu) returns to the main menu
		server.as("MenuStarter", "/qc menu");
		server.click("MenuStarter", 15, ClickType.LEFT);
		// The item of the started quest now shows IN PROGRESS instead of AVAILABLE.
		assertTrue(name(player, 0).contains("First steps - IN PROGRESS"), name(player, 0));
		server.click("MenuStarter", 8, ClickType.LEFT);
		assertEquals("Quests", title(player));
		quest(player, "first_steps").stop(StopCause.PLUGIN, false, false, false);
	}

	@Test
	public void activeQuestsLinkOpensWithNoQuestRunning() {
		StandinPlayer player = TestServer.joinFresh("MenuNoQuest");
		server.as("MenuNoQuest", "/qc menu");
		// Slot 11 of the main menu links to the active quests menu, which opens even with no quest
		// running.
		server.click("MenuNoQuest", 11, ClickType.LEFT);
		assertEquals("Active quests", title(player));
	}

	@Test
	public void unavailableQuestShowsItsErrorsAndIgnoresClicks() {
		StandinPlayer player = join("MenuLocked");
		// The gui id is "category_" followed by the category id.
		server.console("qc menu --gui category_menu_cat --player MenuLocked");
		assertEquals("Menu menu_cat", title(player));
		assertTrue(name(player, 1).contains("Locked - UNAVAILABLE"), name(player, 1));
		String lore = ChatColor.stripColor(item(player, 1).getItemMeta().getLore().toString());
		// Each failing condition's error message becomes a line of lore, including that of the
		// condition checked on all players.
		assertTrue(lore.contains("You need level 30.") && lore.contains("Everyone needs level 20."), lore);
		server.click("MenuLocked", 1, ClickType.RIGHT);
		assertNull(quest(player, "menu_locked"));
		// An unavailable quest starts nothing and the menu stays open, unlike the start that
		// closed it above.
		assertEquals("Menu menu_cat", title(player));
		// at level 30 the same quest is available and starts
		player.setLevel(30);
		// Reopened so the item is built again with the new level.
		server.console("qc menu --gui category_menu_cat --player MenuLocked");
		assertTrue(name(player, 1).contains("Locked - AVAILABLE"), name(player, 1));
		server.click("MenuLocked", 1, ClickType.RIGHT);
		assertNotNull(quest(player, "menu_locked"));
		quest(player, "menu_locked").stop(StopCause.PLUGIN, false, false, false);
	}

	@Test
	public void conditionWithoutMessageRefusesSilentlyAndAddsNoLine() throws Exception {
		StandinPlayer player = join("MenuSilent");
		// Neither a message to the player nor a log line is produced, since the condition has no
		// error message.
		List<String> logged = logged(() -> assertEquals(new ArrayList<String>(), as(player, "/qc start --quest menu_silent")));
		assertEquals(new ArrayList<String>(), logged);
		assertNull(quest(player, "menu_silent"));
		server.console("qc menu --gui category_menu_cat --player MenuSilent");
		String lore = ChatColor.stripColor(item(player, 2).getItemMeta().getLore().toString());
		// The lore holds the description and the generic line, with no line for the condition.
		assertEquals("[About Silent, This quest isn't available for you.]", lore);
	}

	@Test
	public void rightClickStartsNothingWhereCategoryDisallowsIt() {
		StandinPlayer player = join("MenuNoStart");
		// menu_info sets gui_right_click_start to false.
		server.console("qc menu --gui category_menu_info --player MenuNoStart");
		assertTrue(name(player, 0).contains("Info - AVAILABLE"), name(player, 0));
		server.click("MenuNoStart", 0, ClickType.RIGHT);
		assertNull(quest(player, "menu_info"));
	}

}
