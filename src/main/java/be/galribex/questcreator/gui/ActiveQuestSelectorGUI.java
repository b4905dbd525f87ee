/*
 * Abstract menu that lists every quest the target player currently has, one clickable item each; a
 * click closes the inventory and passes that quest to the subclass's onSelect.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.gui.ClickTolerance;
import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public abstract class ActiveQuestSelectorGUI extends GUI {
	
	public ActiveQuestSelectorGUI(OfflinePlayer target, String name) {
		super(QuestCreator.inst(), name, 54, 53, true, ClickTolerance.ONLY_TOP);
		for (final Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(target))) {
			// The icon takes the material of the model's progress item and falls back to paper
			// when the model has none or that item gives no stack.
			ItemStack it = quest.getModel().getItemProgress() == null ? null : quest.getModel().getItemProgress().getItemStack();
			setRegularItem(new ClickeableItem(new ItemData("quest_" + quest.getUniqueId(), -1, it == null ? Mat.PAPER : Mat.from(it.getType()), 1,
					"§a" + quest.getModel().getDisplayName(), null)) {
				@Override public boolean onClick(final Player player, final ClickType click, final GUI gui, final int index) {
					// Closing first means onSelect runs with this menu already shut.
					player.closeInventory();
					onSelect(quest);
					return true;
				}
			});
		}
	}
	
	public abstract void onSelect(Quest quest);

}
