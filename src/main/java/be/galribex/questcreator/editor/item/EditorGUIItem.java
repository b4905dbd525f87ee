/*
 * Base for clickable editor icons. Each icon carries a permission string and builds its displayed
 * stack by filling the {current} placeholder with the value the subclass reports. Generic GUI
 * clicks are forwarded to an editor-specific handler that subclasses implement.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.gui.ClickeableItem;
import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.editor.util.EditorGUI;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public abstract class EditorGUIItem extends ClickeableItem {

	private String permission;

	public EditorGUIItem(String id, int slot, Mat type, Text name, Text lore, String permission) {
		super(new ItemData(id, slot, type, 1, name.getLine(), lore == null ? null : lore.getLines()));
		this.permission = permission;
	}

	public EditorGUIItem(String id, int slot, Mat type, String name, Text lore, String permission) {
		super(new ItemData(id, slot, type, 1, name, lore == null ? null : lore.getLines()));
		this.permission = permission;
	}

	public String getPermission() { return this.permission; }

	public ItemStack getGUIStack() {
		final List<String> currentValue = this.getCurrentValue();
		// A null or empty value is shown as "/". Otherwise the lines go through Utils.addBeforeAll
		// with "§a" before they replace {current}.
		return this.getItemData().getItemStack("{current}", currentValue == null || currentValue.isEmpty() ? "/" : Utils.addBeforeAll(currentValue, "§a"));
	}

	@Override
	public boolean onClick(Player player, ClickType clickType, GUI gui, int pageIndex) {
		// The cast requires that every GUI holding these icons is an EditorGUI; any other GUI type
		// throws ClassCastException here. The click is reported as handled (true) whatever the
		// subclass does.
		this.onClick(player, (EditorGUI)gui, pageIndex);
		return true;
	}

	public abstract void onClick(Player player, EditorGUI gui, int pageIndex);

	/**
	 * Subclasses may return null or an empty list. In both cases getGUIStack shows "/".
	 */
	public abstract List<String> getCurrentValue();

}
