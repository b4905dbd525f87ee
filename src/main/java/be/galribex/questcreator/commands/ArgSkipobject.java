/*
 * Skips the current objects of a player's active quest, given by --quest or picked in a menu of
 * active quests when a player runs it without one. An empty list of active quests gets a message
 * before either path is tried. Both the explicit path and the menu callback call skip, which runs
 * the quest's skip and messages the sender and, when it is someone else, the target.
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

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArgSkipobject extends CommandArgument {

	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), "id", null, false);
	/**
	 * Skipping for another player needs this permission; paramQuest has none of its own.
	 */
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_QUEST_SKIPOBJECTOTHERS, false);

	public ArgSkipobject() {
		super(QuestCreator.inst(), Utils.asList("skipobject", "skip"), "skip the current objects of a quest", QCPerm.QUESTCREATOR_COMMAND_QUEST_SKIPOBJECT, false, paramQuest, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// player
		Player target = paramPlayer.getPlayer(call, true);
		if (target != null) {
			// Compared ignoring case; captured in the menu callback so the "skipped by" message
			// still follows it.
			boolean self = sender.getName().equalsIgnoreCase(target.getName());
			// defined
			if (paramQuest.has(call)) {
				Model model = paramQuest.get(call, QuestCreator.MODEL_PARSER);
				if (model != null) {
					// The quest must be active for the target, looked up by user and model id.
					Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(target), model.getId());
					if (quest == null) {
						QCLocale.MSG_QUESTCREATOR_NOTACTIVEQUEST.send(sender, "{player}", target.getName(), "{quest}", model.getDisplayName());
					}
					else {
						skip(sender, target, self, quest);
					}
				}
			}
			// undefined
			else {
				if (QuestCreator.inst().getData().getQuests().getElements(new PCUser(target)).isEmpty()) {
					QCLocale.MSG_QUESTCREATOR_NOACTIVEQUEST.send(sender, "{player}", target.getName());
				}
				else if (!call.senderIsPlayer()) {
					paramQuest.getString(call);
				}
				else {
					// The menu lists the target's active quests but opens for the sender.
					new ActiveQuestSelectorGUI(target, QCLocale.GUI_QUESTCREATOR_SKIPSELECTNAME.getLine("{player}", target.getName())) {
						@Override
						public void onSelect(Quest quest) {
							skip(sender, target, self, quest);
						}
					}.open(call.getSenderAsPlayer());
				}
			}
		}
	}

	private void skip(CommandSender sender, OfflinePlayer target, boolean self, Quest quest) {
		// The display name is read before quest.skip() runs, and both messages use it.
		String name = quest.getModel().getDisplayName();
		quest.skip();
		QCLocale.MSG_QUESTCREATOR_SKIPOBJECT.send(sender, "{player}", target.getName(), "{quest}", name);
		if (!self) {
			QCLocale.MSG_QUESTCREATOR_SKIPOBJECTBY.send(target, "{player}", sender.getName(), "{quest}", name);
		}
	}
}
