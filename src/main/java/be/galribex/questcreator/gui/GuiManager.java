/*
 * Loads GUI definitions from the GUI configuration into a map of settings keyed by id, and builds
 * QcGUI instances for a player from them on request. Two kinds of id are built at call time
 * instead of read from the map: "active_quests" lists the player's current quests, and ids
 * starting with "category_" list a category's quest models. getQuestItem picks which of a model's
 * display items stands for the quest for one player (completed, cooldown, in progress, unavailable
 * or available) and fills its placeholders. reloadConfig clears the map before reading, so GUIs
 * missing from the new configuration are gone afterwards.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.quest.QuestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class GuiManager {

	/**
	 * Item templates for the five quest states; slot -1 means no fixed slot, and the braced tokens
	 * match the placeholders that getQuestItem substitutes.
	 */
	public static final ItemData DEFAULT_ITEM_AVAILABLE = new ItemData("item_available", -1, Mat.DIAMOND_SWORD, 1, "§a{name} §a- AVAILABLE", Utils.asList(
			"§7{description}",
			"§b§lRight click to follow this quest."));
	public static final ItemData DEFAULT_ITEM_PROGRESS = new ItemData("item_progress", -1, Mat.DIAMOND_SWORD, 1, "§6{name} §6- IN PROGRESS", Utils.asList(
			"§7{description}",
			"{detailed_progression}"));
	public static final ItemData DEFAULT_ITEM_COOLDOWN = new ItemData("item_cooldown", -1, Mat.DIAMOND_SWORD, 1, "§7{name} §7- COOLDOWN", Utils.asList(
			"§7{description}",
			"§7§lYou have completed this quest {completions} time{plural}.",
			"§7§l{cooldown} remaining before you can start this quest again."));
	public static final ItemData DEFAULT_ITEM_COMPLETED = new ItemData("item_completed", -1, Mat.DIAMOND_SWORD, 1, "§7{name} &7- COMPLETED", Utils.asList(
			"§7{description}",
			"§7§lYou have completed this quest {completions} time{plural}."));
	public static final ItemData DEFAULT_ITEM_UNAVAILABLE = new ItemData("item_unavailable", -1, Mat.DIAMOND_SWORD, 1, "§7{name} &7- UNAVAILABLE", Utils.asList(
			"§7{description}",
			"§7§lThis quest isn't available for you.",
			"§c{detailed_errors}"));

	/**
	 * Navigation items are instance fields because reloadConfig replaces them; 45, 53 and 52 are
	 * slots in the bottom row of a 54-slot inventory.
	 */
	public ItemData ITEM_PAGE_PREVIOUS = new ItemData("page_previous", 45, Mat.ARROW, 1, "§7Previous page", null);
	public ItemData ITEM_PAGE_NEXT = new ItemData("page_next", 53, Mat.ARROW, 1, "§7Next page", null);
	public ItemData ITEM_BACK = new ItemData("back_item", 52, Mat.ARROW, 1, "§7Back", null);

	/**
	 * Lookups in getNewGUI use the exact id, so they are case-sensitive, unlike the reserved-id
	 * checks there.
	 */
	private Map<String, QcGUISettings> guis = new HashMap<String, QcGUISettings>();

	/**
	 * A navigation item absent from the configuration keeps its current value, so repeated reloads
	 * never lose it.
	 */
	public void reloadConfig() {
		final YMLConfiguration config = QuestCreator.inst().getGuiConfiguration();
		this.unregisterGUIs();
		this.ITEM_PAGE_PREVIOUS = config.contains("previous_page_item") ? config.getItem("previous_page_item") : this.ITEM_PAGE_PREVIOUS;
		this.ITEM_PAGE_NEXT = config.contains("next_page_item") ? config.getItem("next_page_item") : this.ITEM_PAGE_NEXT;
		this.ITEM_BACK = config.contains("back_item") ? config.getItem("back_item") : this.ITEM_BACK;
		// A slot of -1 is replaced by the default, so a next_page_item configured without a slot
		// ends up at 53.
		if (this.ITEM_PAGE_PREVIOUS.getSlot() == -1) {
			this.ITEM_PAGE_PREVIOUS.setSlot(45);
		}
		if (this.ITEM_PAGE_NEXT.getSlot() == -1) {
			this.ITEM_PAGE_NEXT.setSlot(53);
		}
		if (this.ITEM_BACK.getSlot() == -1) {
			this.ITEM_BACK.setSlot(52);
		}
		// Each GUI and each of its items is loaded inside its own try, so a broken section logs an
		// error and skips only that GUI or item.
		for (final String guiId : config.getKeysForSection("guis", false)) {
			try {
				// This id is reserved because getNewGUI builds that GUI itself and never consults
				// a registered one.
				if (guiId.equalsIgnoreCase("active_quests")) {
					QuestCreator.inst().error("Could not load gui named " + guiId + " : id isn't allowed");
					continue;
				}
				// A missing name defaults to "GUI <id>" and a missing size to 54.
				final String name = config.getStringFormatted("guis." + guiId + ".name", "GUI " + guiId);
				final int size = config.getInt("guis." + guiId + ".size", 54);
				final List<QcGUIItem> content = new ArrayList<QcGUIItem>();
				for (final String itemId : config.getKeysForSection("guis." + guiId + ".content", false)) {
					try {
						final String path = "guis." + guiId + ".content." + itemId;
						// When no item definition can be read, a bare ItemData with only the id
						// and the configured slot is made, so the entry is still kept.
						ItemData item = config.getItem(path);
						final int priority = config.getInt(path + ".priority", -1);
						if (item == null) {
							item = new ItemData(itemId, config.getInt(path + ".slot", -1), -1, null);
						}
						// The first key found wins, in the order link, quest, quest_group,
						// commands; an entry with none of them is added as a plain item.
						if (config.contains(path + ".link")) {
							content.add(new QcGUIItem(itemId, item, priority, config.getString(path + ".link", null), null, null, null));
						} else if (config.contains(path + ".quest")) {
							content.add(new QcGUIItem(itemId, item, priority, null, config.getString(path + ".quest", null), null, null));
						} else if (config.contains(path + ".quest_group")) {
							content.add(new QcGUIItem(itemId, item, priority, null, null, config.getList(path + ".quest_group", null), null));
						} else if (config.contains(path + ".commands")) {
							content.add(new QcGUIItem(itemId, item, priority, null, null, null, config.getList(path + ".commands", null)));
						} else {
							content.add(new QcGUIItem(itemId, item));
						}
					} catch (final Throwable exception) {
						QuestCreator.inst().error("Could not load item named " + itemId + " for GUI " + guiId + " :");
						exception.printStackTrace();
					}
				}
				// An earlier GUI registered under the same id is overwritten.
				this.registerGUI(guiId, name, size, content);
				QuestCreator.inst().success("Loaded GUI " + guiId + " (size : " + size + ", items : " + content.size() + ")");
			} catch (final Throwable exception) {
				exception.printStackTrace();
				QuestCreator.inst().error("Could not load gui named " + guiId + " (unknown error)");
			}
		}
	}

	public void registerGUI(final String id, final String name, final int size, final List<QcGUIItem> content) {
		this.guis.put(id, new QcGUISettings(id, name, size, content));
	}

	/**
	 * Returns null for an unknown category or an unregistered id.
	 */
	public QcGUI getNewGUI(final String id, final String fromGUIId, final Player player) {
		if (id.equalsIgnoreCase("active_quests")) {
			final List<QcGUIItem> content = new ArrayList<QcGUIItem>();
			// One entry per quest the player currently holds, with slot -1 and no item stack.
			for (final Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))) {
				content.add(new QcGUIItem("quest_" + quest.getModelId(), new ItemData("quest_" + quest.getModelId(), -1, -1, null), -1, null, quest.getModelId(), null, null));
			}
			// The inventory size follows the number of entries, through Utils.getInventorySize.
			final QcGUISettings settings = new QcGUISettings(id, QCLocale.GUI_QUESTCREATOR_EDITORACTIVEQUESTSNAME.getLine(), Utils.getInventorySize(content.size()), content);
			return new QcGUI(settings, fromGUIId, player);
		} else if (id.toLowerCase().startsWith("category_")) {
			// substring(9) strips the 9-character "category_" prefix, so "category_mining" looks
			// up "mining"; the remainder keeps its original case.
			final Category category = QuestCreator.inst().getModelManager().getCategory(id.substring(9));
			if (category == null) {
				return null;
			}
			final List<QcGUIItem> content = new ArrayList<QcGUIItem>();
			// Model ids the model manager doesn't know are skipped, so the size counts only
			// existing models.
			for (final String modelId : category.getSettingStringList("quest_list").get(player)) {
				final Model model = QuestCreator.inst().getModelManager().getModel(modelId);
				if (model != null) {
					content.add(new QcGUIItem("quest_" + modelId, new ItemData("quest_" + modelId, -1, -1, null), -1, null, modelId, null, null));
				}
			}
			final QcGUISettings settings = new QcGUISettings(id.toLowerCase(), category.getSettingString("gui_name").get(player), Utils.getInventorySize(content.size()), content);
			return new QcGUI(settings, fromGUIId, player);
		}
		return this.guis.containsKey(id) ? new QcGUI(this.guis.get(id), fromGUIId, player) : null;
	}

	public void unregisterGUIs() {
		this.guis.clear();
	}

	/**
	 * States are tested in a fixed order and only the first match counts: max completions reached,
	 * cooldown running, quest in progress, then the precondition check for an online target. If
	 * the matching state's item is hidden from the target, the result is null instead of a later
	 * state's item. A negative slot keeps the model item's own slot.
	 */
	public ItemData getQuestItem(final Model model, final OfflinePlayer target, final QCUser user, final StartCause startCause, final int slot) {
		final int completions = user.getQuestHistorySize(model.getId());
		// A max of 0 or less means no limit; with a max of 3 and 3 completions the completed item
		// is shown even while a cooldown runs.
		if (model.getMaxCompletions() > 0 && completions >= model.getMaxCompletions()) {
			if (model.canSeeItemCompleted(target)) {
				// {completions} and {completed} both get the count; {plural} is "s" only above
				// one, so 1 gives "time" and 2 gives "times".
				final ItemData item = model.getItemCompleted();
				return new ItemData("quest_" + model.getId(), slot < 0 ? item.getSlot() : slot, item.getChance(), item.getItemStack("{name}", model.getDisplayName(), "{description}", model.getDescription(),
						"{completions}", completions + "", "{completed}", completions + "", "{plural}", completions > 1 ? "s" : ""));
			}
		} else if (!user.isCooldownOver(model.getId())) {
			if (model.canSeeItemCooldown(target)) {
				// The remaining cooldown in milliseconds is turned into {cooldown} by
				// Utils.formatDurationMillis.
				final ItemData item = model.getItemCooldown();
				return new ItemData("quest_" + model.getId(), slot < 0 ? item.getSlot() : slot, item.getChance(), item.getItemStack("{name}", model.getDisplayName(), "{description}", model.getDescription(),
						"{completions}", completions + "", "{completed}", completions + "", "{plural}", Utils.getPlural(completions), "{cooldown}",
								Utils.formatDurationMillis(user.getRemainingCooldown(model.getId()))));
			}
		} else if (QuestCreator.inst().getData().getQuests().has(new PCUser(target), model.getId())) {
			if (model.canSeeItemProgress(target)) {
				// The running quest is fetched only to supply its progression text.
				final Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(target), model.getId());
				final ItemData item = model.getItemProgress();
				return new ItemData("quest_" + model.getId(), slot < 0 ? item.getSlot() : slot, item.getChance(), item.getItemStack("{name}", model.getDisplayName(), "{description}", model.getDescription(),
						"{detailed_progression}", quest.getDetailedProgression(false)));
			}
		} else if (target.isOnline()) {
			// Preconditions are checked against the online player with an empty list of other
			// players.
			final QuestManager.CheckResult result = QuestCreator.inst().getQuestManager().checkPreconditions(model, startCause, target.getPlayer(), new ArrayList<Player>(), false);
			if (!result.isValid()) {
				if (model.canSeeItemUnavailable(target)) {
					final ItemData item = model.getItemUnavailable();
					List<String> detailedErrors;
					// An uncompleted previous quest shows a fixed locale message; any other
					// failure lists the model's start-condition errors for this player.
					if (result.equals(QuestManager.CheckResult.PREVIOUS_NOT_COMPLETED)) {
						detailedErrors = QCLocale.MSG_QUESTCREATOR_PREVIOUSNOTCOMPLETED.getLines();
					} else {
						detailedErrors = model.getStartConditionsErrors(Utils.asList(target.getPlayer()), Utils.asList(target.getPlayer()));
					}
					return new ItemData("quest_" + model.getId(), slot < 0 ? item.getSlot() : slot, item.getChance(), item.getItemStack("{name}", model.getDisplayName(), "{description}", model.getDescription(),
							"{detailed_errors}", detailedErrors));
				}
			} else {
				if (model.canSeeItemAvailable(target)) {
					final ItemData item = model.getItemAvailable();
					// The id prefix "quest_available_" sets this state apart from the "quest_" ids
					// used for the others.
					return new ItemData("quest_available_" + model.getId(), slot < 0 ? item.getSlot() : slot, item.getChance(), item.getItemStack("{name}", model.getDisplayName(), "{description}",
							model.getDescription(), "{completions}", completions + "", "{completed}", completions + "", "{plural}", completions > 1 ? "s" : ""));
				}
			}
		}
		// Reached when the matching state's item is hidden, or when the target is offline and no
		// earlier state matched.
		return null;
	}
}
