/*
 * Moves a player's active quest to a given object, in the branch named by --branch or else in the
 * first branch that holds the object. perform is a chain of early returns: target, model, active
 * quest, object id, then branch; a missing or invalid value stops it, with a message for an
 * inactive quest or an unknown branch or object. It then finds the branch's progression, or
 * creates one and adds it to the quest. Next it sets the current object id and initializes the
 * current objects, and tells the sender and, when it is someone else, the target.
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
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.quest.BranchProgression;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ArgRestartatobject extends CommandArgument {

	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), "id", null, false);
	private static final Param paramBranch = new Param(Utils.asList("branch", "b"), "id", null, false);
	private static final Param paramObject = new Param(Utils.asList("object", "o"), "id", null, false);
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_QUEST_RESTARTATOBJECTOTHERS, false);

	public ArgRestartatobject() {
		super(QuestCreator.inst(), Utils.asList("restartatobject", "restart"), "restart a quest at an object", QCPerm.QUESTCREATOR_COMMAND_QUEST_RESTARTATOBJECT, false, paramQuest, paramBranch, paramObject, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// player
		Player target = paramPlayer.getPlayer(call, true);
		if (target == null) {
			return;
		}
		// quest
		Model model = paramQuest.get(call, QuestCreator.MODEL_PARSER);
		if (model == null) {
			return;
		}
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(target), model.getId());
		if (quest == null) {
			QCLocale.MSG_QUESTCREATOR_NOTACTIVEQUEST.send(sender, "{player}", target.getName(), "{quest}", model.getDisplayName());
			return;
		}
		// object
		String objectId = paramObject.getString(call);
		if (objectId == null) {
			return;
		}
		// branch : the given one, else the first one that has the object
		Branch branch = null;
		if (paramBranch.has(call)) {
			String branchId = paramBranch.getString(call);
			if (branchId == null) {
				return;
			}
			branch = model.getBranch(branchId);
			if (branch == null) {
				QCLocale.MSG_QUESTCREATOR_INVALIDOBJECTPARAM.send(sender, "{parameter}", "--" + paramBranch.toString(), "{value}", branchId);
				return;
			}
		}
		else {
			// Which branch wins when several hold the same object id depends on the iteration
			// order of getBranches(): with "talk" in branches a and b, the first one reached is
			// used.
			for (Branch modelBranch : model.getBranches().values()) {
				if (modelBranch.getObject(objectId) != null) {
					branch = modelBranch;
					break;
				}
			}
		}
		// Also catches a branch given with --branch that doesn't hold the object, and the case
		// where no branch holds it.
		if (branch == null || branch.getObject(objectId) == null) {
			QCLocale.MSG_QUESTCREATOR_INVALIDOBJECTPARAM.send(sender, "{parameter}", "--" + paramObject.toString(), "{value}", objectId);
			return;
		}
		// restart (the branch is started if it isn't running)
		BranchProgression progress = quest.getCurrentBranch(branch.getId());
		if (progress == null) {
			progress = new BranchProgression(quest, branch);
			quest.addBranch(progress);
		}
		progress.setCurrentObjectId(objectId);
		// Runs after the current object id is set, so it works from the new object.
		progress.initializeCurrentObjects(false);
		QCLocale.MSG_QUESTCREATOR_RESTARTOBJECT.send(sender, "{player}", target.getName(), "{quest}", model.getDisplayName(), "{object}", objectId);
		if (!sender.getName().equalsIgnoreCase(target.getName())) {
			QCLocale.MSG_QUESTCREATOR_RESTARTOBJECTBY.send(target, "{player}", sender.getName(), "{quest}", model.getDisplayName(), "{object}", objectId);
		}
	}
}
