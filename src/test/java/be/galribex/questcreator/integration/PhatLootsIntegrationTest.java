package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.integration.phatloots.PhatLootsIntegration;
import be.galribex.questcreator.model.Model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * PLAYER_PHATLOOTS_LOOT counts loots of the chest at its location, on the PhatLoots 4 API and, when
 * the plug-in reports a 5.x version, on the PhatLoots 5 API.
 */
public class PhatLootsIntegrationTest {

	// Starts a quest whose object wants one loot of the chest at 400, 64, z, then loots a chest
	// elsewhere (no progress) and that chest (the quest completes).
	private static void lootCompletesQuest(StandinServer server, String playerName, int z, Consumer<Block> link, BiConsumer<Block, Player> loot) throws IOException {
		Model model = load("pl_loot" + z, "name: Loot\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_PHATLOOTS_LOOT\n        location: 'world,400,64," + z + "'\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join(playerName);
		start(model, player);
		Block chest = server.getWorld("world").getBlockAt(400, 64, z);
		Block other = server.getWorld("world").getBlockAt(410, 64, z);
		for (Block block : new Block[] { chest, other }) {
			block.setType(Material.CHEST);
			link.accept(block);
		}
		loot.accept(other, player);
		assertNotNull(quest(player, model.getId()));
		loot.accept(chest, player);
		assertNull(quest(player, model.getId()));
	}

	@Test
	public void lootProgressesOnBothApiGenerations() throws IOException {
		StandinServer server = StandinServer.get();
		assertFalse(QuestCreator.inst().usePhatLootsV5());
		lootCompletesQuest(server, "LooterFour", 0, com.codisimus.plugins.phatloots.PhatLootsAPI::addPhatLootChest, com.codisimus.plugins.phatloots.PhatLootsAPI::loot);

		// The stand-in reports the version written in its data folder once it loads again; the
		// integration then binds the 5.x classes when it enables again.
		Plugin phatLoots = Bukkit.getPluginManager().getPlugin("PhatLoots");
		File version = new File(phatLoots.getDataFolder(), "version.txt");
		version.getParentFile().mkdirs();
		Files.write(version.toPath(), "5.0.0".getBytes(StandardCharsets.UTF_8));
		try {
			reloadPhatLoots(phatLoots);
			assertTrue(QuestCreator.inst().usePhatLootsV5());
			lootCompletesQuest(server, "LooterFive", 1, de.articdive.phatloots.PhatLootsAPI::addPhatLootChest, de.articdive.phatloots.PhatLootsAPI::loot);
		} finally {
			version.delete();
			reloadPhatLoots(phatLoots);
		}
	}

	// Loads the plug-in again (it reads its version) and re-enables the integration.
	private static void reloadPhatLoots(Plugin phatLoots) {
		phatLoots.onLoad();
		PhatLootsIntegration integration = QuestCreator.inst().getIntegrationPhatLoots();
		integration.disable();
		integration.enable();
	}

}
