/*
 * Toggle icon holding a single boolean. Each click flips the stored value, reports it through
 * onSelect and then puts the icon back into the GUI it was clicked in, so the shown value tracks
 * the flip.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.editor.util.EditorGUI;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemBoolean extends EditorGUIItem {

	private boolean value;

	public EditorGUIItemBoolean(String id, boolean value, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.value = value;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// The assignment inside the argument flips the field before onSelect sees it: a stored
		// false becomes true and onSelect receives true.
		this.onSelect(player, value = !value);
		fromGUI.setRegularItem(this);
	}

	@Override
	public List<String> getCurrentValue() {
		// True is shown in green and false in red.
		return Utils.asList((value ? "§a" : "§c") + Boolean.toString(value));
	}

	public abstract void onSelect(Player player, boolean newValue);
}
