// Stand-in for the Citizens API (net.citizensnpcs.api.event.NPCEvent), written for this project's build and tests.
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.Event;

/**
 * An event about one NPC.
 */
public abstract class NPCEvent extends Event {

	private NPC npc;

	protected NPCEvent(NPC npc) {
		this.npc = npc;
	}

	public NPC getNPC() { return npc; }
}
