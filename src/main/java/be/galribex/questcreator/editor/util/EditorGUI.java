package be.galribex.questcreator.editor.util;

import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItem;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Inventory of the in-game editor: a double chest whose first five rows hold the regular items
 * (more pages when full) and whose bottom row holds the persistent ones (add, clear, save, back).
 * Each editor item shows its current value, and is hidden from a player who lacks its
 * permission, so that player can't click it either.
 */
public class EditorGUI extends GUI {

	public EditorGUI(String name) {
		super(QuestCreator.inst(), name, 54, 45);
	}

	@Override
	protected ItemStack getItemStack(Player player, ClickeableItem item) {
		if (!(item instanceof EditorGUIItem)) return super.getItemStack(player, item);
		EditorGUIItem editorItem = (EditorGUIItem) item;
		// A null permission is open to everyone
		if (editorItem.getPermission() != null && !player.hasPermission(editorItem.getPermission())) return null;
		return editorItem.getGUIStack();
	}

}
