// Stand-in for the Citizens API (net.citizensnpcs.api.event.NPCDeathEvent), written for this project's build and tests.
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * An NPC's entity died. The killer, if any, is the one of the Bukkit death event.
 */
public class NPCDeathEvent extends NPCEvent {

	private static final HandlerList handlers = new HandlerList();

	private EntityDeathEvent event;

	public NPCDeathEvent(NPC npc, EntityDeathEvent event) {
		super(npc);
		this.event = event;
	}

	public EntityDeathEvent getEvent() { return event; }

	@Override
	public HandlerList getHandlers() { return handlers; }

	public static HandlerList getHandlerList() { return handlers; }
}
