/*
 * Abstract chooser that shows one clickable quest item per model for a player and passes the
 * clicked model to a subclass's onSelect. Items come from GuiManager.getQuestItem, so a model
 * whose current state item is hidden from the player adds nothing.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public abstract class ModelSelectGUI extends GUI {

	public ModelSelectGUI(final Player player, final List<Model> models, final StartCause startCause) {
		super(QuestCreator.inst(), QCLocale.GUI_QUESTCREATOR_MODELSELECTNAME.getLine(), Utils.getInventorySize(models.size()), 53);
		for (final Model model : models) {
			final QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
			final ItemData item = QuestCreator.inst().getGuiManager().getQuestItem(model, player, user, startCause, -1);
			if (item != null) {
				// The model's own slot is cleared so the item is added without a fixed position.
				item.setSlot(-1);
				this.setRegularItem(new ClickeableItem(item) {
					@Override
					public boolean onClick(final Player player, final ClickType clickType, final GUI gui, final int pageIndex) {
						// The click type is ignored; any click selects the model.
						ModelSelectGUI.this.onSelect(model);
						return true;
					}
				});
			}
		}
	}

	/**
	 * Receives the model behind the clicked item.
	 */
	protected abstract void onSelect(Model quest);
}
