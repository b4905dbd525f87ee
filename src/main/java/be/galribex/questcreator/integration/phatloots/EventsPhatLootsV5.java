/*
 * Listens for the de.articdive PhatLoots PlayerLootEvent, logs an advanced debug line, then passes
 * each event to the quest manager's check method.
 */
package be.galribex.questcreator.integration.phatloots;

import be.galribex.questcreator.QuestCreator;

import de.articdive.phatloots.events.PlayerLootEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EventsPhatLootsV5 implements Listener {

	/**
	 * Because ignoreCancelled is set, loots that were cancelled earlier are not forwarded.
	 */
	@EventHandler(
			priority = EventPriority.HIGH,
			ignoreCancelled = true
	)
	public void event(PlayerLootEvent event) {
		QuestCreator.inst().advancedDebug("PhatLoots - PlayerLootEvent detected");
		QuestCreator.inst().getQuestManager().check(event);
	}

}
