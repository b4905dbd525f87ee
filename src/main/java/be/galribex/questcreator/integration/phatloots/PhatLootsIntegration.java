/*
 * Hooks the PhatLoots plugin into the quest system by registering a player object type, a server
 * object type and an event listener, choosing V5 or older classes for all three from one
 * usePhatLootsV5() switch. enable() then publishes the integration on the plugin instance so
 * object constructors can read the type fields, and disable() undoes each step.
 */
package be.galribex.questcreator.integration.phatloots;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.object.ObjectType;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PhatLootsIntegration extends PluginIntegration {

	/**
	 * These fields hold the registered types while the integration is enabled, and loot objects
	 * pass them to their parent constructor.
	 */
	public ObjectType OBJECT_PLAYER_PHATLOOTS_LOOT = null;
	public ObjectType OBJECT_SERVER_PHATLOOTS_LOOT = null;
	
	public PhatLootsIntegration(String pluginName) {
		super(pluginName);
	}
	
	@Override
	public void reload() {}

	/**
	 * The listener is kept so disable() can remove exactly the handlers that enable() registered.
	 */
	private Listener listeners = null;
	
	@Override
	public void enable() {
		this.OBJECT_PLAYER_PHATLOOTS_LOOT = ObjectType.registerType("PLAYER_PHATLOOTS_LOOT", QuestCreator.inst().usePhatLootsV5() ? ObjectPlayerPhatlootsLootV5.class : ObjectPlayerPhatlootsLoot.class, ObjectType.Category.PLAYER, "PhatLoots");
		this.OBJECT_SERVER_PHATLOOTS_LOOT = ObjectType.registerType("SERVER_PHATLOOTS_LOOT", QuestCreator.inst().usePhatLootsV5() ? ObjectServerPhatLootsLootV5.class : ObjectServerPhatLootsLoot.class, ObjectType.Category.SERVER, "PhatLoots");
		Bukkit.getPluginManager().registerEvents((listeners = QuestCreator.inst().usePhatLootsV5() ? new EventsPhatLootsV5() : new EventsPhatLoots()), QuestCreator.inst());
		// The integration is published last, after both type fields are set, because constructors
		// read the types through it.
		QuestCreator.inst().setIntegrationPhatLoots(this);
	}
	
	@Override
	public void disable() {
		// Each field takes whatever unregister() returns.
		OBJECT_PLAYER_PHATLOOTS_LOOT = OBJECT_PLAYER_PHATLOOTS_LOOT.unregister();
		OBJECT_SERVER_PHATLOOTS_LOOT = OBJECT_SERVER_PHATLOOTS_LOOT.unregister();
		if(listeners != null) HandlerList.unregisterAll(listeners);
		QuestCreator.inst().setIntegrationPhatLoots(null);
	}

}
