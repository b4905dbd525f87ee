/*
 * Listens for the com.codisimus PhatLoots PlayerLootEvent and passes each one to the quest
 * manager's check method.
 */
package be.galribex.questcreator.integration.phatloots;

import be.galribex.questcreator.QuestCreator;

import com.codisimus.plugins.phatloots.events.PlayerLootEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EventsPhatLoots implements Listener {

	/**
	 * Because ignoreCancelled is set, loots that were cancelled earlier never reach the quest
	 * manager.
	 */
	@EventHandler(
			priority = EventPriority.HIGH,
			ignoreCancelled = true
	)
	public void event(PlayerLootEvent event) {
		QuestCreator.inst().getQuestManager().check(event);
	}

}
