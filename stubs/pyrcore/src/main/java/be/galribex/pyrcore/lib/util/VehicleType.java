// Stand-in for the core library (be.galribex.pyrcore.lib.util.VehicleType), written for this project's build and tests.
package be.galribex.pyrcore.lib.util;

import org.bukkit.entity.Vehicle;

/**
 * Kinds of vehicles a player can ride, named after the entity types.
 */
public enum VehicleType {

	MINECART, BOAT, HORSE, DONKEY, MULE, PIG, LLAMA;

	/**
	 * The type named (case ignored), or null when unknown or null.
	 */
	public static VehicleType get(String name) {
		return name == null ? null : Utils.valueOfOrNull(VehicleType.class, name.toUpperCase());
	}

	/**
	 * The type of a vehicle entity (every kind of minecart is MINECART), or null for another kind.
	 */
	public static VehicleType get(Vehicle vehicle) {
		String entityType = vehicle.getType().name();
		return entityType.startsWith("MINECART") ? MINECART : get(entityType);
	}

}
