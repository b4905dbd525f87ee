// Stand-in for the core library's GUI click routing, written for this project's build and tests.
package be.galribex.pyrcore.lib.gui;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Routes clicks in GUI pages to their icons and blocks item moves (see ClickTolerance).
 * Registered by PyrCore.
 */
public class GUIListener implements Listener {

	@EventHandler(priority = EventPriority.LOWEST)
	public void event(InventoryClickEvent event) {
		InventoryHolder holder = event.getInventory().getHolder();
		if (!(holder instanceof GUI.View)) {
			return;
		}
		GUI.View view = (GUI.View) holder;
		boolean inGUI = event.getRawSlot() >= 0 && event.getRawSlot() < event.getInventory().getSize();
		// with ONLY_TOP the player may handle their own items, but not shift them into the GUI
		if (!inGUI && view.getGUI().getClickTolerance() == ClickTolerance.ONLY_TOP && !event.isShiftClick()) {
			return;
		}
		event.setCancelled(true);
		if (inGUI) {
			event.setCancelled(view.getGUI().click(view, event.getRawSlot(), event.getClick()));
		}
	}

	@EventHandler
	public void event(InventoryCloseEvent event) {
		InventoryHolder holder = event.getInventory().getHolder();
		if (holder instanceof GUI.View) {
			((GUI.View) holder).getGUI().closed((GUI.View) holder);
		}
	}
}
