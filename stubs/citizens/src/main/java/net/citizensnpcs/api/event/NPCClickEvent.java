// Stand-in for the Citizens API (net.citizensnpcs.api.event.NPCClickEvent), written for this project's build and tests.
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

/**
 * A player clicked an NPC. Listeners take NPCRightClickEvent or NPCLeftClickEvent, each with its
 * own handler list.
 */
public abstract class NPCClickEvent extends NPCEvent {

	private Player clicker;

	protected NPCClickEvent(NPC npc, Player clicker) {
		super(npc);
		this.clicker = clicker;
	}

	public Player getClicker() { return clicker; }
}
