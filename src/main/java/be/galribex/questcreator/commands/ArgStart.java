/*
 * Starts a quest for a player, or starts the coop quest that player leads and that is waiting for
 * players. With --quest the model is handed to the quest manager's attempt method, tagged as
 * started by command or by an admin command. Without it, the awaiting quest is started only when
 * the target leads it and enough players have joined.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.quest.QuestAwaiting;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArgStart extends CommandArgument {

	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), "id", null, false);
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_START_OTHERS, false);

	public ArgStart() {
		super(QuestCreator.inst(), Utils.asList("start"), "start a quest", QCPerm.QUESTCREATOR_COMMAND_START, false, paramQuest, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// player
		Player target = paramPlayer.getPlayer(call, true);
		if (target != null) {
			// quest : goes through the start checks (conditions, cooldown, limits), coop quests wait for players
			if (paramQuest.has(call)) {
				Model model = paramQuest.get(call, QuestCreator.MODEL_PARSER);
				if (model != null) {
					boolean self = sender.getName().equalsIgnoreCase(target.getName());
					// The cause is COMMAND when players start their own quest and COMMAND_ADMIN
					// when someone starts it for another player.
					QuestCreator.inst().getQuestManager().attemptQuestAwaiting(model, self ? StartCause.COMMAND : StartCause.COMMAND_ADMIN, target, null);
				}
			}
			// awaiting coop quest
			else {
				QuestAwaiting awaiting = QuestCreator.inst().getQuestManager().getAwaitingQuest(target);
				if (awaiting == null) {
					QCLocale.MSG_QUESTCREATOR_NOCOOP.send(sender);
				}
				else if (!awaiting.getLeader().equals(target)) {
					QCLocale.MSG_QUESTCREATOR_ONLYLEADERSTART.send(sender, "{quest}", awaiting.getModel().getDisplayName());
				}
				else if (awaiting.getPlayersCount() < awaiting.getModel().getMinPlayers()) {
					QCLocale.MSG_QUESTCREATOR_NOTENOUGHCOOP.send(sender, "{quest}", awaiting.getModel().getDisplayName());
				}
				else {
					awaiting.start(true);
				}
			}
		}
	}
}
