/*
 * Forwards each MythicMobs death event to the quest manager's check so objectives can react; it
 * listens at HIGH priority and skips events already cancelled.
 */
package be.galribex.questcreator.integration.mythicmobs;

import be.galribex.questcreator.QuestCreator;

import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EventsMythicMobs implements Listener {
	/*
	 * When MobDeath => make sure to call the event
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(MythicMobDeathEvent event) {
		QuestCreator.inst().getQuestManager().check(event);
	}
}
