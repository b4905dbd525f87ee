/*
 * Forwards each uncancelled EntityToggleGlideEvent, fired when an entity starts or stops gliding,
 * to the quest manager's check and ignores any result.
 */
package be.galribex.questcreator.listeners;

import be.galribex.questcreator.QuestCreator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleGlideEvent;

public class EventsObjects_194 implements Listener
{
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityToggleGlideEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}
}
