package be.galribex.questcreator.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerAPI;
import org.junit.jupiter.api.Test;

import standin.server.StandinServer;

/**
 * A model with dynmap_marker gets a marker at that place, with the configured icon; one without
 * gets none.
 */
public class DynmapIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void modelWithDynmapMarkerGetsMarker() throws IOException {
		File dir = new File(QuestCreator.inst().getDataFolder(), "quests");
		dir.mkdirs();
		String quest = "description: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: SERVER_MONEY_CHANGE\n        operation: ADD\n        amount: 1\n        goto: QUEST_SUCCESS\n";
		Files.write(new File(dir, "dyn_marked.yml").toPath(), ("name: Marked\ndynmap_marker: 'world,12,70,-4'\n" + quest).getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "dyn_plain.yml").toPath(), ("name: Plain\n" + quest).getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(new File(dir, "dyn_marked.yml"));
		QuestCreator.inst().getModelManager().loadModels(new File(dir, "dyn_plain.yml"));
		QuestCreator.inst().getIntegrationDynmap().reloadMarkers();

		MarkerAPI markers = ((DynmapAPI) Bukkit.getPluginManager().getPlugin("dynmap")).getMarkerAPI();
		Marker marker = markers.getMarkerSet("questcreator.quests").findMarker("model_dyn_marked");
		assertNotNull(marker);
		assertEquals("world", marker.getWorld());
		assertTrue(marker.getLabel().contains("Marked"));
		assertEquals(12d, marker.getX());
		assertEquals(70d, marker.getY());
		assertEquals(-4d, marker.getZ());
		assertEquals("greenflag", marker.getMarkerIcon().getMarkerIconID());
		assertNull(markers.getMarkerSet("questcreator.quests").findMarker("model_dyn_plain"));
	}

}
