/*
 * Abstract menu that lists the quest models in the target player's history, one clickable item for
 * each stored model id; a click closes the inventory and passes that id to onSelect.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.lib.gui.ClickTolerance;
import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.model.Model;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public abstract class CompletedQuestSelectorGUI extends GUI {
	
	public CompletedQuestSelectorGUI(OfflinePlayer target, String name) {
		super(QuestCreator.inst(), name, 54, 53, true, ClickTolerance.ONLY_TOP);
		QCUser questCreatorUser = QuestCreator.inst().getData().getUsers().getElement(target);
		for (final String modelId : questCreatorUser.getQuestHistoryModelsIds()) {
			Model model = QuestCreator.inst().getModelManager().getModel(modelId);
			ItemData item;
			// A history id may no longer match a loaded model, so a grey paper placeholder that
			// shows the raw id is built instead of failing.
			if (model == null) {
				item = new ItemData("quest_" + modelId, -1, Mat.PAPER, 1, "§7Quest : " + modelId, Utils.asList(new String[] { "§7(unknown quest model)" }));
			}
			else {
				// Known models use the material of their completed item, or paper when that item
				// is absent.
				ItemStack it = model.getItemCompleted() == null ? null : model.getItemCompleted().getItemStack();
				item = new ItemData("quest_" + model.getId(), -1, it == null ? Mat.PAPER : Mat.from(it.getType()), 1, "§a" + model.getDisplayName(), null);
			}
			setRegularItem(new ClickeableItem(item) {
				@Override public boolean onClick(final Player player, final ClickType click, final GUI gui, final int index) {
					player.closeInventory();
					// The raw id is passed instead of the model, so unknown entries can still be
					// selected.
					onSelect(modelId);
					return true;
				}
			});
		}
	}
	
	public abstract void onSelect(String modelId);
	
	
}
