// Stand-in for the Citizens plug-in (its main class), written for this project's build and tests.
package net.citizensnpcs;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the NPC registry while enabled, walks the NPCs and runs their goals every tick, and turns
 * the death of an NPC's entity into an NPCDeathEvent.
 */
public class Citizens extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		CitizensAPI.setNPCRegistry(new NPCRegistry());
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				for (NPC npc : CitizensAPI.getNPCRegistry()) {
					npc.getNavigator().tick();
					npc.getDefaultGoalController().run();
				}
			}
		}, 1L, 1L);
	}

	@Override
	public void onDisable() {
		for (NPC npc : CitizensAPI.getNPCRegistry()) npc.despawn(DespawnReason.PLUGIN);
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		NPC npc = CitizensAPI.getNPCRegistry().getNPC(event.getEntity());
		if (npc == null) return;
		Bukkit.getPluginManager().callEvent(new NPCDeathEvent(npc, event));
		// A dead NPC stays despawned, its death place kept as its stored location
		npc.despawn(DespawnReason.DEATH);
	}
}
