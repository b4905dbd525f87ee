/*
 * Exercises the WorldGuard hooks against regions added straight to WorldGuardPlugin's region
 * manager for the world. The first test rewrites categories.yml with a category whose
 * WORLDGUARD_REGION activator names the region arena, then reloads the model manager. It moves a
 * player from outside the region to inside, with a minute of ticks after each move, and a finally
 * block restores the file and reloads again. The second test runs the same bounds and membership
 * checks on the plug-in's own hook and on a new WorldGuardIntegration113. The third shows that a
 * LocationSetting naming an absent region gives no center and a distance of -1.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.integration.worldguard.WorldGuardIntegration;
import be.galribex.questcreator.integration.worldguard.WorldGuardIntegration113;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.util.setting.LocationSetting;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * A WORLDGUARD_REGION activator starts its quest for a player inside the region, and only there;
 * the 1.13 hook finds regions as the legacy one does.
 */
public class WorldGuardIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void regionActivatorStartsQuestInsideTheRegion() throws IOException {
		World world = server.getWorld("world");
		((WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world)
				.addRegion(new ProtectedCuboidRegion("arena", BlockVector3.at(300, 60, 300), BlockVector3.at(310, 80, 310)));
		// This quest is what the category lists. Its object is never completed here; the quest
		// only has to exist so the activator can start it.
		write("quests/wg_arena.yml", "name: Arena\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n        goto: QUEST_SUCCESS\n");
		File categories = new File(QuestCreator.inst().getDataFolder(), "categories.yml");
		// The original bytes are kept so the finally block can put categories.yml back for later
		// tests.
		byte[] original = Files.readAllBytes(categories.toPath());
		try {
			Files.write(categories.toPath(), ("categories:\n  arena:\n    max_concurrent: 1\n    execution_order: false\n    previous_quest_required: false\n"
					+ "    quest_list: [wg_arena]\n    gui_name: Arena\n    gui_right_click_start: false\n"
					+ "    activator: {type: WORLDGUARD_REGION, world: world, region: arena}\n").getBytes(StandardCharsets.UTF_8));
			// The rewritten categories.yml only takes effect after this reload, and getCategory
			// below depends on it.
			QuestCreator.inst().getModelManager().reloadConfig();
			assertNull(QuestCreator.inst().getModelManager().getCategory("arena").getLoadResult().getError());
			StandinPlayer player = join("RegionWalker");
			// x 320.5 lies outside the cuboid's 300 to 310 x range, so the activator must not
			// start the quest here.
			player.teleport(new Location(world, 320.5, 70, 305.5));
			// 1200 ticks is one minute at 20 ticks a second, which gives the activator's check
			// time to run.
			server.tick(1200);
			assertNull(quest(player, "wg_arena"));
			// 305.5,70,305.5 is within 300 to 310, 60 to 80 and 300 to 310 on the three axes.
			player.teleport(new Location(world, 305.5, 70, 305.5));
			server.tick(1200);
			Quest quest = quest(player, "wg_arena");
			assertNotNull(quest);
			// Stopped, so that the next run starts without it.
			quest.stop(StopCause.COMMAND_ADMIN, false, false, false);
		} finally {
			Files.write(categories.toPath(), original);
			// The reload also runs when an assertion above failed, so the restored categories are
			// live again for other tests.
			QuestCreator.inst().getModelManager().reloadConfig();
		}
	}

	@Test
	public void hook113GivesBoundsAndMembershipLikeTheLegacyHook() {
		World world = server.getWorld("world");
		((WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world)
				.addRegion(new ProtectedCuboidRegion("Pit", BlockVector3.at(5, 10, -5), BlockVector3.at(-5, 0, 5)));
		WorldGuardIntegration legacy = QuestCreator.inst().getIntegrationWorldGuard();
		WorldGuardIntegration hook113 = new WorldGuardIntegration113("WorldGuard");
		for (WorldGuardIntegration hook : new WorldGuardIntegration[] { legacy, hook113 }) {
			Pair<Location, Location> bounds = hook.getRegionBounds(world, "Pit");
			assertEquals(-5d, bounds.getA().getX());
			assertEquals(10d, bounds.getB().getY());
			// A region id that does not exist gives null bounds rather than an exception.
			assertNull(hook.getRegionBounds(world, "nowhere"));
			// The point lies in block -5,10,5, which is the max corner's own block for y and z. It
			// counts as inside even though 10.9 and 5.2 exceed 10 and 5.
			assertTrue(hook.isLocInRegion(new Location(world, -4.5, 10.9, 5.2), world, "Pit"));
			// -5.5 falls in block x -6, one past the minimum of -5.
			assertFalse(hook.isLocInRegion(new Location(world, -5.5, 5, 0), world, "Pit"));
			// Region ids are matched whatever their case.
			assertTrue(hook.isLocInRegion(new Location(world, 0, 5, 0), world, "pit"));
		}
	}

	@Test
	public void missingRegionGivesNoCenterNorDistance() {
		// a misspelled region: its bounds are not found
		LocationSetting missing = new LocationSetting(null, 0, 0, null, "world", "nowhere", null);
		StandinPlayer player = join("RegionMissing");
		// Without bounds, no center can be formed, so the result is null, and the remaining
		// distance comes back as -1.
		assertNull(missing.getLocationCenter(player));
		assertEquals(-1, missing.getRemainingDistanceFor(player), 0);
	}

}
