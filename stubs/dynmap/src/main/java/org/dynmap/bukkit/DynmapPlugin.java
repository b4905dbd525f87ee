// Stand-in for the dynmap plug-in (its main class), written for this project's build and tests.
package org.dynmap.bukkit;

import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.MarkerAPI;

/**
 * Keeps the marker sets, icons and markers in memory while enabled.
 */
public class DynmapPlugin extends JavaPlugin implements DynmapAPI {

	private MarkerAPI markerAPI = null;

	@Override
	public void onEnable() {
		this.markerAPI = new MarkerAPI();
	}

	@Override
	public MarkerAPI getMarkerAPI() { return markerAPI; }
}
