/*
 * Checks the SERVER_WORLDEDIT_SCHEMATIC_PASTE quest object on the shared StandinServer. The first
 * two tests write a schematic text file into the server's WorldEdit schematics folder. Each then
 * loads a model whose one object pastes that file, starts the quest for a joined player, and ticks
 * the server so the timer runs the object. Block checks afterwards show where the paste landed,
 * and a null quest shows the object's goto ended it. The third test calls LocationSetting directly
 * to show that a player-relative base is computed from the leader passed in, not from the other
 * listed player.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.setting.LocationSetting;
import be.galribex.questcreator.util.setting.PlayerRelativeLocation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * SERVER_WORLDEDIT_SCHEMATIC_PASTE pastes the schematic's blocks, air included, at the base location, or at the
 * player-relative base taken for the leader.
 */
public class WorldEditIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void schematicIsPastedAtTheBaseLocation() throws IOException {
		File schematic = new File(Bukkit.getWorldContainer().getPath() + "/plugins/WorldEdit/schematics/pillar.schematic");
		// mkdirs creates the schematics folder when it is absent; Files.write throws
		// NoSuchFileException if the parent folder does not exist.
		schematic.getParentFile().mkdirs();
		// The stand-in's schematic format: "x y z MATERIAL" offsets from the origin.
		Files.write(schematic.toPath(), "# pillar\n0 0 0 STONE\n0 1 0 STONE\n1 0 0 AIR\n".getBytes(StandardCharsets.UTF_8));
		Model model = load("we_paste", "name: Paste\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: SERVER_WORLDEDIT_SCHEMATIC_PASTE\n        schematic_file: pillar.schematic\n        location: 'world,200,70,200'\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		World world = server.getWorld("world");
		// Dirt goes where the schematic has AIR at offset 1 0 0 (base 200,70,200 plus 1 on x gives
		// 201,70,200). The later AIR check therefore proves air overwrote a block, not that the
		// spot was empty already.
		world.getBlockAt(201, 70, 200).setType(Material.DIRT);
		StandinPlayer player = join("SchematicUser");
		start(model, player);

		// 120 ticks give the plug-in's timer, which runs server objects, time to fire after the
		// quest starts.
		server.tick(120);
		// Offset 0 0 0 lands on the base itself, and 0 1 0 lands one block above it at y 71.
		assertEquals(Material.STONE, world.getBlockAt(200, 70, 200).getType());
		assertEquals(Material.STONE, world.getBlockAt(200, 71, 200).getType());
		// Air in the schematic replaces what was there.
		assertEquals(Material.AIR, world.getBlockAt(201, 70, 200).getType());
		// No active quest means the object's goto QUEST_SUCCESS ended it after the paste.
		assertNull(quest(player, "we_paste"));
	}

	@Test
	public void schematicIsPastedAtThePlayerRelativeBase() throws IOException {
		File schematic = new File(Bukkit.getWorldContainer().getPath() + "/plugins/WorldEdit/schematics/block.schematic");
		schematic.getParentFile().mkdirs();
		Files.write(schematic.toPath(), "0 0 0 COBBLESTONE\n".getBytes(StandardCharsets.UTF_8));
		// No absolute location is given, so the base is taken 5 blocks from the player the setting
		// is computed for.
		Model model = load("we_paste_relative", model("      a:\n        type: SERVER_WORLDEDIT_SCHEMATIC_PASTE\n        schematic_file: block.schematic\n"
				+ "        location: {player_relative_base: {distance: 5}}\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("RelativePaster");
		// A fixed start fixes the expected block: 250,70,250 plus 5 on z gives 250,70,255.
		player.teleport(new Location(server.getWorld("world"), 250, 70, 250));
		start(model, player);

		server.tick(120);
		// 5 blocks ahead of a player facing yaw 0 (south, +z)
		assertEquals(Material.COBBLESTONE, server.getWorld("world").getBlockAt(250, 70, 255).getType());
		assertNull(quest(player, "we_paste_relative"));
	}

	@Test
	public void playerRelativeBaseWithoutRandomPlayerIsTakenForTheLeader() {
		StandinPlayer leader = join("RelativeLeader");
		// The leader stands at 260,70,260 so that his position can be told apart from the other
		// player's.
		leader.teleport(new Location(server.getWorld("world"), 260, 70, 260));
		// the other quest player stays at the spawn
		Location location = new LocationSetting(null, 0, 0, null, null, null, new PlayerRelativeLocation()).getLocationOrRandom(leader, Arrays.asList(join("RelativeMate")));
		// 265 is the leader's z of 260 plus 5, so the base came from the leader, not from
		// RelativeMate.
		assertEquals(265, location.getZ(), 0);
	}

}
