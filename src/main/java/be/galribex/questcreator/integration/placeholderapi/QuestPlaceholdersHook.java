/*
 * Answers PlaceholderAPI requests for a player by matching a prefix in the parameter and passing
 * the rest on as a quest model id or variable name. Each branch reads the player's quest data or
 * user record and returns it as text, either raw milliseconds or a formatted duration.
 */
package be.galribex.questcreator.integration.placeholderapi;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.util.QuestHistoryElement;

import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.entity.Player;

public class QuestPlaceholdersHook extends PlaceholderHook {
	public String onPlaceholderRequest(Player player, String params) {
		// A null player gets a fixed message, because every branch needs a player's data.
		if(player == null) return "{require player parameter}";
		else if(params.toLowerCase().startsWith("status_")) {
			String modelId = params.substring("status_".length());
			Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), modelId);
			// A running quest reports its state in lower case, and otherwise the cooldown decides
			// between "cooldown" and "notrunning".
			if(quest != null) return quest.getState().toString().toLowerCase();
			else {
				QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
				if(!user.isCooldownOver(modelId)) return "cooldown";
				return "notrunning";
			}
		} else if(params.toLowerCase().startsWith("completions_")) {
			String modelId = params.substring("completions_".length());
			return String.valueOf(QuestCreator.inst().getData().getUsers().getElement(player).getQuestHistorySize(modelId));
		} else if(params.toLowerCase().startsWith("cooldownmillis_")) {
			String modelId = params.substring("cooldownmillis_".length());
			return String.valueOf(QuestCreator.inst().getData().getUsers().getElement(player).getRemainingCooldown(modelId));
		} else if(params.toLowerCase().startsWith("cooldown_")) {
			String modelId = params.substring("cooldown_".length());
			long cooldown = QuestCreator.inst().getData().getUsers().getElement(player).getRemainingCooldown(modelId);
			// A zero cooldown reads as "none", and any other value is formatted as a duration.
			return cooldown == 0 ? "none" : Utils.formatDurationMillis(cooldown);
		} else if(params.toLowerCase().startsWith("lastcompletionmillis_")) {
			String modelId = params.substring("lastcompletionmillis_".length());
			QuestHistoryElement last = QuestCreator.inst().getData().getUsers().getElement(player).getLastQuestHistory(modelId);
			return last == null ? "none" : String.valueOf(last.getEnded());
		} else if(params.toLowerCase().startsWith("lastcompletion_")) {
			String modelId = params.substring("lastcompletion_".length());
			QuestHistoryElement last = QuestCreator.inst().getData().getUsers().getElement(player).getLastQuestHistory(modelId);
			// Shows the time elapsed since the last completion. For example, a quest that ended
			// 90000 ms ago formats a 90000 ms duration.
			return last == null ? "none" : Utils.formatDurationMillis(System.currentTimeMillis() - last.getEnded());
		} else if(params.toLowerCase().startsWith("variable_")) {
			String variable = params.substring("variable_".length());
			return QuestCreator.inst().getData().getUsers().getElement(player).getVariable(variable);
		} else if(params.equals("hasjournaltoggle"))
			return QuestCreator.inst().getData().getUsers().getElement(player).isJournalToggle() ? "yes" : "no";
		return "{unknown placeholder}";
	}
}
