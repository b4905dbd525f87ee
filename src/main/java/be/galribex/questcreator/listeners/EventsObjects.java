/*
 * Bukkit listener that routes player, entity, block and inventory events to the quest manager's
 * check. Before forwarding, several handlers intercept the event. A pending item, location or chat
 * input held in QuestCreator's maps is consumed. Journal items are blocked, and quest-limited
 * items can't be dropped or moved out. Limited items are held back on death and handed back on
 * respawn through the board's respawn-give list, so the death handler must run before the respawn
 * handler. Clicks on a configured block start a category's quests through startFromActivator. A
 * player's hit on a mob protected by another quest is cancelled.
 */
package be.galribex.questcreator.listeners;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.event.PlayerFireBlockEvent;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.event.QuestDivergeEvent;
import be.galribex.questcreator.gui.ConfirmGUI;
import be.galribex.questcreator.gui.ModelSelectGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.PlayerStatus;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.type.ActivatorBlock;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.util.ClickType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.EntityPortalExitEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.entity.HorseJumpEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceExtractEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.inventory.ItemStack;
import org.spigotmc.event.entity.EntityDismountEvent;
import org.spigotmc.event.entity.EntityMountEvent;

public class EventsObjects implements Listener
{
	// -------------------------------------------- EVENTS -------------------------------------------- //

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerMoveEvent event)
	{
		// With ignoreCancelled set, Bukkit never calls these handlers for events already cancelled
		// by lower priorities. Plain handlers like this one pass the event unchanged to the quest
		// manager and ignore any result.
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerPickupItemEvent event)
	{
		// A journal on the ground can't be picked up: the pickup is cancelled and the item entity
		// is deleted from the world.
		if (QuestCreator.inst().getJournalUtils().isJournal(event.getItem().getItemStack()))
		{
			event.setCancelled(true);
			event.getItem().remove();
			return;
		}
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerDropItemEvent event)
	{
		if (QuestCreator.inst().getJournalUtils().isJournal(event.getItemDrop().getItemStack()))
		{
			event.setCancelled(true);
			return;
		}
		// A pending item input takes priority over quest handling. remove returns the waiting
		// handler and clears it, so it fires at most once. The drop is cancelled, so the chosen
		// item stays in the inventory.
		if (QuestCreator.inst().getItemInputs().containsKey(event.getPlayer()))
		{
			Player p = event.getPlayer();
			QuestCreator.inst().getItemInputs().remove(event.getPlayer()).onChoose(p, event.getItemDrop().getItemStack());
			event.setCancelled(true);
			return;
		}
		// Test pour limitedItem
		Player p = event.getPlayer();
		ItemStack item = event.getItemDrop().getItemStack();
		// The first of the player's quests that limits this item cancels the drop. updateInventory
		// resends the inventory so the client shows the item again.
		for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(p)))
		{
			if (quest.isLimitedItem(item))
			{
				event.setCancelled(true);
				p.updateInventory();
				QCLocale.MSG_QUESTCREATOR_CANTABANDONITEM.send(p);
				return;
			}
		}
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(CraftItemEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EnchantItemEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(FurnaceExtractEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerItemConsumeEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerToggleSneakEvent event)
	{
		// Sneaking answers a pending location input with the player's own position, consumed once,
		// and the event skips quest checks.
		if (QuestCreator.inst().getLocationInputs().containsKey(event.getPlayer()))
		{
			Player p = event.getPlayer();
			QuestCreator.inst().getLocationInputs().remove(event.getPlayer()).onChoose(p, p.getLocation());
			event.setCancelled(true);
			return;
		}
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityBlockFormEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityPortalEnterEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityPortalExitEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityRegainHealthEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(BlockPlaceEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(BlockBreakEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerFireBlockEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityDeathEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	/**
	 * HIGHEST runs after the HIGH and lower listeners, so the drop list already includes their
	 * changes when limited items are pulled out of it.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void event(PlayerDeathEvent event)
	{
		// RespawnGive
		if (!event.getKeepInventory())
		{
			Player p = event.getEntity();
			Iterator<ItemStack> iterator = event.getDrops().iterator();
			// The iterator's remove is used so the drop list can be changed while it is traversed.
			while (iterator.hasNext())
			{
				ItemStack item = iterator.next();
				for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(p)))
				{
					if (quest.isLimitedItem(item))
					{
						// The break stops at the first matching quest, so an item limited by two
						// quests is stored for respawn only once.
						iterator.remove();
						QuestCreator.inst().getData().getBoard().addRespawnGive(p, item);
						break;
					}
				}
			}
		}
		// Le reste
		QuestCreator.inst().getQuestManager().check(event);
		// The killer's quests too (PLAYER_KILL)
		if (event.getEntity().getKiller() != null) QuestCreator.inst().getQuestManager().check(event, event.getEntity().getKiller());
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerRespawnEvent event)
	{
		Player p = event.getPlayer();
		// The list holds serialized items stored by the death handler. When it is empty, nothing
		// is given and nothing is cleared.
		List<String> respawnGives = QuestCreator.inst().getData().getBoard().getRespawnGive(p);
		if (!respawnGives.isEmpty())
		{
			for (String respawnGive : respawnGives)
			{
				ItemStack item = Utils.unserializeItem(respawnGive);
				// Entries that don't unserialize come back as null and are skipped.
				if (item != null)
				{
					// firstEmpty is -1 when no slot is free. The item is then dropped at eye
					// level, even if it could have stacked onto a partly filled slot.
					if (p.getInventory().firstEmpty() == -1) p.getWorld().dropItem(p.getEyeLocation(), item);
					else p.getInventory().addItem(item);
				}
			}
			p.updateInventory();
			// The list is cleared after the loop, including entries that failed to unserialize, so
			// items are given back only once.
			QuestCreator.inst().getData().getBoard().clearRespawnGive(p);
		}
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityMountEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityDismountEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityTameEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	/**
	 * If check reports the command as unhandled and didn't cancel it (a forbidden action), it is
	 * checked again as a chat line with "/" put in front. That synthetic chat event goes only to
	 * the quest manager and is never fired to other listeners.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerCommandPreprocessEvent event)
	{
		// Si la commande n'est pas traitee, on la verifie comme un message de chat
		if (!QuestCreator.inst().getQuestManager().check(event) && !event.isCancelled()) QuestCreator.inst().getQuestManager().check(new AsyncPlayerChatEvent(event.isAsynchronous(), event.getPlayer(), "/" + event.getMessage(), event.getRecipients()));
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(AsyncPlayerChatEvent event)
	{
		if (QuestCreator.inst().getChatInputs().containsKey(event.getPlayer()))
		{
			// The chat handler is removed before it is called and gets the formatted message.
			// Clearing the recipients and blanking the message and format keep the typed answer
			// from showing in chat.
			QuestCreator.inst().getChatInputs().remove(event.getPlayer()).onChat(event.getPlayer(), Utils.format(event.getMessage()));
			event.setCancelled(true);
			event.getRecipients().clear();
			event.setMessage("");
			event.setFormat("");
			return;
		}
		QuestCreator.inst().getQuestManager().check(event);
	}

	// Ignore les interactions a moins de 50 ms d'intervalle
	private final Map<Player, Long> lastInteractEvents = new WeakHashMap<>();

	/**
	 * lastInteractEvents is a WeakHashMap keyed by player, so an entry does not keep a Player
	 * object alive. Example: clicks at 0 ms, 30 ms and 60 ms. The 30 ms click is dropped because
	 * 30 < 50. The 60 ms click is accepted because 60 - 0 = 60, and it becomes the new timestamp.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerInteractEvent event)
	{
		// Each player has their own timestamp. An interaction within 50 ms of that player's last
		// accepted one is ignored.
		Long lastPlayerInteract = lastInteractEvents.get(event.getPlayer());
		if (lastPlayerInteract != null && System.currentTimeMillis() - lastPlayerInteract < 50L) return;
		// The timestamp is stored before the journal check, so an interaction cancelled because of
		// a journal also starts a new 50 ms window.
		lastInteractEvents.put(event.getPlayer(), System.currentTimeMillis());
		// Journal
		if (QuestCreator.inst().getJournalUtils().isJournal(event.getItem()))
		{
			event.setCancelled(true);
			return;
		}
		Player player = event.getPlayer();
		// LocationInputs
		if (event.getAction().toString().contains("CLICK_BLOCK") && QuestCreator.inst().getLocationInputs().containsKey(player))
		{
			// Actions whose name contains CLICK_BLOCK are LEFT_CLICK_BLOCK and RIGHT_CLICK_BLOCK,
			// so a clicked block exists here.
			QuestCreator.inst().getLocationInputs().remove(player).onChoose(player, event.getClickedBlock().getLocation());
			event.setCancelled(true);
			return;
		}
		// QuestManager
		if (QuestCreator.inst().getQuestManager().check(event)) return;
		// ActivatorBlock
		if (event.getClickedBlock() == null) return;
		// Block activators are tried only when the quest manager's check returned false and a
		// block was clicked.
		for (Category category : QuestCreator.inst().getModelManager().getCategories().values())
		{
			// Categories that failed to load are skipped.
			if (category.getLoadResult().getError() != null) continue;
			// On verifie l'activator
			if (!(category.getActivator() instanceof ActivatorBlock)) continue;
			ActivatorBlock activator = (ActivatorBlock) category.getActivator();
			// The click type and block location are settings resolved for this player, so they can
			// differ from player to player.
			ClickType type = activator.getSettingEnum("start_click_type", ClickType.class).get(player);
			if (!Utils.coordsEquals(event.getClickedBlock().getLocation(), activator.getSettingLocation("block").get(player))) continue;
			// A category is kept only when the click matches its setting: a right block click with
			// RIGHT_CLICK, or a left block click with LEFT_CLICK. A left click on a RIGHT_CLICK
			// block moves on to the next category.
			if ((!event.getAction().equals(Action.RIGHT_CLICK_BLOCK) || !type.equals(ClickType.RIGHT_CLICK)) && (!event.getAction().equals(Action.LEFT_CLICK_BLOCK) || !type.equals(ClickType.LEFT_CLICK))) continue;
			// The first category that handles the click ends the loop. A false result lets later
			// categories that use the same block get a turn.
			if (startFromActivator(player, category, activator, StopCause.BLOCK_CANCEL, StartCause.BLOCK_INTERACT)) return;
		}
	}

	/**
	 * Cancels (sneaking) and starts the quests of a clicked activator's category, for block and NPC
	 * activators. False when nothing is available or in cooldown: the next category is tried.
	 */
	public static boolean startFromActivator(Player player, Category category, Activator activator, StopCause cancelCause, StartCause startCause)
	{
		// Cancel
		if (player.isSneaking() && activator.getSettingBoolean("sneak_click_cancel").get(player))
		{
			// Quests are stopped only if the player confirms. The start logic below is skipped
			// for this same click.
			new ConfirmGUI("confirm_gui_quest_cancel")
			{
				// This runs later, only when the player confirms in the GUI.
				@Override
				protected void onConfirm()
				{
					// Arreter les quetes qui sont touchees
					for (Quest quest : Utils.asList(QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))))
					{
						// A quest is stopped when its model id appears, ignoring case, in the
						// category's quest_list for this player.
						if (Utils.containsIgnoreCase(category.getSettingStringList("quest_list").get(player), quest.getModelId())) quest.stop(cancelCause, false, false, true);
					}
				}

			}.open(player);
			// True is returned as soon as the GUI opens, before the player answers.
			return true;
		}
		// Demarrer
		PlayerStatus status = category.getStatusFor(player, startCause);
		// Cooldown
		if (status.getAvailable().isEmpty())
		{
			if (!status.getInCooldown().isEmpty())
			{
				// Only one cooldown is reported: the first model the cooldown map yields, with its
				// remaining time in milliseconds formatted for display.
				Model model = status.getInCooldown().keySet().iterator().next();
				QCLocale.MSG_QUESTCREATOR_QUESTCOOLDOWN.send(player, "{time}", Utils.formatDurationMillis(status.getInCooldown().get(model)), "{quest}", model.getDisplayName());
				return true;
			}
			// False only when nothing is available and nothing is in cooldown, so the caller can
			// try another category.
			return false;
		}
		// Un seul a dispo
		else if (status.getAvailable().size() == 1 && !activator.getSettingBoolean("selection_gui_when_one_quest").get(player))
		{
			// A single available quest starts directly unless selection_gui_when_one_quest is set.
			// True is returned whatever the attempt's result.
			QuestCreator.inst().getQuestManager().attemptQuestAwaiting(status.getAvailable().get(0), startCause, player, new ArrayList<>());
			return true;
		}
		// Plusieurs available
		new ModelSelectGUI(player, status.getAvailable(), startCause)
		{
			@Override
			protected void onSelect(Model model)
			{
				// The selection GUI closes only when the start attempt succeeds. Otherwise it
				// stays open so the player can pick another model.
				if (QuestCreator.inst().getQuestManager().attemptQuestAwaiting(model, startCause, player, new ArrayList<>())) player.closeInventory();
			}
		}.open(player);
		return true;
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(ProjectileHitEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(HorseJumpEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(ExpBottleEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PotionSplashEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerBedEnterEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerBedLeaveEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerBucketFillEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerExpChangeEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerFishEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(PlayerShearEntityEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(VehicleEnterEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(VehicleExitEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(QuestDivergeEvent event)
	{
		QuestCreator.inst().getQuestManager().check(event);
	}

	/**
	 * A click outside any inventory window has a null clicked inventory and is ignored.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(InventoryClickEvent event)
	{
		// Verifications
		if (event.getClickedInventory() == null) return;
		// Journal
		if (QuestCreator.inst().getJournalUtils().isJournal(event.getCurrentItem()))
		{
			event.setCancelled(true);
			return;
		}
		// Verifie que l'item ne soit pas du limitedItem
		if (event.getCursor() != null && !event.getClickedInventory().equals(event.getView().getBottomInventory()))
		{
			// The cursor check runs only when the clicked inventory is not the bottom one, the
			// player's own. Placing a limited item into a chest is refused, but placing it back
			// into the player's own inventory is not.
			Player p = (Player) event.getWhoClicked();
			ItemStack item = event.getCursor();
			for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(p)))
			{
				if (quest.isLimitedItem(item))
				{
					event.setCancelled(true);
					p.updateInventory();
					QCLocale.MSG_QUESTCREATOR_CANTABANDONITEM.send(p);
					return;
				}
			}
		}
		// This check applies to a click in any inventory, so a limited item can't be picked up or
		// moved by clicking it, even inside the player's own inventory.
		if (event.getCurrentItem() != null)
		{
			Player p = (Player) event.getWhoClicked();
			ItemStack item = event.getCurrentItem();
			for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(p)))
			{
				if (quest.isLimitedItem(item))
				{
					event.setCancelled(true);
					p.updateInventory();
					QCLocale.MSG_QUESTCREATOR_CANTABANDONITEM.send(p);
					return;
				}
			}
		}
		// QuestManager
		if (QuestCreator.inst().getQuestManager().check(event)) return;
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void event(EntityDamageByEntityEvent event)
	{
		// Only direct player hits are handled. An arrow or other projectile is the damager itself,
		// so the hit passes unchecked.
		if (!(event.getDamager() instanceof Player)) return;
		Player damager = (Player) event.getDamager();
		Entity receiver = event.getEntity();
		// Regardage si receiver fait partie d'un protectedMob de quete
		boolean protectedMob = false;
		// All quests are scanned, not only the attacker's. One quest that protects the mob and
		// includes the attacker allows the hit at once. Example: quests A and B both protect the
		// mob and the attacker is only in B. The hit is allowed, whatever the order of the quests.
		for (Quest quest : QuestCreator.inst().getData().getQuests().getAll().values())
		{
			// Every quest is checked. The hit is allowed as soon as the attacker belongs to a
			// quest protecting the mob. Otherwise it is cancelled, with one message.
			if (quest.isProtectedMob(receiver))
			{
				if (quest.isUser(new PCUser(damager))) return;
				else protectedMob = true;
			}
		}
		if (protectedMob)
		{
			event.setCancelled(true);
			QCLocale.MSG_QUESTCREATOR_CANTDAMAGEMOB.send(damager);
		}
	}
}
