/*
 * Sends the sender a player's count of active quests and of completed quests in one locale
 * message.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;

import org.bukkit.entity.Player;

public class ArgStats extends CommandArgument {

	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_STATS_OTHERS, false);

	public ArgStats() {
		super(QuestCreator.inst(), Utils.asList("stats", "statistics"), "show quest statistics", QCPerm.QUESTCREATOR_COMMAND_STATS, false, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		Player target = paramPlayer.getPlayer(call, true);
		if (target != null) {
			// completed quests are the successful ones kept in the history
			int active = QuestCreator.inst().getData().getQuests().getElements(new PCUser(target)).size();
			int completed = QuestCreator.inst().getData().getUsers().getElement(target).getQuestHistory().size();
			QCLocale.MSG_QUESTCREATOR_STATS.send(call.getSender(), "{player}", target.getName(), "{active_quests}", active, "{completed_quests}", completed);
		}
	}
}
