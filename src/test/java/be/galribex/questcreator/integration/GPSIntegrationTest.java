package be.galribex.questcreator.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;

import com.live.bemmamin.gps.Main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * A running quest with gps_enable points its player's GPS at the location of its next player
 * object, and stopping the quest stops the GPS.
 */
public class GPSIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void questPointsGpsAtNextObjectUntilStopped() throws IOException {
		File file = new File(QuestCreator.inst().getDataFolder(), "quests/gps_walk.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("name: Walk\ndescription: [test]\ngps_enable: true\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_BLOCK_BREAK\n        location: 'world,300,64,-30'\n        block:\n          type: STONE\n          amount: 1\n        goto: QUEST_SUCCESS\n").getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(file);
		Model model = QuestCreator.inst().getModelManager().getModel("gps_walk");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = TestPlayers.join(server, "GpsWalker");
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "gps_walk");
		assertNotNull(quest);

		server.tick(120);
		Map<Player, Location> targets = ((Main) Bukkit.getPluginManager().getPlugin("GPS")).getTargets();
		assertNotNull(targets.get(player));
		assertEquals(300, targets.get(player).getBlockX());
		assertEquals(-30, targets.get(player).getBlockZ());
		quest.stop(StopCause.COMMAND, false, false, false);
		assertFalse(targets.containsKey(player));
	}

}
