/*
 * Lists player actions that can be forbidden, each tied to the simple class name of the Bukkit
 * event that signals it. A static map built from those names lets getByEventClass turn an event
 * class back into its action type; the id, and toString, is the constant's own name.
 */
package be.galribex.questcreator.model;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.Event;

public enum ForbiddenActionType {
	
	PLAYER_MOVE("PlayerMoveEvent"),
	
	PLAYER_ITEM_PICKUP("PlayerPickupItemEvent"),
	PLAYER_ITEM_DROP("PlayerDropItemEvent"),
	PLAYER_ITEM_ENCHANT("EnchantItemEvent"),
	PLAYER_ITEM_CONSUME("PlayerItemConsumeEvent"),
	
	PLAYER_BLOCK_PLACE("BlockPlaceEvent"),
	PLAYER_BLOCK_BREAK("BlockBreakEvent"),
	
	PLAYER_MOB_TAME("EntityTameEvent"),
	PLAYER_MOB_MOUNT("EntityMountEvent"),
	PLAYER_MOB_DISMOUNT("EntityDismountEvent"),
	PLAYER_MOB_SHEAR("PlayerShearEntityEvent"),
	
	PLAYER_CHAT("AsyncPlayerChatEvent"),
	PLAYER_COMMAND("PlayerCommandPreprocessEvent"),
	PLAYER_INTERACT("PlayerInteractEvent"),

	PLAYER_BED_ENTER("PlayerBedEnterEvent"),
	PLAYER_BED_LEAVE("PlayerBedLeaveEvent"),
	
	PLAYER_FISH("PlayerFishEvent"),
	
	PLAYER_VEHICLE_ENTER("VehicleEnterEvent"),
	PLAYER_VEHICLE_EXIT("VehicleExitEvent");
	
	private String id;
	private String eventClassName;
	
	ForbiddenActionType(String eventClassName) {
		// name() is usable here, so id always equals the constant name, e.g. PLAYER_MOVE.
		this.id = name();
		this.eventClassName = eventClassName;
	}
	
	public String getId() {
		return id;
	}
	public String getEventClassName() {
		return eventClassName;
	}
	
	@Override
	public String toString() {
		return getId();
	}
	
	/*
	 * Utility
	 */
	private static final Map<String, ForbiddenActionType> byEventClassName = new HashMap<String, ForbiddenActionType>();
	static { for (ForbiddenActionType type : values()) byEventClassName.put(type.eventClassName, type); }
	/**
	 * Matches on getSimpleName only, so the package is ignored: PlayerMoveEvent gives PLAYER_MOVE,
	 * while any class whose simple name is not listed gives null.
	 */
	public static ForbiddenActionType getByEventClass(Class<? extends Event> eventClass) {
		return byEventClassName.get(eventClass.getSimpleName());
	}
}
