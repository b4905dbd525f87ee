// Stand-in for the Bukkit API (org.bukkit.event.vehicle.VehicleExitEvent), written for this project's build and tests.
package org.bukkit.event.vehicle;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A living entity gets out of a vehicle. */
public class VehicleExitEvent extends VehicleEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final LivingEntity exited;
	private boolean cancel;

	public VehicleExitEvent(Vehicle vehicle, LivingEntity exited) {
		super(vehicle);
		this.exited = exited;
	}

	public LivingEntity getExited() {
		return exited;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
