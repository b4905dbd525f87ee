/*
 * Reads or writes the per-player variables kept on the QuestCreator user record of a target
 * player. With "set", a named variable gets the given string for that target. Without "set",
 * either one named variable is reported, or every known variable is listed under a header line.
 * Viewing another player needs the others permission, and writing needs the set permission.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.messenger.Messenger;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;

import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class ArgVariable extends CommandArgument {

	/**
	 * Naming a player other than yourself needs the variables-others permission.
	 */
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_VARIABLES_OTHERS, false);
	private static final Param paramVariable = new Param(Utils.asList("variable", "v"), "name", null, false);

	/**
	 * Writing is gated separately from reading, which only needs the base see permission.
	 */
	private static final Param paramSet = new Param(Utils.asList("set"), "new value", QCPerm.QUESTCREATOR_COMMAND_VARIABLES_SET, false);

	public ArgVariable() {
		super(QuestCreator.inst(), Utils.asList("variable", "var"), "show variables", QCPerm.QUESTCREATOR_COMMAND_VARIABLES_SEE, false, paramPlayer, paramVariable, paramSet);
	}

	@Override
	public void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		OfflinePlayer target = paramPlayer.getOfflinePlayer(call, true);
		// A null target ends the command without a message from this method.
		if (target != null) {
			// set
			if (paramSet.has(call)) {
				String variable = paramVariable.getString(call);
				// Setting without a variable name does nothing and sends no message.
				if (variable != null) {
					String newValue = paramSet.getString(call);
					// The user record is fetched from the target and the value is stored as a
					// plain string.
					QuestCreator.inst().getData().getUsers().getElement(target).setVariable(variable, newValue);
					Messenger.send(sender, Messenger.Level.NORMAL_INFO, QuestCreator.inst().getName(), "Variable <" + variable + "> has been set to value <" + newValue + "> for <" + target.getName() + ">.");
				}
			}
			// get
			else {
				QCUser user = QuestCreator.inst().getData().getUsers().getElement(target);
				// single
				if (paramVariable.has(call)) {
					String variable = paramVariable.getString(call);
					if (variable != null) {
						Messenger.send(sender, Messenger.Level.NORMAL_INFO, QuestCreator.inst().getName(), "Variable <" + variable + "> has value <" + user.getVariable(variable) + "> for <" + target.getName() + ">.");
					}
				}
				// all
				else {
					// Without a variable name, the whole known variable set of the user is
					// reported.
					Set<String> variables = user.getVariables();
					if (!variables.isEmpty()) {
						// Each variable becomes one line, and the whole list is sent after the
						// header line.
						List<String> list = Utils.emptyList();
						for (String variable : variables) {
							list.add("Variable <" + variable + "> has value <" + user.getVariable(variable) + ">");
						}
						Messenger.send(sender, Messenger.Level.NORMAL_INFO, QuestCreator.inst().getName(), "Known variables values for <" + target.getName() + "> :");
						Messenger.send(sender, Messenger.Level.NORMAL_INFO, " ", list);
					}
					else {
						// When the user has no variables, one notice is sent instead of an empty
						// header.
						Messenger.send(sender, Messenger.Level.NORMAL_INFO, null, "<" + target.getName() + "> has no specific variable values.");
					}
				}
			}
		}
	}
}
