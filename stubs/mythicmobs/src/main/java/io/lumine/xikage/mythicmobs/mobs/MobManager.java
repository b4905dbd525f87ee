// Stand-in for the MythicMobs API (io.lumine.xikage.mythicmobs.mobs.MobManager), written for this project's build and tests.
package io.lumine.xikage.mythicmobs.mobs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;

/**
 * The mob types by internal name, and the living mythic mobs by entity.
 */
public class MobManager {

	private Map<String, MythicMob> mobTypes = new LinkedHashMap<String, MythicMob>();
	private Map<UUID, ActiveMob> activeMobs = new HashMap<UUID, ActiveMob>();

	/**
	 * Replaces a type of the same internal name.
	 */
	public void registerMob(MythicMob mob) { mobTypes.put(mob.getInternalName(), mob); }

	/**
	 * Null for an unknown name.
	 */
	public MythicMob getMythicMob(String internalName) { return mobTypes.get(internalName); }

	public Collection<String> getMobNames() { return new ArrayList<String>(mobTypes.keySet()); }

	public Collection<MythicMob> getMobTypes() { return new ArrayList<MythicMob>(mobTypes.values()); }

	public void registerActiveMob(ActiveMob mob) { activeMobs.put(mob.getEntity().getUniqueId(), mob); }

	/**
	 * The mythic mob of that entity, no longer kept, or null.
	 */
	public ActiveMob removeActiveMob(Entity entity) { return activeMobs.remove(entity.getUniqueId()); }
}
