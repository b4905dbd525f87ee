// Stand-in for the MythicMobs plug-in (its main class), written for this project's build and tests.
package io.lumine.xikage.mythicmobs;

import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MobManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the mob types and the living mythic mobs in memory while enabled, and turns the death of a
 * mythic mob's entity into a MythicMobDeathEvent.
 */
public class MythicMobs extends JavaPlugin implements Listener {

	private static MythicMobs instance = null;

	private MobManager mobManager = new MobManager();
	private BukkitAPIHelper apiHelper = new BukkitAPIHelper();

	/**
	 * The enabled plug-in, or null.
	 */
	public static MythicMobs inst() { return instance; }

	@Override
	public void onEnable() {
		instance = this;
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	public MobManager getMobManager() { return mobManager; }
	public BukkitAPIHelper getAPIHelper() { return apiHelper; }

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		ActiveMob mob = mobManager.removeActiveMob(event.getEntity());
		if (mob != null) Bukkit.getPluginManager().callEvent(new MythicMobDeathEvent(mob, event.getEntity().getKiller()));
	}
}
