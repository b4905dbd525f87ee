/*
 * Runs the hidden "system" subcommand, which has no description or permission and carries its
 * inputs as parameters. The "diverge" action checks the quest, branch, object and divergence ids
 * and then fires a QuestDivergeEvent. The "coopAccept" action adds the player to the co-op quest
 * that a given leader is waiting to start. A player sender may only act for themself, while a
 * non-player sender may name any player. A request that is not handled successfully ends in an
 * invalid-action message.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.event.QuestDivergeEvent;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.object.type.ObjectDiverge;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.quest.QuestAwaiting;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArgSystem extends CommandArgument {

	private static final Param paramAction = new Param(Utils.asList("action", "a"), null, null, false);
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), null, null, false);
	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), null, null, false);
	private static final Param paramBranch = new Param(Utils.asList("branch", "b"), null, null, false);
	private static final Param paramObject = new Param(Utils.asList("object", "o"), null, null, false);
	private static final Param paramDivergence = new Param(Utils.asList("divergence", "d"), null, null, false);
	private static final Param paramLeader = new Param(Utils.asList("leader", "l"), null, null, false);

	public ArgSystem() {
		super(QuestCreator.inst(), Utils.asList("system"), null, null, false, paramAction, paramPlayer, paramQuest, paramBranch, paramObject, paramDivergence, paramLeader);
	}

	@Override
	public void perform(CommandCall call) {
		String action = paramAction.getString(call);
		if (action != null) {
			Player player = paramPlayer.getPlayer(call, false);
			// A player sender naming someone else is dropped silently, so a player cannot trigger
			// actions for another player; a console sender is not limited this way.
			if (call.getSender() instanceof Player && player != null && !player.equals(call.getSender())) {
				return;
			}
			// The user is built before any null check on player; the diverge branch checks player
			// afterwards.
			PCUser user = new PCUser(player);
			if (action.equalsIgnoreCase("diverge")) {
				Quest quest = QuestCreator.inst().getData().getQuests().getElement(user, paramQuest.getString(call));
				String branchId = paramBranch.getString(call);
				String objectId = paramObject.getString(call);
				String divergenceId = paramDivergence.getString(call);
				// Every id must be given and resolve to an active quest of this user; if any is
				// missing, control falls through to the invalid-action message.
				if (player != null && quest != null && branchId != null && objectId != null && divergenceId != null) {
					// Only the quest leader may choose a divergence for the group.
					if (quest.hasRole(user, QuestUserRole.LEADER)) {
						QObject object = quest.getValidBranchObject(branchId, objectId);
						if (Utils.instanceOf(object, ObjectDiverge.class)) {
							ObjectDiverge objectDivergence = (ObjectDiverge) object;
							ObjectProgression progress = quest.getCurrentBranch(branchId).getObjectProgression(objectId);
							ObjectDiverge.Divergence divergence = objectDivergence.getDivergence(divergenceId);
							// An object progression already marked complete is refused, so a
							// divergence point cannot be chosen twice.
							if (divergence != null && progress != null && !progress.isComplete()) {
								// The choice is applied by firing an event rather than changing
								// the quest here; returning skips the invalid-action message.
								Bukkit.getPluginManager().callEvent(new QuestDivergeEvent(quest, objectDivergence, divergence, player));
								return;
							}
						}
					}
				}
			}
			else if (action.equalsIgnoreCase("coopAccept")) {
				QuestAwaiting awaiting = QuestCreator.inst().getQuestManager().getAwaitingQuestWhereLeader(paramLeader.getPlayer(call, false));
				if (awaiting != null && player != null) {
					// There must be a positive limit and a free slot: with a maximum of 3, a count
					// of 2 allows joining and a count of 3 gives the full message; a maximum of 0
					// always counts as full.
					if (awaiting.getModel().getMaxPlayers() >= 1 && awaiting.getPlayersCount() < awaiting.getModel().getMaxPlayers()) {
						if (awaiting.isPlayer(player)) {
							QCLocale.MSG_QUESTCREATOR_COOPQUESTALREADYSELF.send(player, "{quest}", awaiting.getModel().getDisplayName());
						}
						else {
							// A player can wait on only one co-op quest, so any other awaiting
							// quest is left before joining this one.
							QuestAwaiting currentAwaiting = QuestCreator.inst().getQuestManager().getAwaitingQuest(player);
							if (currentAwaiting != null) {
								currentAwaiting.leave(player);
							}
							awaiting.join(player);
						}
						// Both the join and the already-joined notice count as handled, so neither
						// reaches the invalid-action message.
						return;
					}
					QCLocale.MSG_QUESTCREATOR_COOPQUESTFULL.send(player, "{quest}", awaiting.getModel().getDisplayName());
					return;
				}
			}
			// Reached for an unknown action or any failed check. The message goes only to the
			// sender when there is no player or the player is the sender; otherwise it goes to
			// both the sender and the named player.
			PCLocale.MSG_GENERIC_INVALIDACTION.send(player == null || player.equals(call.getSender()) ? call.getSender() : Utils.asList(call.getSender(), player), 
					"{plugin}", QuestCreator.inst().getName(), "{action}", action);
		}
	}
}
