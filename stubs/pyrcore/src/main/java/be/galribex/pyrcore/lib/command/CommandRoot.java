// Stand-in for the core library (be.galribex.pyrcore.lib.command.CommandRoot), written for this project's build and tests.
package be.galribex.pyrcore.lib.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import be.galribex.pyrcore.lib.Perm;
import be.galribex.pyrcore.lib.PyrPlugin;

/**
 * A plug-in's root command, declared in its plugin.yml under the root's name and registered with
 * PyrPlugin.registerCommand: "/<root> <child alias> --param value ..." runs that child;
 * "/<root>" alone (or with parameters only) runs the root's own perform(), which by default sends
 * the list of the children the sender may use. An unknown child also gets that list.
 */
public class CommandRoot extends CommandArgument implements CommandExecutor {

	private final List<CommandArgument> children = new ArrayList<CommandArgument>();
	private String label;

	/**
	 * @param aliases the first is the command's name in plugin.yml
	 */
	public CommandRoot(PyrPlugin plugin, List<String> aliases, Param... params) {
		super(plugin, aliases, null, null, false, params);
	}

	/**
	 * Sets the permission needed to run the root without a child (see PyrPlugin.registerCommand).
	 */
	@Override
	public void setPerm(Perm perm) {
		super.setPerm(perm);
	}

	public void addChild(CommandArgument child) {
		children.add(child);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		this.label = label;
		if (args.length == 0 || args[0].startsWith("--")) {
			execute(sender, args);
			return true;
		}
		String[] childArgs = Arrays.copyOfRange(args, 1, args.length);
		for (CommandArgument child : children) {
			for (String alias : child.getAliases()) {
				if (alias.equalsIgnoreCase(args[0])) {
					child.execute(sender, childArgs);
					return true;
				}
			}
		}
		sendHelp(sender);
		return true;
	}

	/**
	 * Sends the help.
	 */
	@Override
	protected void perform(CommandCall call) {
		sendHelp(call.getSender());
	}

	/**
	 * One line per child the sender may use ("/qc stop --all --quest <id> : stop a quest"); children
	 * without description are left out.
	 */
	private void sendHelp(CommandSender sender) {
		sender.sendMessage("\u00a76" + getPlugin().getName() + " commands:");
		for (CommandArgument child : children) {
			if (child.getDescription() != null && child.canUse(sender)) {
				sender.sendMessage("\u00a76/" + (label == null ? getName() : label) + " " + child.getName() + "\u00a77" + child.getUsage() + " : " + child.getDescription());
			}
		}
	}

}
