/*
 * Toggles a player's quest journal on or off, or with --reset clears its stored content. Both
 * paths resolve the target through paramPlayer and fetch its QCUser. The reset path gives the
 * journal item again when the journal is shown, so the item matches the cleared content, and tells
 * the target when someone else reset it. The toggle path flips the stored flag, then gives or
 * removes the item to match the new value.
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

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArgJournal extends CommandArgument {

	/**
	 * A valueless flag (null value name) that needs its own reset permission; resetting another
	 * player also needs the permission on paramPlayer.
	 */
	private static final Param paramReset = new Param(Utils.asList("reset"), null, QCPerm.QUESTCREATOR_COMMAND_JOURNAL_RESET, false);
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_JOURNAL_RESETOTHERS, false);

	public ArgJournal() {
		super(QuestCreator.inst(), Utils.asList("journal"), "toggle the quest journal", QCPerm.QUESTCREATOR_COMMAND_JOURNAL, false, paramReset, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// reset
		if (paramReset.has(call)) {
			Player target = paramPlayer.getPlayer(call, true);
			if (target != null) {
				QCUser user = QuestCreator.inst().getData().getUsers().getElement(target);
				user.clearJournal();
				// the journal in the hotbar shows the new content
				if (user.isJournalToggle() && target.getPlayer() != null) {
					QuestCreator.inst().getJournalUtils().give(target.getPlayer());
				}
				QCLocale.MSG_QUESTCREATOR_JOURNALRESET.send(sender, "{player}", target.getName());
				// Names are compared ignoring case; the target only gets the "reset by" message
				// when someone else ran the command.
				if (!sender.getName().equalsIgnoreCase(target.getName())) {
					QCLocale.MSG_QUESTCREATOR_JOURNALRESETBY.send(target, "{player}", sender.getName());
				}
			}
		}
		// toggle
		else {
			Player target = paramPlayer.getPlayer(call, true);
			if (target != null) {
				QCUser user = QuestCreator.inst().getData().getUsers().getElement(target);
				// The flag is flipped before it is read again, so the branch below follows the new
				// state: a journal that was off is turned on and given.
				user.setJournalToggle(!user.isJournalToggle());
				if (user.isJournalToggle()) {
					QuestCreator.inst().getJournalUtils().give(target);
					QCLocale.MSG_QUESTCREATOR_JOURNALTOGGLEON.send(target);
				}
				else {
					QuestCreator.inst().getJournalUtils().remove(target);
					QCLocale.MSG_QUESTCREATOR_JOURNALTOGGLEOFF.send(target);
				}
			}
		}
	}
}
