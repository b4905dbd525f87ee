package be.galribex.questcreator.integration.citizens;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.gui.ConfirmGUI;
import be.galribex.questcreator.gui.ModelSelectGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.PlayerStatus;
import be.galribex.questcreator.model.category.activator.type.ActivatorNPC;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.util.ClickType;

import java.util.ArrayList;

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
 * the quests of the NPC activators bound to that NPC, the way EventsObjects does for blocks.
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
			// Cancel
			if (player.isSneaking() && activator.getSettingBoolean("sneak_click_cancel").get(player))
			{
				// As for blocks, quests are stopped only if the player confirms, and the start
				// logic below still runs for this same click.
				new ConfirmGUI("confirm_gui_quest_cancel")
				{
					@Override
					protected void onConfirm()
					{
						// Arreter les quetes qui sont touchees
						for (Quest quest : Utils.asList(QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))))
						{
							if (Utils.containsIgnoreCase(category.getSettingStringList("quest_list").get(player), quest.getModelId())) quest.stop(StopCause.NPC_CANCEL, false, false, true);
						}
					}

				}.open(player);
			}
			// Demarrer
			PlayerStatus status = category.getStatusFor(player, StartCause.NPC_INTERACT);
			// Cooldown
			if (status.getAvailable().isEmpty())
			{
				// Only the first model in cooldown is reported; with nothing available and nothing
				// in cooldown, the next category is tried.
				if (!status.getInCooldown().isEmpty())
				{
					Model model = status.getInCooldown().keySet().iterator().next();
					QCLocale.MSG_QUESTCREATOR_QUESTCOOLDOWN.send(player, "{time}", Utils.formatDurationMillis(status.getInCooldown().get(model)), "{quest}", model.getDisplayName());
					return;
				}
				continue;
			}
			// Un seul a dispo
			else if (status.getAvailable().size() == 1 && !activator.getSettingBoolean("selection_gui_when_one_quest").get(player))
			{
				QuestCreator.inst().getQuestManager().attemptQuestAwaiting(status.getAvailable().get(0), StartCause.NPC_INTERACT, player, new ArrayList<>());
				return;
			}
			// Plusieurs available
			new ModelSelectGUI(player, status.getAvailable(), StartCause.NPC_INTERACT)
			{
				@Override
				protected void onSelect(Model model)
				{
					// The GUI closes only if the quest actually started.
					if (QuestCreator.inst().getQuestManager().attemptQuestAwaiting(model, StartCause.NPC_INTERACT, player, new ArrayList<>())) player.closeInventory();
				}
			}.open(player);
			// The first category that matches handles the click.
			return;
		}
	}
}
