// Stand-in for the PlaceholderAPI API (me.clip.placeholderapi.PlaceholderHook), written for this project's build and tests.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Gives the values of the placeholders of one identifier.
 */
public abstract class PlaceholderHook {

	/**
	 * The value of %&lt;identifier&gt;_&lt;params&gt;% for the player (null when there is none), or
	 * null to leave the placeholder as it is.
	 */
	public abstract String onPlaceholderRequest(Player player, String params);

}
