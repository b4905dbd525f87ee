/*
 * Abstract yes/no menu: the confirm item runs the subclass's onConfirm, and the cancel item only
 * closes the inventory.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public abstract class ConfirmGUI extends GUI {
	
	public ConfirmGUI(String actionMessageId) {
		super(QuestCreator.inst(), PCLocale.GUI_GENERIC_CONFIRMNAME.getLine(), 9, 8);
		setRegularItem(new ClickeableItem(new ItemData("confirm", 2, Mat.DIAMOND, 1,
				QCLocale.GUI_QUESTCREATOR_CONFIRMITEMCONFIRM.getLine(), QCLocale.GUI_QUESTCREATOR_CONFIRMITEMCONFIRMLORE.getLines())) {
			@Override public boolean onClick(final Player player, final ClickType click, final GUI gui, final int index) {
				// onConfirm runs before the inventory closes, unlike on the cancel path, so the
				// action runs while the menu is still open.
				onConfirm();
				player.closeInventory();
				return true;
			}
		});
		setRegularItem(new ClickeableItem(new ItemData("cancel", 6, Mat.COAL, 1,
				QCLocale.GUI_QUESTCREATOR_CONFIRMITEMCANCEL.getLine(), null)) {
			// Cancelling does nothing besides closing; onConfirm is never called on this path.
			@Override public boolean onClick(final Player player, final ClickType click, final GUI gui, final int index) {
				player.closeInventory();
				return true;
			}
		});
	}
	
	/**
	 * Subclasses put the confirmed action here; it runs once for each click on the confirm item.
	 */
	protected abstract void onConfirm();
	
	
	
}
