// Stand-in for the GPS plug-in (its main class), written for this project's build and tests.
package com.live.bemmamin.gps;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps one GPS target per player. A player's GPS stops once the player comes within 3 blocks of
 * the target (checked every second).
 */
public class Main extends JavaPlugin {

	private static final double ARRIVAL_DISTANCE = 3d;

	private Map<Player, Location> targets = new HashMap<Player, Location>();

	/**
	 * The active targets by player.
	 */
	public Map<Player, Location> getTargets() { return targets; }

	@Override
	public void onEnable() {
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				Iterator<Map.Entry<Player, Location>> it = targets.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Player, Location> entry = it.next();
					Location location = entry.getKey().getLocation();
					if (location.getWorld().equals(entry.getValue().getWorld()) && location.distance(entry.getValue()) <= ARRIVAL_DISTANCE) it.remove();
				}
			}
		}, 20L, 20L);
	}
}
