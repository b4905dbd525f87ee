/*
 * Shows the detail of one active quest of a player, or of every active quest that player has.
 * perform resolves the target as an offline player, resolves the quest id through MODEL_PARSER,
 * and looks up the Quest by user and model id. It hands each found quest to sendDetail, which
 * gathers locale lines into one list and sends them in a fixed order. Holding the admin permission
 * adds the model id, the start cause and the followed path, and passes the admin flag to the
 * quest's own progression lines.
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
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.FollowedObjectData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class ArgProgress extends CommandArgument {

	private static final Param paramQuest = new Param(Utils.asList("quest", "q"), "id", null, false);
	/**
	 * Viewing another player's progress needs this permission; paramQuest has none of its own.
	 */
	private static final Param paramPlayer = new Param(Utils.asList("player", "p"), "name", QCPerm.QUESTCREATOR_COMMAND_PROGRESS_OTHERS, false);

	public ArgProgress() {
		super(QuestCreator.inst(), Utils.asList("progress", "progression"), "show the progress of quests", QCPerm.QUESTCREATOR_COMMAND_PROGRESS, false, paramQuest, paramPlayer);
	}

	@Override
	protected void perform(CommandCall call) {
		CommandSender sender = call.getSender();
		// player
		OfflinePlayer target = paramPlayer.getOfflinePlayer(call, true);
		if (target != null) {
			// defined
			if (paramQuest.has(call)) {
				Model model = paramQuest.get(call, QuestCreator.MODEL_PARSER);
				// A null model means the id couldn't be parsed, and nothing more is done here.
				if (model != null) {
					Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(target), model.getId());
					if (quest == null) {
						QCLocale.MSG_QUESTCREATOR_NOTACTIVEQUEST.send(sender, "{player}", target.getName(), "{quest}", model.getDisplayName());
					}
					else {
						sendDetail(sender, quest);
					}
				}
			}
			// all
			else {
				// No active quest at all gets a single message instead of an empty loop.
				if (QuestCreator.inst().getData().getQuests().getElements(new PCUser(target)).isEmpty()) {
					QCLocale.MSG_QUESTCREATOR_NOACTIVEQUEST.send(sender, "{player}", target.getName());
				}
				else {
					for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(target))) {
						sendDetail(sender, quest);
					}
				}
			}
		}
	}

	/**
	 * Admins also see the model id, the start cause, the followed path, and the ended and secret
	 * branches and objects.
	 */
	private void sendDetail(CommandSender sender, Quest quest) {
		boolean admin = QCPerm.QUESTCREATOR_COMMAND_PROGRESS_ADMIN.has(sender);
		// Both dates use this pattern: year-month-day, then the time on a 24-hour clock with
		// seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String name = quest.getModel().getDisplayName();
		List<String> lines = Utils.emptyList();
		lines.addAll(admin ? QCLocale.MISC_QUESTCREATOR_QUESTDETAILHEADERADMIN.getLines("{quest}", name, "{quest_id}", quest.getModelId())
				: QCLocale.MISC_QUESTCREATOR_QUESTDETAILHEADER.getLines("{quest}", name));
		// The stored start time is turned into a Date as milliseconds since the epoch; the last
		// update on the next lines is handled the same way.
		String started = format.format(new Date(quest.getStarted()));
		lines.addAll(admin ? QCLocale.MISC_QUESTCREATOR_QUESTDETAILSTARTEDADMIN.getLines("{date}", started, "{reason}", quest.getStartCause())
				: QCLocale.MISC_QUESTCREATOR_QUESTDETAILSTARTED.getLines("{date}", started));
		lines.addAll(QCLocale.MISC_QUESTCREATOR_QUESTDETAILLASTACTION.getLines("{date}", format.format(new Date(quest.getLastUpdate()))));
		lines.addAll(QCLocale.MISC_QUESTCREATOR_QUESTDETAILLEADER.getLines("{leader}", quest.getLeader().getOfflinePlayer().getName()));
		List<String> players = Utils.emptyList();
		for (PCUser user : quest.getUsers()) {
			players.add(user.getOfflinePlayer().getName());
		}
		lines.addAll(QCLocale.MISC_QUESTCREATOR_QUESTDETAILPLAYERS.getLines("{players}", Utils.asNiceString(players, true)));
		if (admin) {
			List<String> path = Utils.emptyList();
			for (FollowedObjectData followed : quest.getFollowedPath()) {
				// Each followed step reads as branch id, slash, object id: branch "b1" and object
				// "o3" give "b1/o3".
				path.add(followed.getBranchId() + "/" + followed.getObjectId());
			}
			lines.addAll(QCLocale.MISC_QUESTCREATOR_QUESTDETAILFOLLOWEDPATH.getLines("{followed_path}", Utils.asNiceString(path, true)));
		}
		// The quest builds its own progression lines; with the admin flag they include ended and
		// secret branches and objects.
		lines.addAll(quest.getDetailedProgression(admin));
		lines.addAll(QCLocale.MISC_QUESTCREATOR_QUESTDETAILFOOTER.getLines());
		// Lines go out in the order they were added: header, started, last action, leader,
		// players, the path for admins, progression, footer.
		for (String line : lines) {
			sender.sendMessage(line);
		}
	}
}
