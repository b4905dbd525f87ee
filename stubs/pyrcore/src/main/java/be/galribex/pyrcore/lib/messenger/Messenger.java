// Stand-in for the core library (be.galribex.pyrcore.lib.messenger.Messenger), written for this project's build and tests.
package be.galribex.pyrcore.lib.messenger;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Plain chat messages, without locale.
 */
public final class Messenger {

	private Messenger() {
	}

	/**
	 * The kind of a message, which gives its colour.
	 */
	public enum Level {

		NORMAL_INFO("\u00a77");

		private final String color;

		Level(String color) {
			this.color = color;
		}

	}

	/**
	 * Sends "&6prefix >> &7message" (the message alone for a null prefix; a blank prefix is put as
	 * it is, to indent).
	 */
	public static void send(CommandSender sender, Level level, String prefix, String message) {
		if (prefix == null) sender.sendMessage(level.color + message);
		else if (prefix.trim().isEmpty()) sender.sendMessage(prefix + level.color + message);
		else sender.sendMessage("\u00a76" + prefix + " >> " + level.color + message);
	}

	/**
	 * send() for each line.
	 */
	public static void send(CommandSender sender, Level level, String prefix, List<String> lines) {
		for (String line : lines) send(sender, level, prefix, line);
	}

	/**
	 * Sends the message as it is to each player.
	 */
	public static void send(List<Player> players, String message) {
		for (Player player : players) player.sendMessage(message);
	}

}
