// Stand-in for the core library's GUI item (be.galribex.pyrcore.lib.gui.ClickeableItem), written for this project's build and tests.
package be.galribex.pyrcore.lib.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * An icon of a GUI, placed from its ItemData (id, slot), reacting to clicks through onClick.
 */
public class ClickeableItem {

	private final ItemData itemData;

	public ClickeableItem(ItemData itemData) {
		this.itemData = itemData;
	}

	public ItemData getItemData() {
		return itemData;
	}

	/**
	 * Called when a player clicks this icon; by default nothing happens.
	 * @return true to keep the click cancelled (the icon stays in place)
	 */
	public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
		return true;
	}
}
