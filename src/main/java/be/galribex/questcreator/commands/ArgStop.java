/*
 * Stops quests of a target player, who is the sender or another player named by the player
 * parameter, and tells the sender; when the target is someone else, the target is told who stopped
 * them. With "all", each active quest of the target is stopped; with a quest id, only that quest
 * is stopped. With neither, a player sender gets a selector listing the target's active quests.
 * The stop cause is COMMAND when the sender names themself and COMMAND_ADMIN otherwise, decided by
 * a case-insensitive name comparison.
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
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.gui.ActiveQuestSelectorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StopCause;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class ArgStop extends CommandArgument {

	/**
	 * Stopping every quest at once needs its own permission, on top of the base stop permission
	 * given in the constructor.
	 */
	private static final Param paramAll = new Param(Utils.asList("all"), null, QCPerm.QUESTCREATOR_COMMAND_STOP_ALL, false);
	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), "id", null, false);
	/**
	 * Naming a target other than yourself needs the stop-others permission.
	 */
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_STOP_OTHERS, false);

	static {
		// The incompatibility is set on both params, so each lists the other and "all" cannot be
		// combined with a quest id.
		paramAll.setIncompatibleWith(new Param[]{paramQuest});
		paramQuest.setIncompatibleWith(new Param[]{paramAll});
	}

	public ArgStop() {
		super(QuestCreator.inst(), Utils.asList("stop", "cancel"), "stop a quest", QCPerm.QUESTCREATOR_COMMAND_STOP, false, paramAll, paramQuest, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// all
		if (paramAll.has(call)) {
			// player
			OfflinePlayer target = paramPlayer.getOfflinePlayer(call, true);
			// A null target ends the command here with no further message from this method.
			if (target != null) {
				// Case-insensitive names decide whether this is a self-stop, which picks the stop
				// cause and whether the target gets a "stopped by" message.
				boolean self = sender.getName().equalsIgnoreCase(target.getName());
				// empty
				if (QuestCreator.inst().getData().getQuests().getElements(new PCUser(target)).isEmpty()) {
					QCLocale.MSG_QUESTCREATOR_NOACTIVEQUEST.send(sender, "{player}", target.getName());
				}
				else {
					for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(target))) {
						quest.stop(self ? StopCause.COMMAND : StopCause.COMMAND_ADMIN, false, false, true);
						QCLocale.MSG_QUESTCREATOR_STOPQUEST.send(sender, "{player}", target.getName(), "{quest}", quest.getModel().getDisplayName());
						if (!self) {
							QCLocale.MSG_QUESTCREATOR_STOPQUESTBY.send(target, "{player}", sender.getName(), "{quest}", quest.getModel().getDisplayName());
						}
					}
				}
			}
		}
		// quest
		else {
			// player
			OfflinePlayer target = paramPlayer.getOfflinePlayer(call, true);
			if (target != null) {
				boolean self = sender.getName().equalsIgnoreCase(target.getName());
				// defined
				if (paramQuest.has(call)) {
					// A null model from the parser ends this branch without a message from this
					// method.
					Model model = paramQuest.get(call, QuestCreator.MODEL_PARSER);
					if (model != null) {
						// Quests are looked up per user and model id; null means the target has no
						// running quest of that model.
						Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(target), model.getId());
						if (quest == null) {
							QCLocale.MSG_QUESTCREATOR_NOTACTIVEQUEST.send(sender, "{player}", target.getName(), "{quest}", model.getDisplayName());
						}
						else {
							quest.stop(self ? StopCause.COMMAND : StopCause.COMMAND_ADMIN, false, false, true);
							QCLocale.MSG_QUESTCREATOR_STOPQUEST.send(sender, "{player}", target.getName(), "{quest}", model.getDisplayName());
							if (!self) {
								QCLocale.MSG_QUESTCREATOR_STOPQUESTBY.send(target, "{player}", sender.getName(), "{quest}", model.getDisplayName());
							}
						}
					}
				}
				// undefined
				else {
					// The empty check comes before the GUI, so a player with nothing running gets
					// a message instead of an empty selector.
					if (QuestCreator.inst().getData().getQuests().getElements(new PCUser(target)).isEmpty()) {
						QCLocale.MSG_QUESTCREATOR_NOACTIVEQUEST.send(sender, "{player}", target.getName());
					}
					else if (!call.senderIsPlayer()) {
						paramQuest.getString(call);
					}
					else {
						// The selector lists the target's quests but opens for the sender; the
						// callback reuses the captured sender, target and self flag, so messages
						// go to the same people as in the other branches.
						new ActiveQuestSelectorGUI(target, QCLocale.GUI_QUESTCREATOR_STOPSELECTNAME.getLine("{player}", target.getName())) {
							@Override
							public void onSelect(Quest quest) {
								quest.stop(self ? StopCause.COMMAND : StopCause.COMMAND_ADMIN, false, false, true);
								QCLocale.MSG_QUESTCREATOR_STOPQUEST.send(sender, "{player}", target.getName(), "{quest}", quest.getModel().getDisplayName());
								if (!self) {
									QCLocale.MSG_QUESTCREATOR_STOPQUESTBY.send(target, "{player}", sender.getName(), "{quest}", quest.getModel().getDisplayName());
								}
							}
						}.open(call.getSenderAsPlayer());
					}
				}
			}
		}
	}
}
