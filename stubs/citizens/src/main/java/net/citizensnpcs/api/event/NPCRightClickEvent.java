// Stand-in for the Citizens API (net.citizensnpcs.api.event.NPCRightClickEvent), written for this project's build and tests.
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * A player right-clicked an NPC.
 */
public class NPCRightClickEvent extends NPCClickEvent {

	private static final HandlerList handlers = new HandlerList();

	public NPCRightClickEvent(NPC npc, Player clicker) {
		super(npc, clicker);
	}

	@Override
	public HandlerList getHandlers() { return handlers; }

	public static HandlerList getHandlerList() { return handlers; }
}
