package be.galribex.questcreator.commands;

import be.galribex.pyrcore.lib.command.CommandCall;
import be.galribex.pyrcore.lib.command.CommandRoot;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.EditorModelSelectorGUI;

/**
 * The root command, /questcreator (or /qc, /quest). Alone, it opens the editor for a player who may
 * edit, and lists the subcommands otherwise.
 */
public class ArgRoot extends CommandRoot {

	public ArgRoot() {
		super(QuestCreator.inst(), Utils.asList("questcreator", "qc", "quest"));
	}

	@Override
	protected void perform(CommandCall call) {
		// editor
		if (call.senderIsPlayer() && QCPerm.QUESTCREATOR_COMMAND_EDIT.has(call.getSender())) {
			new EditorModelSelectorGUI().open(call.getSenderAsPlayer());
		}
		// help
		else {
			super.perform(call);
		}
	}
}
