// Stand-in for the core library (be.galribex.pyrcore.lib.versioncompat.Compat), written for this project's build and tests.
package be.galribex.pyrcore.lib.versioncompat;

import org.bukkit.entity.Player;

/**
 * What differs between server versions; INSTANCE is the one for this server.
 */
public class Compat {

	public static final Compat INSTANCE = new Compat();

	/**
	 * Shows the text above the player's hot bar.
	 */
	public void sendActionBar(Player player, String text) {
		player.sendActionBar(text);
	}

}
