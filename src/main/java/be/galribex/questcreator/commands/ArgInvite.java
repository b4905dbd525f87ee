/*
 * Lets the leader of a coop quest that is still waiting for players invite an online player into
 * it. perform looks up the awaiting quest the sender leads and reads the target name. It then
 * checks, in order, that the target is online, not already in the quest, and that the quest isn't
 * full. If all pass, it sends the target the request lines as clickable messages that run the
 * accept command, and confirms to the leader.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.messenger.MessageSpecial;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.quest.QuestAwaiting;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ArgInvite extends CommandArgument {

	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", null, false);

	public ArgInvite() {
		super(QuestCreator.inst(), Utils.asList("invite"), "invite a player in your coop quest", null, true, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		Player leader = call.getSenderAsPlayer();
		// Only a quest led by the sender counts, so a plain member of a coop quest gets the
		// no-coop message.
		QuestAwaiting awaiting = QuestCreator.inst().getQuestManager().getAwaitingQuestWhereLeader(leader);
		if (awaiting == null) {
			QCLocale.MSG_QUESTCREATOR_NOCOOP.send(leader);
			return;
		}
		String name = paramPlayer.getString(call);
		// A null name ends the command here without any message from this method.
		if (name != null) {
			String quest = awaiting.getModel().getDisplayName();
			Player target = Bukkit.getPlayerExact(name);
			if (target == null) {
				QCLocale.MSG_QUESTCREATOR_COOPOFFLINE.send(leader, "{quest}", quest, "{player}", name);
			}
			else if (awaiting.isPlayer(target)) {
				QCLocale.MSG_QUESTCREATOR_COOPQUESTALREADY.send(leader, "{quest}", quest);
			}
			else if (awaiting.getPlayersCount() >= awaiting.getModel().getMaxPlayers()) {
				QCLocale.MSG_QUESTCREATOR_COOPQUESTFULL.send(leader, "{quest}", quest);
			}
			else {
				// each line of the request accepts it when clicked (handled by ArgSystem)
				String command = "/questcreator system --a coopAccept --p " + target.getName() + " --l " + leader.getName();
				// Each line becomes its own clickable message carrying the same command, so
				// clicking any line of the request accepts it.
				for (String line : QCLocale.MSG_QUESTCREATOR_COOPREQUEST.getLines("{quest}", quest, "{player}", leader.getName())) {
					MessageSpecial special = new MessageSpecial();
					MessageSpecial.JComp comp = special.newJComp(line);
					comp.addCommandExecutor(command);
					// The component is built into the message before it is sent.
					comp.build(special);
					special.send(target);
				}
				QCLocale.MSG_QUESTCREATOR_COOPREQUESTSELF.send(leader, "{quest}", quest);
			}
		}
	}
}
