/*
 * Registers the quest placeholder hook with PlaceholderAPI on enable and removes it on disable,
 * recording itself on the plugin instance in between.
 */
package be.galribex.questcreator.integration.placeholderapi;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;

import me.clip.placeholderapi.PlaceholderAPI;

public class PlaceholderAPIIntegration extends PluginIntegration {

	public PlaceholderAPIIntegration(String pluginName) {
		super(pluginName);
	}

	@Override
	public void reload() {}
	
	@Override
	public void enable() {
		// The same identifier string must be used when unregistering in disable().
		PlaceholderAPI.registerPlaceholderHook("questcreator", new QuestPlaceholdersHook());
		QuestCreator.inst().setIntegrationPlaceholderAPI(this);
	}
	
	@Override
	public void disable() {
		PlaceholderAPI.unregisterPlaceholderHook("questcreator");
		QuestCreator.inst().setIntegrationPlaceholderAPI(null);
	}

}
