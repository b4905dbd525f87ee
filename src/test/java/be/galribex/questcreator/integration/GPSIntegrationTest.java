/*
 * Runs quests that have gps_enable set and reads the GPS plug-in's target map, keyed by player, to
 * see where each player's GPS points. One test checks the first target and that stopping the quest
 * removes the player from that map. The other completes the first object and checks that the
 * target moves to the second object's location.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StopCause;

import com.live.bemmamin.gps.Main;

import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * A running quest with gps_enable points its player's GPS at the location of its next player
 * object, moves on to the next object once one completes, and stopping the quest stops the GPS.
 */
public class GPSIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void questPointsGpsAtNextObjectUntilStopped() throws IOException {
		Model model = load("gps_walk", "name: Walk\ndescription: [test]\ngps_enable: true\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_BLOCK_BREAK\n        location: 'world,300,64,-30'\n        block:\n          type: STONE\n          amount: 1\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("GpsWalker");
		Quest quest = start(model, player);
		assertNotNull(quest);

		// The ticks come first so that the quest has run long enough to set the GPS target before
		// the map is read.
		server.tick(120);
		Map<Player, Location> targets = ((Main) Bukkit.getPluginManager().getPlugin("GPS")).getTargets();
		assertNotNull(targets.get(player));
		// Only the block X and Z are compared; the Y of 64 in the object location is not checked.
		assertEquals(300, targets.get(player).getBlockX());
		assertEquals(-30, targets.get(player).getBlockZ());
		// Stopped by command, and the player must no longer be a key of targets right after this
		// call, with no tick in between.
		quest.stop(StopCause.COMMAND, false, false, false);
		assertFalse(targets.containsKey(player));
	}

	@Test
	public void gpsMovesOnToTheNextObjectOnceOneCompletes() throws IOException {
		Model model = load("gps_next", "name: Next\ndescription: [test]\ngps_enable: true\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_BLOCK_BREAK\n        location: 'world,30,64,0'\n        block: {type: STONE, amount: 1}\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_BLOCK_BREAK\n        location: 'world,-20,64,5'\n        block: {type: STONE, amount: 1}\n        goto: QUEST_SUCCESS\n");
		StandinPlayer player = join("GpsFollower");
		start(model, player);
		server.tick(120);
		// Breaking the stone completes object a, whose goto moves the branch on to b.
		breakBlock(player, Material.STONE, 30);

		// Twenty ticks are enough for the target to follow the switch to b; the expected -20 and 5
		// are b's x and z.
		server.tick(20);
		Location target = ((Main) Bukkit.getPluginManager().getPlugin("GPS")).getTargets().get(player);
		assertEquals(-20, target.getBlockX());
		assertEquals(5, target.getBlockZ());
	}

}
