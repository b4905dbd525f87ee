// Stand-in for the core library (be.galribex.pyrcore.lib.versioncompat.sound.Sound), written for this project's build and tests.
package be.galribex.pyrcore.lib.versioncompat.sound;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import be.galribex.pyrcore.lib.util.Utils;

/**
 * Sounds by their old (1.8) names, played under their name on this server.
 */
public enum Sound {

	VILLAGER_IDLE("entity.villager.ambient"),
	VILLAGER_YES("entity.villager.yes"),
	VILLAGER_NO("entity.villager.no"),
	LEVEL_UP("entity.player.levelup"),
	ORB_PICKUP("entity.experience_orb.pickup"),
	ITEM_PICKUP("entity.item.pickup"),
	CLICK("ui.button.click"),
	NOTE_PLING("block.note.pling"),
	NOTE_PIANO("block.note.harp"),
	CHEST_OPEN("block.chest.open"),
	DOOR_OPEN("block.wooden_door.open"),
	ANVIL_USE("block.anvil.use"),
	ENDERMAN_TELEPORT("entity.endermen.teleport"),
	EXPLODE("entity.generic.explode"),
	FIREWORK_LAUNCH("entity.firework.launch"),
	WITHER_SPAWN("entity.wither.spawn"),
	ENDERDRAGON_GROWL("entity.enderdragon.growl");

	private final String key;

	Sound(String key) {
		this.key = key;
	}

	/**
	 * The sound of that name (case ignored), or null.
	 */
	public static Sound from(String name) {
		return name == null ? null : Utils.valueOfOrNull(Sound.class, name.toUpperCase());
	}

	public void play(Player player, float volume, float pitch) {
		player.playSound(player.getLocation(), key, volume, pitch);
	}

	public void play(List<Player> players, float volume, float pitch) {
		for (Player player : players) play(player, volume, pitch);
	}

	/**
	 * Plays it at the location, for the players of that world.
	 */
	public void play(Location location, float volume, float pitch) {
		for (Player player : location.getWorld().getPlayers()) player.playSound(location, key, volume, pitch);
	}

}
