package be.galribex.questcreator.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
	private static final File categories = new File(QuestCreator.inst().getDataFolder(), "categories.yml");
	private static byte[] categoriesBefore;

	// A category started from the block at 50, 64, 50, with a particle for available quests and
	// another for quests in progress.
	@BeforeAll
	public static void addBlockCategory() throws IOException {
		categoriesBefore = Files.readAllBytes(categories.toPath());
		write("quests/part_block.yml", "name: Test\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n");
		String category = "\n  part_block:\n    max_concurrent: 100\n    execution_order: false\n    previous_quest_required: false\n    quest_list: [part_block]\n"
				+ "    gui_name: Particles\n    gui_right_click_start: true\n    activator:\n      type: BLOCK\n      block: world,50,64,50\n      start_click_type: RIGHT_CLICK\n"
				+ "      particle_available: VILLAGER_HAPPY\n      particle_progress: FLAME\n";
		write("categories.yml", new String(categoriesBefore, StandardCharsets.UTF_8) + category);
		QuestCreator.inst().reload();
	}

	@AfterAll
	public static void restoreCategories() throws IOException {
		Files.write(categories.toPath(), categoriesBefore);
		QuestCreator.inst().reload();
	}

	private static void write(String path, String content) throws IOException {
		File file = new File(QuestCreator.inst().getDataFolder(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void blockShowsTheParticleOfThePlayersStatus() {
		StandinPlayer player = server.join("PartViewer");
		server.awaitAsync();
		server.tick(120);
		assertTrue(player.getParticles().contains("VILLAGER_HAPPY world,50.5,64.5,50.5"), player.getParticles().toString());
		assertFalse(player.getParticles().stream().anyMatch(particle -> particle.startsWith("FLAME")));

		QuestCreator.inst().getQuestManager().startAwaitingQuest(QuestCreator.inst().getModelManager().getModel("part_block"), StartCause.PLUGIN, player, null);
		player.getParticles().clear();
		server.tick(40);
		assertTrue(player.getParticles().contains("FLAME world,50.5,64.5,50.5"), player.getParticles().toString());
		assertFalse(player.getParticles().stream().anyMatch(particle -> particle.startsWith("VILLAGER_HAPPY")));
		QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "part_block").stop(StopCause.PLUGIN, false, false, false);
	}

}
