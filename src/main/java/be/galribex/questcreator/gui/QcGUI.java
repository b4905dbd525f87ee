/*
 * Builds a paged inventory menu for one target player from a QcGUISettings definition. The
 * constructor walks the configured entries and turns each into a clickable item: a link that opens
 * another menu, a single quest, a quest group showing its first eligible quest, or a command list.
 * Entries with none of these are skipped. Quest items without a fixed slot are held back and added
 * after the rest, ordered by priority and then by config order. A back item is added when the menu
 * was opened from another one. Clicks on available quests go through onClickQuestAvailable.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.gui.ClickTolerance;
import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QCPerm;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class QcGUI extends GUI {

	/**
	 * The definition this menu was built from; getContent searches its entries.
	 */
	private QcGUISettings settings;
	
	/**
	 * Linear search that returns the first entry with a matching id, or null when none matches.
	 */
	public QcGUIItem getContent(String id) {
		for (QcGUIItem item : settings.getContent()) {
			if (item.getId().equals(id)) return item;
		}
		return null;
	}

	/**
	 * fromGUIId names the menu to return to, or is null for no back item. target is the player
	 * whose data, categories and permissions decide the content, and may differ from whoever
	 * clicks.
	 */
	public QcGUI(QcGUISettings settings, String fromGUIId, Player target) {
		super(QuestCreator.inst(), settings.getName(), settings.getSize(), 53, true, ClickTolerance.ONLY_TOP,
				QuestCreator.inst().getGuiManager().ITEM_PAGE_PREVIOUS, null, QuestCreator.inst().getGuiManager().ITEM_PAGE_NEXT, null);
		this.settings = settings;
		QCUser qcUser = QuestCreator.inst().getData().getUsers().getElement(target);

		// items without a fixed slot are added after the others, ordered by priority
		List<QcGUIItem> priorityItems = new ArrayList<QcGUIItem>();
		Map<String, ClickeableItem> priorityItemsClick = new HashMap<String, ClickeableItem>();
		for (QcGUIItem guiItem : settings.getContent()) {
			if (guiItem.getLink() != null) {
				// The first group of a random UUID keeps each link item's id unique, even when two
				// entries link to the same menu.
				setRegularItem(new ClickeableItem(guiItem.getItemData().cloneWithId(UUID.randomUUID().toString().split("-")[0] + "_link_" + guiItem.getLink())) {
					@Override
					public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
						// This menu's id is passed as the origin, so the opened menu gets a back
						// item leading here.
						QcGUI linkGUI = QuestCreator.inst().getGuiManager().getNewGUI(guiItem.getLink(), settings.getId(), player);
						if (linkGUI == null) QuestCreator.inst().warning("Trying to open GUI " + guiItem.getLink() + " but doesn't exist (from gui " + settings.getId() + ")");
						else linkGUI.open(player, 0);
						return true;
					}
				});
			}
			else if (guiItem.getQuest() != null) {
				// A quest that is missing, failed to load, has no category for target, or has a
				// disabled activator is skipped with a warning rather than shown.
				Model model = QuestCreator.inst().getModelManager().getModel(guiItem.getQuest());
				if (model == null) {
					QuestCreator.inst().warning("Could not add item " + guiItem.getId() + " to GUI " + settings.getId() + " : quest " + guiItem.getQuest() + " doesn't exist");
				} else if (!model.isLoadedSuccessfully()) {
					QuestCreator.inst().warning("Could not add item " + guiItem.getId() + " to GUI " + settings.getId() + " : quest " + guiItem.getQuest() + " was loaded with errors");
				} else if (model.getCategory(target) == null || model.getCategory(target).getActivator().getType().equals(ActivatorType.DISABLED)) {
					QuestCreator.inst().warning("Could not add item " + guiItem.getId() + " to GUI " + settings.getId() + " : quest " + guiItem.getQuest() + " is not enabled or has no category");
				} else {
					// Any negative slot becomes -1, which later means the item has no fixed slot
					// and is placed by priority.
					int slot = guiItem.getItemData().getSlot() < 0 ? -1 : guiItem.getItemData().getSlot();
					ItemData item = QuestCreator.inst().getGuiManager().getQuestItem(model, target, qcUser, StartCause.GUI_CLICK, slot);
					// When getQuestItem yields null, a plain book named after the quest is shown,
					// and clicking it does nothing.
					ClickeableItem clickeableItem = item == null
							? new ClickeableItem(new ItemData("quest_" + model.getId(), slot, Mat.BOOK, 1, "§6" + model.getDisplayName(), null))
						: new ClickeableItem(item) {
							@Override
							public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
								// Only items whose id marks the quest as available react, and only
								// if the category's gui_right_click_start setting is true for
								// target.
								if (item.getId().startsWith("quest_available_") && model.getCategory(target) != null
										&& model.getCategory(target).getSettingBoolean("gui_right_click_start").get(target))
									QcGUI.this.onClickQuestAvailable(guiItem.getQuest(), target, player, clickType, gui, pageIndex);
								return true;
							}
						};
					// Slotless items are deferred so they can be sorted before they are placed.
					if (slot >= 0) setRegularItem(clickeableItem);
					else {
						priorityItems.add(guiItem);
						priorityItemsClick.put(guiItem.getId(), clickeableItem);
					}
				}
			}
			else if (guiItem.getQuestGroup() != null) {
				// If no quest in the group qualifies, addModel stays null and the entry is not
				// shown at all, even though addItem starts as the configured item.
				ItemData addItem = guiItem.getItemData();
				Model addModel = null;
				// The first quest that exists, loaded, is enabled and is under its completion cap
				// wins, and the loop stops there.
				forquestgroups : for (String questId : guiItem.getQuestGroup()) {
					Model model = QuestCreator.inst().getModelManager().getModel(questId);
					if (model == null) {
						QuestCreator.inst().warning("Adding item " + guiItem.getId() + " to GUI " + settings.getId() + " : quest " + questId + " doesn't exist, skipped it");
					} else if (!model.isLoadedSuccessfully()) {
						QuestCreator.inst().warning("Adding item " + guiItem.getId() + " to GUI " + settings.getId() + " : quest " + questId + " was loaded with errors, skipped it");
					} else if (model.getCategory(target) == null || model.getCategory(target).getActivator().getType().equals(ActivatorType.DISABLED)) {
						QuestCreator.inst().warning("Adding item " + guiItem.getId() + " to GUI " + settings.getId() + " : quest " + questId + " is not enabled or has no category, skipped it");
					} else {
						int slot = guiItem.getItemData().getSlot() < 0 ? -1 : guiItem.getItemData().getSlot();
						
						int completions = qcUser.getQuestHistorySize(model.getId());
						// A cap of zero or less means unlimited. With a cap of 3 and 3 history
						// entries, this quest is passed over for the next one in the group.
						if (model.getMaxCompletions() > 0 && completions >= model.getMaxCompletions()) continue forquestgroups;
						
						addModel = model;
						addItem = QuestCreator.inst().getGuiManager().getQuestItem(model, target, qcUser, StartCause.GUI_CLICK, slot);
						// With no quest item and no fixed slot, addItem stays null and nothing is
						// shown. Otherwise the configured slot overrides the built item's slot.
						if (addItem == null) {
							if (slot >= 0) addItem = new ItemData("quest_" + model.getId(), slot, Mat.BOOK, 1, "§6" + model.getDisplayName(), null);
						} else addItem.setSlot(slot);
						break forquestgroups;
					}
				}
				// Copied into effectively final locals so the anonymous click handler can capture
				// them.
				ItemData item = addItem; Model model = addModel;
				if (model != null && item != null) {
					ClickeableItem clickeableItem = new ClickeableItem(item) {
						@Override
						public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
							if (item.getId().startsWith("quest_available_") && model.getCategory(target) != null
									&& model.getCategory(target).getSettingBoolean("gui_right_click_start").get(target))
								QcGUI.this.onClickQuestAvailable(item.getId().substring("quest_available_".length()), target, player, clickType, gui, pageIndex);
							return true;
						}
					};
					if (item.getSlot() >= 0) setRegularItem(clickeableItem);
					else {
						priorityItems.add(guiItem);
						priorityItemsClick.put(guiItem.getId(), clickeableItem);
					}
				}
			}
			else if (guiItem.getCommands() != null) {
				// Cloned so that changing the id does not alter the item held by the shared
				// settings.
				ItemData item = guiItem.getItemData().clone();
				item.setId("commands_" + guiItem.getId());
				setRegularItem(new ClickeableItem(item) {
					@Override
					public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
						// Commands run as the clicking player, in list order, after the inventory
						// is closed.
						player.closeInventory();
						for (String command : guiItem.getCommands())
							Bukkit.dispatchCommand(player, command);
						return true;
					}
				});
			}
		}
		// Sorts ascending by priority, with ties kept in config order. For example, priorities 5,
		// 1, 5 place the second entry first, then the first, then the third.
		List<QcGUIItem> sorted = Utils.asSortedList(priorityItems, new Comparator<QcGUIItem> () {
			@Override
			public int compare(QcGUIItem o1, QcGUIItem o2) {
				int compare = Integer.compare(o1.getPriority(), o2.getPriority());
				return compare == 0 ? Integer.compare(priorityItems.indexOf(o1), priorityItems.indexOf(o2)) : compare;
			}
		});
		// Placed only after every fixed-slot item has been set.
		for (QcGUIItem item : sorted)
			setRegularItem(priorityItemsClick.get(item.getId()));

		// Without an origin, a menu that received no items still gets one empty page so it can be
		// opened.
		if (fromGUIId != null) {
			ItemData item;
			// If the configured back slot falls outside this menu, it moves to the last slot, or
			// to the one before it when there are several pages. For a size of 27 with two pages,
			// it moves to slot 25.
			if (QuestCreator.inst().getGuiManager().ITEM_BACK.getSlot() >= settings.getSize()) {
				item = QuestCreator.inst().getGuiManager().ITEM_BACK.clone();
				item.setSlot(this.getPages().size() > 1 ? settings.getSize() - 2 : settings.getSize() - 1);
			} else item = QuestCreator.inst().getGuiManager().ITEM_BACK;
			setPersistentItem(new ClickeableItem(item) {
				@Override
				public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
					// The origin menu is reopened for target with no origin of its own, so it
					// shows no back item.
					QcGUI gui2 = QuestCreator.inst().getGuiManager().getNewGUI(fromGUIId, null, target);
					if (gui2 == null) {
						QuestCreator.inst().messageError(player, "Could not find any gui with id '" + fromGUIId + "'.");
						QuestCreator.inst().warning("Trying to open GUI " + fromGUIId + " but doesn't exist (from back item)");
					} else gui2.open(player);
					return true;
				} });
		} else if (this.getPages().isEmpty())
			this.createPage();
	}

	/**
	 * Left-type clicks, including shift-left, send the quest info. Right-type clicks need target's
	 * start permission and try to start the quest for the clicker, closing the inventory only if
	 * the attempt succeeds. Other click types do nothing.
	 */
	private void onClickQuestAvailable(String questId, OfflinePlayer target, Player player, ClickType clickType, GUI fromGUI, int fromGUIPageIndex) {
		Model model = QuestCreator.inst().getModelManager().getModel(questId);
		if (model == null) {
			QuestCreator.inst().error("Couldn't proceed click in GUI " + getName() + " for item quest " + questId + " (unknown model)");
			return;
		}
		if (clickType.toString().contains("LEFT")) QCLocale.MSG_QUESTCREATOR_QUESTINFO.send(player, "{name}", model.getDisplayName(), "{description}", model.getDescription());
		else if (clickType.toString().contains("RIGHT")) {
			if (QCPerm.QUESTCREATOR_GUI_START.hasOffline(target)) {
				if (QuestCreator.inst().getQuestManager().attemptQuestAwaiting(model, StartCause.GUI_CLICK, player, null))
					player.closeInventory();
			} else
				PCLocale.MSG_GENERIC_NOPERMISSION.send(player, "{plugin}", QuestCreator.inst().getName());
		}
	}
}
