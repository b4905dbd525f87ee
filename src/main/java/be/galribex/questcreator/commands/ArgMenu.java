/*
 * Opens a quest menu for the target player, the menu with id "main" unless --gui names another.
 * When no menu has that id, the sender is told so in a plain message.
 */
package be.galribex.questcreator.commands;

import be.galribex.pyrcore.lib.command.CommandArgument;
import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.Param;
import be.galribex.pyrcore.lib.messenger.Messenger;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.gui.QcGUI;

import org.bukkit.entity.Player;

public class ArgMenu extends CommandArgument {

	private static final Param paramGui = new Param(Utils.asList("gui", "g"), "id", QCPerm.QUESTCREATOR_COMMAND_MENUSPECIFIC, false);
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_MENUOTHERS, false);

	public ArgMenu() {
		super(QuestCreator.inst(), Utils.asList("menu", "gui"), "open a quest menu", QCPerm.QUESTCREATOR_COMMAND_MENU, false, paramGui, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		Player target = paramPlayer.getPlayer(call, true);
		if (target != null) {
			// the main menu of guis.yml unless another one is given
			String id = paramGui.has(call) ? paramGui.getString(call) : "main";
			// A --gui whose value can't be read gives null, and then nothing is opened or sent
			// here.
			if (id != null) {
				// A new menu instance is built for this target on each call; null means no menu
				// has that id.
				QcGUI gui = QuestCreator.inst().getGuiManager().getNewGUI(id, null, target);
				if (gui == null) {
					Messenger.send(call.getSender(), Messenger.Level.NORMAL_INFO, QuestCreator.inst().getName(), "There's no menu with id <" + id + ">.");
				}
				else {
					// The menu opens at its first page, index 0.
					gui.open(target, 0);
				}
			}
		}
	}
}
