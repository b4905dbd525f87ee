// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryInteractEvent), written for this project's build and tests.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

/** A player's action in an open inventory; cancelling it undoes the action. */
public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {

	private boolean cancelled;

	public InventoryInteractEvent(InventoryView transaction) {
		super(transaction);
	}

	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
