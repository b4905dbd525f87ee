package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.galribex.pyrcore.lib.util.Utils;

import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The %questcreator_...% placeholders, filled through PlaceholderAPI as the core library does it.
 */
public class PlaceholderAPIIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void questPlaceholdersFillAndUnknownOnesSaySo() {
		StandinPlayer player = join("PapiReader");
		assertEquals("first_steps: notrunning, 0 done", Utils.fillPlaceholderAPI(player,
				"first_steps: %questcreator_status_first_steps%, %questcreator_completions_first_steps% done"));
		assertEquals("{unknown placeholder}", Utils.fillPlaceholderAPI(player, "%questcreator_nothing%"));
		// No hook for that identifier: the text stays.
		assertEquals("%other_thing%", Utils.fillPlaceholderAPI(player, "%other_thing%"));
	}

}
