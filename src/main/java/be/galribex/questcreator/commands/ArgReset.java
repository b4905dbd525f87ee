/*
 * Clears a player's quest history. --all clears all of it, --quest clears one model, and a player
 * who gives neither picks a quest in a menu of completed quests. An empty history is caught before
 * any of these, so only the not-completed message is sent then. The single-quest path and the menu
 * callback share reset, which removes the entry and messages the sender and, when it is someone
 * else, the target.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.gui.CompletedQuestSelectorGUI;
import be.galribex.questcreator.model.Model;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArgReset extends CommandArgument {

	private static final Param paramAll = new Param(Utils.asList("all"), null, QCPerm.QUESTCREATOR_COMMAND_RESET_ALL, false);
	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), "id", null, false);
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_RESET_OTHERS, false);

	static {
		// --all and --quest exclude each other; the rule is recorded on each of the two params.
		paramAll.setIncompatibleWith(new Param[]{paramQuest});
		paramQuest.setIncompatibleWith(new Param[]{paramAll});
	}

	public ArgReset() {
		super(QuestCreator.inst(), Utils.asList("reset"), "reset quest history", QCPerm.QUESTCREATOR_COMMAND_RESET, false, paramAll, paramQuest, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// player
		Player target = paramPlayer.getPlayer(call, true);
		if (target != null) {
			// Names compared ignoring case; self decides whether the target also gets a "reset by"
			// message.
			boolean self = sender.getName().equalsIgnoreCase(target.getName());
			QCUser user = QuestCreator.inst().getData().getUsers().getElement(target);
			// empty
			if (user.getQuestHistory().isEmpty()) {
				QCLocale.MSG_QUESTCREATOR_NOTCOMPLETEDQUEST.send(sender, "{player}", target.getName());
			}
			// all
			else if (paramAll.has(call)) {
				user.clearQuestHistory();
				QCLocale.MSG_QUESTCREATOR_RESETALL.send(sender, "{player}", target.getName());
				if (!self) {
					QCLocale.MSG_QUESTCREATOR_RESETALLBY.send(target, "{player}", sender.getName());
				}
			}
			// defined
			else if (paramQuest.has(call)) {
				Model model = paramQuest.get(call, QuestCreator.MODEL_PARSER);
				if (model != null) {
					reset(sender, target, self, model.getId());
				}
			}
			// undefined
			else if (!call.senderIsPlayer()) {
				paramQuest.getString(call);
			}
			else {
				// The menu shows the target's completed quests but opens for the sender; sender,
				// target and self are captured, so the choice resets the target's history.
				new CompletedQuestSelectorGUI(target, QCLocale.GUI_QUESTCREATOR_RESETSELECTNAME.getLine("{player}", target.getName())) {
					@Override
					public void onSelect(String modelId) {
						reset(sender, target, self, modelId);
					}
				}.open(call.getSenderAsPlayer());
			}
		}
	}

	private void reset(CommandSender sender, OfflinePlayer target, boolean self, String modelId) {
		// The history entry is removed by id, whether or not a model with that id still exists.
		QuestCreator.inst().getData().getUsers().getElement(target).removeQuestHistory(modelId);
		// the model may be gone (history of a deleted quest)
		Model model = QuestCreator.inst().getModelManager().getModel(modelId);
		// For a deleted model with id "old_q", the messages show "old_q" in place of a display
		// name.
		String quest = model == null ? modelId : model.getDisplayName();
		QCLocale.MSG_QUESTCREATOR_RESETQUEST.send(sender, "{player}", target.getName(), "{quest}", quest);
		if (!self) {
			QCLocale.MSG_QUESTCREATOR_RESETQUESTBY.send(target, "{player}", sender.getName(), "{quest}", quest);
		}
	}
}
