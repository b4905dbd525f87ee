package be.galribex.questcreator.quest;

import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.JournalEntry;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The quest journal as quest objects fill it: SERVER_JOURNAL_ENTRY_ADD and _REMOVE, and the book
 * in the journal hotbar slot.
 */
public class JournalEntriesTest {

	private static final StandinServer server = StandinServer.get();

	// The text of the book in the journal slot, or null when there is no journal there.
	private static String book(StandinPlayer player) {
		// The slot index comes from the plug-in's settings, so the helper follows any change to
		// where the journal lives.
		ItemStack item = player.getInventory().getItem(QuestCreator.inst().getQuestJournalHotbarSlot());
		// The isJournal check comes before the BookMeta cast, so any other item, or an empty slot,
		// gives null instead of a cast failure.
		if (!QuestCreator.inst().getJournalUtils().isJournal(item)) {
			return null;
		}
		// Pages are joined with no separator, so the contains checks below match an entry wherever
		// the page breaks fall.
		return String.join("", ((BookMeta) item.getItemMeta()).getPages());
	}

	@Test
	public void entryIsAddedToTheBookThenRemoved() throws IOException {
		// Object a adds the entry, b waits for one stone to be broken and c removes the entry. The
		// wait at b leaves time to inspect the book between the add and the remove.
		Model model = load("jrn_entries", model(
				"      a:\n        type: SERVER_JOURNAL_ENTRY_ADD\n        entry_id: clue\n        entry_title: Clue\n        entry_detail: Bridge\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: OBJECT c\n"
				+ "      c:\n        type: SERVER_JOURNAL_ENTRY_REMOVE\n        entry_id: clue\n        goto: QUEST_SUCCESS\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("JrnEntries");
		QCUser user = user(player);
		// The toggle is switched on so that a book is put in the hotbar slot; the second test
		// leaves it untouched and expects no book.
		user.setJournalToggle(true);
		// This entry exists before the quest starts, so the test can show that the quest adds its
		// entry beside it and later removes only its own id.
		user.addJournalEntry(new JournalEntry("old", "Oldnote", ""));
		start(model, player);
		server.tick(120);
		String book = book(player);
		assertTrue(book != null && book.contains("Clue") && book.contains("Bridge") && book.contains("Oldnote"), book);

		// Twenty stone broken covers b's amount of 1. Object c then removes "clue" and the quest
		// succeeds, so quest() returns null.
		breakBlock(player, Material.STONE, 20);
		server.tick(120);
		assertNull(quest(player, "jrn_entries"));
		assertEquals(1, user.getJournal().size());
		assertEquals("old", user.getJournal().get(0).getId());
		book = book(player);
		assertTrue(book != null && book.contains("Oldnote") && !book.contains("Clue"), book);
	}

	@Test
	public void entryIsKeptWithoutBookWhenJournalIsOff() throws IOException {
		// A single object adds the entry and ends the quest at once, so the check runs against a
		// finished quest.
		Model model = load("jrn_off", model(
				"      a:\n        type: SERVER_JOURNAL_ENTRY_ADD\n        entry_id: off\n        entry_title: Hidden\n        entry_detail: Note\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("JrnOff");
		start(model, player);
		server.tick(120);
		// The entry is stored on the user even though no book is shown.
		assertEquals("Hidden", user(player).getJournal().get(0).getTitle());
		assertNull(book(player));
	}

	@Test
	public void journalBookCannotBeDropped() {
		StandinPlayer player = join("JrnDrop");
		QuestCreator.inst().getJournalUtils().give(player);
		ItemStack journal = player.getInventory().getItem(QuestCreator.inst().getQuestJournalHotbarSlot());
		// The event wraps an Item entity dropped from the journal stack, and calling it through
		// the plugin manager lets the plug-in's listener set the cancel flag. The dirt drop that
		// follows shows that only the journal is held back.
		PlayerDropItemEvent drop = new PlayerDropItemEvent(player, server.getWorld("world").dropItem(player.getLocation(), journal));
		Bukkit.getPluginManager().callEvent(drop);
		assertTrue(drop.isCancelled());
		PlayerDropItemEvent other = new PlayerDropItemEvent(player, server.getWorld("world").dropItem(player.getLocation(), new ItemStack(Material.DIRT)));
		Bukkit.getPluginManager().callEvent(other);
		assertFalse(other.isCancelled());
	}

	@Test
	public void entryTitleStartsThePageOfItsDetail() {
		StandinPlayer player = join("JrnPages");
		// one line, then two an entry: the fifth title would be the tenth line
		user(player).addJournalEntry(new JournalEntry("note", "Note", ""));
		for (int entry = 1; entry <= 5; entry++) {
			user(player).addJournalEntry(new JournalEntry("e" + entry, "Title " + entry, "Detail " + entry));
		}
		// Page index 1 is the second page. The assertion needs "Title 5" and "Detail 5" to open
		// that page together, so the entry's title is not left behind on the first page.
		assertTrue(QuestCreator.inst().getJournalUtils().buildJournalPages(player).get(1).startsWith("Title 5\nDetail 5"));
	}

}
