/*
 * Checks the quest events that another plug-in's listener receives: cancelling a start before or
 * at its start event, redirecting it to another model, and the order of object and branch
 * completion events. OtherPlugin holds the ids to act on and a log of completions. Each test sets
 * its fields, registers it with the plug-in, drives a player through TestServer, and checks which
 * quest the player ends up with or what the log holds. The listener is unregistered after every
 * test.
 */
package be.galribex.questcreator.event;

import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StopCause;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Quest events as another plug-in's listener receives them: it can stop or redirect a start and
 * hears objects and branches complete.
 */
public class QuestEventsTest {

	private static final StandinServer server = StandinServer.get();

	/**
	 * Another plug-in's listener: cancels or redirects starts of the models named, and writes down
	 * what completes.
	 */
	public static class OtherPlugin implements Listener {

		/**
		 * The ids are compared with equals on the model's id, so a field left null never matches
		 * and the listener does nothing for that case.
		 */
		String cancelPreStart, cancelStart, redirectFrom;
		Model redirectTo;
		final List<String> completed = new ArrayList<>();

		/**
		 * Cancelling takes priority: a model named in both cancelPreStart and redirectFrom is
		 * cancelled and never redirected.
		 */
		@EventHandler
		public void preStart(QuestPreStartEvent event) {
			if (event.getModel().getId().equals(cancelPreStart)) {
				event.setCancelled(true);
			} else if (event.getModel().getId().equals(redirectFrom)) {
				// The start goes on with redirectTo in place of the requested model, so the player
				// gets the quest of redirectTo, not of redirectFrom.
				event.setModel(redirectTo);
			}
		}

		/**
		 * A second chance to cancel, fired for models that got past the pre-start event.
		 */
		@EventHandler
		public void start(QuestStartEvent event) {
			if (event.getModel().getId().equals(cancelStart)) {
				event.setCancelled(true);
			}
		}

		@EventHandler
		public void objectComplete(QuestObjectCompleteEvent event) {
			// Logged as "object <branch> <object>", for example "object main a".
			completed.add("object " + event.getBranch().getId() + " " + event.getObject().getId());
		}

		@EventHandler
		public void branchComplete(QuestBranchCompleteEvent event) {
			// Logged as "branch <model id> <branch>", for example "branch evt_complete main".
			completed.add("branch " + event.getQuest().getModelId() + " " + event.getBranch().getId());
		}

	}

	/**
	 * JUnit makes a new test instance per test by default, so each test starts with empty fields
	 * and an empty log.
	 */
	private final OtherPlugin listener = new OtherPlugin();

	@AfterEach
	public void unregister() {
		// Runs even when a test fails before it unregisters, so the listener never acts on events
		// of later tests.
		HandlerList.unregisterAll(listener);
	}

	// Two stone breaks, then the branch ends.
	private static Model load(String id) throws IOException {
		return TestServer.load(id, model("      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"));
	}

	@Test
	public void listenerCancelsOrRedirectsStarts() throws IOException {
		// The four models share the same objects under different ids, so only the listener's
		// fields decide what happens to each start.
		Model pre = load("evt_pre");
		Model start = load("evt_start");
		Model from = load("evt_from");
		Model to = load("evt_to");
		listener.cancelPreStart = "evt_pre";
		listener.cancelStart = "evt_start";
		listener.redirectFrom = "evt_from";
		listener.redirectTo = to;
		// Registered only after the fields are set, so no event is seen with a half-filled
		// listener.
		Bukkit.getPluginManager().registerEvents(listener, QuestCreator.inst());
		StandinPlayer player = join("EvtStarter");
		start(pre, player);
		assertNull(quest(player, "evt_pre"));
		start(start, player);
		assertNull(quest(player, "evt_start"));
		start(from, player);
		assertNull(quest(player, "evt_from"));
		assertNotNull(quest(player, "evt_to"));
		// Stopped so that evt_to does not stay active for the rest of the test.
		quest(player, "evt_to").stop(StopCause.PLUGIN, false, false, false);
		// without the listener, the same start goes through
		HandlerList.unregisterAll(listener);
		// The same model now starts, which shows that the earlier null came from the listener and
		// not from the model.
		start(pre, player);
		assertNotNull(quest(player, "evt_pre"));
		quest(player, "evt_pre").stop(StopCause.PLUGIN, false, false, false);
	}

	@Test
	public void listenerHearsObjectsAndBranchComplete() throws IOException {
		Model model = load("evt_complete");
		Bukkit.getPluginManager().registerEvents(listener, QuestCreator.inst());
		StandinPlayer player = join("EvtCompleter");
		start(model, player);
		breakBlock(player, Material.STONE, 40);
		// Only object a has completed, so no branch event has been logged yet.
		assertEquals(Arrays.asList("object main a"), listener.completed);
		breakBlock(player, Material.STONE, 40);
		// Object b is logged before its branch, and the branch ends after b because b has no goto.
		assertEquals(Arrays.asList("object main a", "object main b", "branch evt_complete main"), listener.completed);
		assertNull(quest(player, "evt_complete"));
	}

}
