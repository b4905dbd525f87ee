package be.galribex.questcreator.integration.citizens;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.listeners.EventsObjects;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.activator.type.ActivatorNPC;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.util.ClickType;

import net.citizensnpcs.api.event.NPCClickEvent;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Hands NPC clicks and deaths to the quest manager. A click that progressed no quest then starts
 * the quests of the NPC activators bound to that NPC, as EventsObjects.startFromActivator does for
 * blocks.
 */
public class EventsCitizens implements Listener
{
	// -------------------------------------------- EVENTS -------------------------------------------- //

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(NPCRightClickEvent event)
	{
		this.click(event, ClickType.RIGHT_CLICK);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(NPCLeftClickEvent event)
	{
		this.click(event, ClickType.LEFT_CLICK);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(NPCDeathEvent event)
	{
		// Only a death caused by a player counts: without an actor the quest manager would run a
		// tick check instead
		Player killer = event.getEvent().getEntity().getKiller();
		if (killer != null) QuestCreator.inst().getQuestManager().check(event, killer);
	}

	// -------------------------------------------- CLICK -------------------------------------------- //

	private void click(NPCClickEvent event, ClickType clickType)
	{
		Player player = event.getClicker();
		// QuestManager
		if (QuestCreator.inst().getQuestManager().check(event, player)) return;
		// ActivatorNPC
		for (Category category : QuestCreator.inst().getModelManager().getCategories().values())
		{
			// Categories that failed to load are skipped.
			if (category.getLoadResult().getError() != null) continue;
			// On verifie l'activator
			if (!(category.getActivator() instanceof ActivatorNPC)) continue;
			ActivatorNPC activator = (ActivatorNPC) category.getActivator();
			if (activator.getSettingInteger("id").get(player) != event.getNPC().getId()) continue;
			if (!clickType.equals(activator.getSettingEnum("start_click_type", ClickType.class).get(player))) continue;
			if (EventsObjects.startFromActivator(player, category, activator, StopCause.NPC_CANCEL, StartCause.NPC_INTERACT)) return;
		}
	}
}
