package be.galribex.questcreator.editor.util;

import org.bukkit.entity.Player;

/**
 * Waits for a player's next chat line. Put in QuestCreator.getChatInputs(); the chat listener
 * removes it and hands it the line (colour codes formatted), so it is called at most once.
 */
public interface ChatInput {

	public void onChat(Player player, String message);

}
