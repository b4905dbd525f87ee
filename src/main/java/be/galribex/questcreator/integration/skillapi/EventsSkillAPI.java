package be.galribex.questcreator.integration.skillapi;

import be.galribex.questcreator.QuestCreator;

import com.sucy.skill.api.event.PlayerCastSkillEvent;
import com.sucy.skill.api.event.PlayerExperienceGainEvent;
import com.sucy.skill.api.event.PlayerSkillUpgradeEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Passes SkillAPI experience gains, skill casts and skill upgrades to the quest manager. Because
 * ignoreCancelled is set, cancelled ones never advance quests.
 */
public class EventsSkillAPI implements Listener {

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerExperienceGainEvent event) {
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerCastSkillEvent event) {
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerSkillUpgradeEvent event) {
		QuestCreator.inst().getQuestManager().check(event);
	}

}
