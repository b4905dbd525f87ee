/*
 * Loads two models that differ only by a dynmap_marker line, rebuilds the markers, and then reads
 * the Dynmap marker API to check that only the marked model has a marker in the set
 * questcreator.quests, at the world and coordinates that line gives.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;

import java.io.IOException;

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
		String quest = "description: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: SERVER_MONEY_CHANGE\n        operation: ADD\n        amount: 1\n        goto: QUEST_SUCCESS\n";
		// The value 'world,12,70,-4' is read as world, x, y and z, so the asserts below expect the
		// world "world" and the doubles 12, 70 and -4.
		load("dyn_marked", "name: Marked\ndynmap_marker: 'world,12,70,-4'\n" + quest);
		load("dyn_plain", "name: Plain\n" + quest);
		// Called after both loads so that the marker set is built from the two models just loaded.
		QuestCreator.inst().getIntegrationDynmap().reloadMarkers();

		MarkerAPI markers = ((DynmapAPI) Bukkit.getPluginManager().getPlugin("dynmap")).getMarkerAPI();
		// Marker ids are the model id with model_ in front, so the model dyn_marked is looked up
		// as model_dyn_marked.
		Marker marker = markers.getMarkerSet("questcreator.quests").findMarker("model_dyn_marked");
		assertNotNull(marker);
		assertEquals("world", marker.getWorld());
		assertTrue(marker.getLabel().contains("Marked"));
		assertEquals(12d, marker.getX());
		assertEquals(70d, marker.getY());
		assertEquals(-4d, marker.getZ());
		// The model text names no icon, yet greenflag is the expected icon id.
		assertEquals("greenflag", marker.getMarkerIcon().getMarkerIconID());
		assertNull(markers.getMarkerSet("questcreator.quests").findMarker("model_dyn_plain"));
	}

}
