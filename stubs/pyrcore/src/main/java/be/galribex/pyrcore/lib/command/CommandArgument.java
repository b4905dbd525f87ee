// Stand-in for the core library (be.galribex.pyrcore.lib.command.CommandArgument), written for this project's build and tests.
package be.galribex.pyrcore.lib.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.Perm;
import be.galribex.pyrcore.lib.PyrPlugin;

/**
 * A sub-command: "/<root> <alias> --param value ...". Before perform() runs, the sender must have
 * its permission and those of the parameters given, be a player if it's player-only, give every
 * mandatory parameter and no two incompatible ones.
 */
public abstract class CommandArgument {

	private final PyrPlugin plugin;
	private final List<String> aliases;
	private final String description;
	private Perm perm;
	private final boolean playerOnly;
	private final List<Param> params;

	/**
	 * @param description shown in the help; null hides the command from it
	 * @param perm needed to run it; null for none
	 */
	public CommandArgument(PyrPlugin plugin, List<String> aliases, String description, Perm perm, boolean playerOnly, Param... params) {
		this.plugin = plugin;
		this.aliases = aliases;
		this.description = description;
		this.perm = perm;
		this.playerOnly = playerOnly;
		this.params = Arrays.asList(params);
	}

	/**
	 * Runs the command once its permissions and parameters are checked.
	 */
	protected abstract void perform(CommandCall call);

	/**
	 * The command's name (its first alias).
	 */
	public String getName() {
		return aliases.get(0);
	}

	PyrPlugin getPlugin() {
		return plugin;
	}

	List<String> getAliases() {
		return aliases;
	}

	String getDescription() {
		return description;
	}

	void setPerm(Perm perm) {
		this.perm = perm;
	}

	boolean canUse(CommandSender sender) {
		return perm == null || perm.has(sender);
	}

	/**
	 * "--param <value> --other <value>" for the help.
	 */
	String getUsage() {
		StringBuilder usage = new StringBuilder();
		for (Param param : params) usage.append(' ').append(param.getUsage());
		return usage.toString();
	}

	/**
	 * Checks and parses the arguments typed after the command's alias, then runs perform().
	 */
	void execute(CommandSender sender, String[] args) {
		String pluginName = plugin.getName();
		if (!canUse(sender)) {
			PCLocale.MSG_GENERIC_NOPERMISSION.send(sender, "{plugin}", pluginName);
			return;
		}
		if (playerOnly && !(sender instanceof Player)) {
			PCLocale.MSG_GENERIC_PLAYERONLY.send(sender, "{plugin}", pluginName);
			return;
		}
		Map<Param, String> values = new HashMap<Param, String>();
		Param current = null;
		for (String arg : args) {
			if (arg.startsWith("--")) {
				current = findParam(arg.substring(2));
				if (current == null) {
					PCLocale.MSG_GENERIC_UNKNOWNPARAM.send(sender, "{plugin}", pluginName, "{parameter}", arg);
					return;
				}
				values.put(current, "");
			} else if (current != null && !arg.isEmpty()) {
				values.put(current, values.get(current).isEmpty() ? arg : values.get(current) + " " + arg);
			}
		}
		for (Param param : params) {
			if (values.containsKey(param)) {
				if (param.getPerm() != null && !param.getPerm().has(sender)) {
					PCLocale.MSG_GENERIC_NOPERMISSION.send(sender, "{plugin}", pluginName);
					return;
				}
				for (Param other : param.getIncompatibleWith()) {
					if (values.containsKey(other)) {
						PCLocale.MSG_GENERIC_INCOMPATIBLEPARAMS.send(sender, "{plugin}", pluginName, "{parameter}", "--" + param, "{other}", "--" + other);
						return;
					}
				}
			} else if (param.isMandatory()) {
				PCLocale.MSG_GENERIC_MISSINGPARAM.send(sender, "{parameter}", "--" + param);
				return;
			}
		}
		perform(new CommandCall(sender, values));
	}

	private Param findParam(String alias) {
		for (Param param : params) {
			for (String paramAlias : param.getAliases()) {
				if (paramAlias.equalsIgnoreCase(alias)) return param;
			}
		}
		return null;
	}

}
