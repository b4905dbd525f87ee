/*
 * Connects QuestCreator to MythicMobs: enable registers two objective types, starts the
 * death-event listener and publishes this object as the MythicMobs integration, and disable
 * reverses each step. disable calls unregister on both type fields without null checks, so it
 * needs a prior enable.
 */
package be.galribex.questcreator.integration.mythicmobs;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.object.ObjectType;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class MythicMobsIntegration extends PluginIntegration {

	/**
	 * Type handles stay null until enable; objective constructors read them through the published
	 * integration.
	 */
	public ObjectType OBJECT_PLAYER_MYTHICMOBS_KILL = null;
	public ObjectType OBJECT_SERVER_MYTHICMOBS_SPAWN = null;

	public MythicMobsIntegration(String pluginName) {
		super(pluginName);
	}

	/*----------------------------------------------------------------------------------------------------------------*/

	private Listener listeners = null;

	/*----------------------------------------------------------------------------------------------------------------*/

	public void enable() {
		// Register types
		this.OBJECT_PLAYER_MYTHICMOBS_KILL = ObjectType.registerType("PLAYER_MYTHICMOBS_KILL", ObjectPlayerMythicMobsKill.class, ObjectType.Category.PLAYER, "MythicMobs");
		this.OBJECT_SERVER_MYTHICMOBS_SPAWN = ObjectType.registerType("SERVER_MYTHICMOBS_SPAWN", ObjectServerMythicMobsSpawn.class, ObjectType.Category.SERVER, "MythicMobs");
		// Register other stuff and set integration
		Bukkit.getPluginManager().registerEvents(this.listeners = new EventsMythicMobs(), QuestCreator.inst());
		// Published last, once both types and the listener are in place.
		QuestCreator.inst().setIntegrationMythicMobs(this);
	}

	public void disable() {
		// Unregister types
		this.OBJECT_PLAYER_MYTHICMOBS_KILL = this.OBJECT_PLAYER_MYTHICMOBS_KILL.unregister();
		this.OBJECT_SERVER_MYTHICMOBS_SPAWN = this.OBJECT_SERVER_MYTHICMOBS_SPAWN.unregister();
		// Unregister other stuff and remove integration
		if (this.listeners != null) HandlerList.unregisterAll(this.listeners);
		QuestCreator.inst().setIntegrationMythicMobs(null);
	}

	/**
	 * Reload has no work; types and listener stay as registered.
	 */
	public void reload() {

	}

}
