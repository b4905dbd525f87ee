package be.galribex.questcreator.editor.util;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Waits for the next item a player drops. Put in QuestCreator.getItemInputs(); the drop listener
 * removes it, cancels the drop and hands it the dropped stack.
 */
public interface ItemInput {

	public void onChoose(Player player, ItemStack value);

}
