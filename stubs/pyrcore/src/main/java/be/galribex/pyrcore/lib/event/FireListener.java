// Stand-in for the core library's listener that fires PlayerFireBlockEvent, written for this project's build and tests.
package be.galribex.pyrcore.lib.event;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Turns a right click on a block with flint and steel into a PlayerFireBlockEvent for the clicked
 * block. Registered by PyrCore.
 */
public class FireListener implements Listener {

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getItem() != null && event.getItem().getType() == Material.FLINT_AND_STEEL) {
			PlayerFireBlockEvent fire = new PlayerFireBlockEvent(event.getPlayer(), event.getClickedBlock());
			Bukkit.getPluginManager().callEvent(fire);
			if (fire.isCancelled()) {
				event.setCancelled(true);
			}
		}
	}
}
