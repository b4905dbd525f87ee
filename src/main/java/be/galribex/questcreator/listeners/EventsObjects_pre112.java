/*
 * Forwards each uncancelled PlayerAchievementAwardedEvent, fired when a player is awarded an
 * achievement, to the quest manager's check, ignoring any result it returns.
 */
package be.galribex.questcreator.listeners;

import be.galribex.questcreator.QuestCreator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAchievementAwardedEvent;

public class EventsObjects_pre112 implements Listener
{

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerAchievementAwardedEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}
}
