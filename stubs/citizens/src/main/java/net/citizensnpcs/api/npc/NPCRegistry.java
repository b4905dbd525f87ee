// Stand-in for the Citizens API (net.citizensnpcs.api.npc.NPCRegistry), written for this project's build and tests.
package net.citizensnpcs.api.npc;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * The NPCs kept in memory, iterated by id. Ids start at 0 and are never reused.
 */
public class NPCRegistry implements Iterable<NPC> {

	private Map<Integer, NPC> npcs = new TreeMap<Integer, NPC>();
	private int nextId = 0;

	/**
	 * Creates a despawned NPC of that entity type.
	 */
	public NPC createNPC(EntityType type, String name) {
		NPC npc = new NPC(nextId++, type, name);
		npcs.put(npc.getId(), npc);
		return npc;
	}

	/**
	 * The NPC with this id, or null.
	 */
	public NPC getById(int id) { return npcs.get(id); }

	/**
	 * The NPC whose spawned entity this is, or null.
	 */
	public NPC getNPC(Entity entity) {
		for (NPC npc : npcs.values()) {
			if (npc.isSpawned() && npc.getEntity().equals(entity)) return npc;
		}
		return null;
	}

	@Override
	public Iterator<NPC> iterator() { return npcs.values().iterator(); }
}
