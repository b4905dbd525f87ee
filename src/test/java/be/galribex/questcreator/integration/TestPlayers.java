package be.galribex.questcreator.integration;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Players for the integration tests.
 */
final class TestPlayers {

	private TestPlayers() {}

	/**
	 * Joins the player and lets its data load: two async pulls (the user, then the quests), each
	 * ending on the main thread. A quest started before that would be resumed a second time.
	 */
	static StandinPlayer join(StandinServer server, String name) {
		StandinPlayer player = server.join(name);
		for (int step = 0; step < 2; step++) {
			server.awaitAsync();
			server.tick(1);
		}
		return player;
	}

}
