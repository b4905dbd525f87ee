// Stand-in for the core library (be.galribex.pyrcore.lib.command.CommandCall), written for this project's build and tests.
package be.galribex.pyrcore.lib.command;

import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One use of a command: who sent it and the parameters given ("--param value").
 */
public class CommandCall {

	private final CommandSender sender;
	private final Map<Param, String> values;

	CommandCall(CommandSender sender, Map<Param, String> values) {
		this.sender = sender;
		this.values = values;
	}

	public CommandSender getSender() {
		return sender;
	}

	public boolean senderIsPlayer() {
		return sender instanceof Player;
	}

	/**
	 * The sender as a player (check senderIsPlayer() first).
	 */
	public Player getSenderAsPlayer() {
		return (Player) sender;
	}

	/**
	 * Whether the parameter was given.
	 */
	boolean has(Param param) {
		return values.containsKey(param);
	}

	/**
	 * The parameter's value ("" when given without one), null when it wasn't given.
	 */
	String getValue(Param param) {
		return values.get(param);
	}

}
