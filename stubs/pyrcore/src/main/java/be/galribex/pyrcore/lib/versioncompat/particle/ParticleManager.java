// Stand-in for the core library (be.galribex.pyrcore.lib.versioncompat.particle.ParticleManager), written for this project's build and tests.
package be.galribex.pyrcore.lib.versioncompat.particle;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

import be.galribex.pyrcore.lib.util.Utils;

/**
 * Shows particles to players; INSTANCE is the one for this server.
 */
public class ParticleManager {

	public static final ParticleManager INSTANCE = new ParticleManager();

	/**
	 * Particle kinds, by their 1.12 names.
	 */
	public enum Type {

		VILLAGER_HAPPY, HEART, FLAME, CRIT, SPELL_WITCH, SMOKE_NORMAL, PORTAL, ENCHANTMENT_TABLE, NOTE, REDSTONE, CLOUD, EXPLOSION_NORMAL, DRIP_WATER, SLIME,
		SNOWBALL, WATER_SPLASH, LAVA, FIREWORKS_SPARK, TOTEM;

		/**
		 * The kind named (case ignored), or null.
		 */
		public static Type from(String name) {
			return name == null ? null : Utils.valueOfOrNull(Type.class, name.toUpperCase());
		}

	}

	/**
	 * Shows amount particles of that kind at the location to the player.
	 */
	public void send(Type type, Location location, float speed, int amount, Player player) {
		player.spawnParticle(Particle.valueOf(type.name()), location, amount, 0d, 0d, 0d, speed);
	}

	public void send(Type type, Location location, float speed, int amount, List<Player> players) {
		for (Player player : players) send(type, location, speed, amount, player);
	}

}
