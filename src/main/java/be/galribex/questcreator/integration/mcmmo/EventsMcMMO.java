/*
 * Bukkit listener that hands mcMMO experience gain and level up events to the quest manager, which
 * decides what they advance. With HIGH priority and ignoreCancelled, events cancelled earlier are
 * never forwarded.
 */
package be.galribex.questcreator.integration.mcmmo;

import be.galribex.questcreator.QuestCreator;

import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EventsMcMMO implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void event(McMMOPlayerXpGainEvent event) {
        QuestCreator.inst().getQuestManager().check(event);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void event(McMMOPlayerLevelUpEvent event) {
        QuestCreator.inst().getQuestManager().check(event);
    }

}
