// Stand-in for the GPS API (com.live.bemmamin.gps.api.GPSAPI), written for this project's build and tests.
package com.live.bemmamin.gps.api;

import com.live.bemmamin.gps.Main;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Another plug-in's handle on the GPS plug-in's per player targets.
 */
public class GPSAPI {

	/**
	 * The plug-in given is the one using the GPS.
	 */
	public GPSAPI(Plugin plugin) {}

	private Map<Player, Location> targets() {
		return ((Main) Bukkit.getPluginManager().getPlugin("GPS")).getTargets();
	}

	/**
	 * Points the player's GPS at the location, replacing any target it had.
	 */
	public void startCompass(Player player, Location location) { targets().put(player, location); }

	public boolean gpsIsActive(Player player) { return targets().containsKey(player); }

	public void stopGPS(Player player) { targets().remove(player); }
}
