package be.galribex.questcreator.integration.gps;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;

import com.live.bemmamin.gps.api.GPSAPI;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Points quest players at their next quest location with the GPS plug-in's compass.
 */
public class GPSIntegration extends PluginIntegration {

	private GPSAPI api = null;
	/**
	 * Players this integration gave a target, so disable() stops only the GPS it started.
	 */
	private Set<Player> guided = new HashSet<Player>();

	public GPSIntegration(String pluginName) {
		super(pluginName);
	}

	@Override
	public void enable() {
		this.api = new GPSAPI(QuestCreator.inst());
		QuestCreator.inst().setIntegrationGPS(this);
	}

	@Override
	public void disable() {
		for (Player player : this.guided) {
			if (player.isOnline() && this.api.gpsIsActive(player)) this.api.stopGPS(player);
		}
		this.guided.clear();
		QuestCreator.inst().setIntegrationGPS(null);
	}

	@Override
	public void reload() {}

	// ------------------------------------------------------------
	// Methodes
	// ------------------------------------------------------------

	public void setTarget(Collection<Player> players, Location target) {
		for (Player player : players) this.setTarget(player, target);
	}

	/**
	 * Replaces any target the player's GPS had.
	 */
	public void setTarget(Player player, Location target) {
		this.api.startCompass(player, target);
		this.guided.add(player);
	}

	public boolean isActive(Player player) {
		return this.api.gpsIsActive(player);
	}

	/**
	 * Players whose GPS is not active are left alone.
	 */
	public void stop(Collection<Player> players) {
		for (Player player : players) {
			if (this.api.gpsIsActive(player)) this.api.stopGPS(player);
			this.guided.remove(player);
		}
	}
}
