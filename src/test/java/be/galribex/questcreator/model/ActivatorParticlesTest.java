/*
 * Checks which particle a BLOCK activator shows a player over its block, depending on whether the
 * player has its quest available or in progress. Setup writes the quest file and appends a
 * category with the activator through TestServer.addCategories. It keeps the earlier bytes so that
 * teardown can write them back. The test reads the particle strings recorded on the StandinPlayer,
 * first before starting the quest and then after. It clears the record in between so only
 * particles sent after the start are counted.
 */
package be.galribex.questcreator.model;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.model.util.StopCause;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The particle a BLOCK activator shows each player above its block, by the player's status.
 */
public class ActivatorParticlesTest {

	private static final StandinServer server = StandinServer.get();
	/**
	 * These are the categories file contents from before addCategories; they are set in the
	 * BeforeAll and written back in the AfterAll.
	 */
	private static byte[] categoriesBefore;

	// A category started from the block at 50, 64, 50, with a particle for available quests and
	// another for quests in progress.
	@BeforeAll
	public static void addBlockCategory() throws IOException {
		write("quests/part_block.yml", model("      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n"));
		categoriesBefore = TestServer.addCategories("\n  part_block:\n    max_concurrent: 100\n    execution_order: false\n    previous_quest_required: false\n    quest_list: [part_block]\n"
				+ "    gui_name: Particles\n    gui_right_click_start: true\n    activator:\n      type: BLOCK\n      block: world,50,64,50\n      start_click_type: RIGHT_CLICK\n"
				+ "      particle_available: VILLAGER_HAPPY\n      particle_progress: FLAME\n");
	}

	@AfterAll
	public static void restoreCategories() throws IOException {
		TestServer.restoreCategories(categoriesBefore);
	}

	@Test
	public void blockShowsTheParticleOfThePlayersStatus() {
		StandinPlayer player = join("PartViewer");
		// 120 ticks let the activator's display run while the quest is available but not yet
		// started.
		server.tick(120);
		// The particle is centred on the block: 50,64,50 plus 0.5 on each axis gives
		// 50.5,64.5,50.5. The recorded list becomes the assertion message on failure.
		assertTrue(player.getParticles().contains("VILLAGER_HAPPY world,50.5,64.5,50.5"), player.getParticles().toString());
		assertFalse(player.getParticles().stream().anyMatch(particle -> particle.startsWith("FLAME")));

		start(QuestCreator.inst().getModelManager().getModel("part_block"), player);
		// Clearing here stops particles recorded while the quest was only available from
		// satisfying the checks below.
		player.getParticles().clear();
		server.tick(40);
		assertTrue(player.getParticles().contains("FLAME world,50.5,64.5,50.5"), player.getParticles().toString());
		assertFalse(player.getParticles().stream().anyMatch(particle -> particle.startsWith("VILLAGER_HAPPY")));
		// Stopping the quest keeps it from staying in progress for this player on later runs.
		quest(player, "part_block").stop(StopCause.PLUGIN, false, false, false);
	}

}
