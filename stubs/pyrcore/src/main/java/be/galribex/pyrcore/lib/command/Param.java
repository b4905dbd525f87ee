// Stand-in for the core library (be.galribex.pyrcore.lib.command.Param), written for this project's build and tests.
package be.galribex.pyrcore.lib.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.Perm;

/**
 * A command parameter, typed "--alias value" (the value runs to the next "--"). Its first alias is
 * its name. A parameter with a permission can only be used by who has it; a mandatory one must be
 * given; two incompatible ones can't be given together.
 */
public class Param {

	private final List<String> aliases;
	private final String valueName;
	private final Perm perm;
	private final boolean mandatory;
	private List<Param> incompatibleWith = new ArrayList<Param>();

	/**
	 * @param valueName what the value is, shown in the help ("id", "name"); null for none
	 * @param perm needed to use it; null for none
	 */
	public Param(List<String> aliases, String valueName, Perm perm, boolean mandatory) {
		this.aliases = aliases;
		this.valueName = valueName;
		this.perm = perm;
		this.mandatory = mandatory;
	}

	public void setIncompatibleWith(Param[] params) {
		this.incompatibleWith = new ArrayList<Param>();
		for (Param param : params) incompatibleWith.add(param);
	}

	List<String> getAliases() {
		return aliases;
	}

	Perm getPerm() {
		return perm;
	}

	boolean isMandatory() {
		return mandatory;
	}

	List<Param> getIncompatibleWith() {
		return incompatibleWith;
	}

	/**
	 * "--name <value>" for the help.
	 */
	String getUsage() {
		return "--" + this + (valueName == null ? "" : " <" + valueName + ">");
	}

	/**
	 * Whether the parameter was given.
	 */
	public boolean has(CommandCall call) {
		return call.has(this);
	}

	/**
	 * The value given, or null (the sender told it's missing) when the parameter or its value
	 * wasn't given.
	 */
	public String getString(CommandCall call) {
		String value = call.getValue(this);
		if (value == null || value.isEmpty()) {
			PCLocale.MSG_GENERIC_MISSINGPARAM.send(call.getSender(), "{parameter}", "--" + this);
			return null;
		}
		return value;
	}

	/**
	 * The online player named by the value; when the parameter isn't given, the sender if
	 * fallbackToSender and the sender is a player. Null (the sender told why) otherwise.
	 */
	public Player getPlayer(CommandCall call, boolean fallbackToSender) {
		if (!has(call) && fallbackToSender && call.senderIsPlayer()) return call.getSenderAsPlayer();
		String name = getString(call);
		if (name == null) return null;
		Player player = Bukkit.getPlayerExact(name);
		if (player == null) PCLocale.MSG_GENERIC_INVALIDPLAYER.send(call.getSender(), "{player}", name);
		return player;
	}

	/**
	 * getPlayer() that also accepts a player who is offline but has played before.
	 */
	@SuppressWarnings("deprecation")
	public OfflinePlayer getOfflinePlayer(CommandCall call, boolean fallbackToSender) {
		if (!has(call) && fallbackToSender && call.senderIsPlayer()) return call.getSenderAsPlayer();
		String name = getString(call);
		if (name == null) return null;
		Player online = Bukkit.getPlayerExact(name);
		if (online != null) return online;
		OfflinePlayer player = Bukkit.getOfflinePlayer(name);
		if (!player.hasPlayedBefore()) {
			PCLocale.MSG_GENERIC_INVALIDPLAYER.send(call.getSender(), "{player}", name);
			return null;
		}
		return player;
	}

	/**
	 * The value turned into an object by the parser, or null when missing or refused.
	 */
	public <T> T get(CommandCall call, ParamParser<T> parser) {
		String value = getString(call);
		return value == null ? null : parser.parse(call.getSender(), this, value);
	}

	/**
	 * The parameter's name (its first alias).
	 */
	@Override
	public String toString() {
		return aliases.get(0);
	}

}
