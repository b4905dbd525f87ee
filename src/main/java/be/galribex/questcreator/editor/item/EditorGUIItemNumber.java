/*
 * Reads a number from chat for a GUI item. Clicking closes the inventory, prints the current value
 * and registers a ChatInput for the player. The reply is handled as cancel, as a number within min
 * and max that becomes the value and is passed to onSelect, or as invalid input that gets an error
 * message. The parent GUI is reopened at its old page in all three cases.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Input from a GUI.
 */
public abstract class EditorGUIItemNumber extends EditorGUIItem {

	/** Current number. */
	private double value;
	/** Min and max. */
	private double min, max;
	/** Min disable or not. */
	private boolean minDisable;

	/**
	 * Instantiate a new item from a GUI.
	 */
	public EditorGUIItemNumber(String id, double value, int slot, Mat type, Text name, Text lore, String permission) {
		// The short form allows values from 1 up to Double.MAX_VALUE, so zero and negatives are
		// rejected.
		this(id, value, 1, Double.MAX_VALUE, false, slot, type, name, lore, permission);
	}

	/**
	 * Instantiate a new item from a GUI.
	 */
	public EditorGUIItemNumber(String id, double value, double min, double max, boolean minDisable, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.value = value;
		this.min = min;
		this.max = max;
		this.minDisable = minDisable;
	}

	/**
	 * Same as without model: onSelect saves the model itself.
	 */
	public EditorGUIItemNumber(String id, double value, double min, double max, boolean minDisable, int slot, Mat type, Text name, Text lore, String permission, Model model) {
		this(id, value, min, max, minDisable, slot, type, name, lore, permission);
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		player.closeInventory();
		// Chat input
		QCLocale.MSG_QUESTCREATOR_CHATINPUT.send(player, "{current}", Utils.asNiceString(getCurrentValue(), true));
		QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
			@Override
			public void onChat(Player player, String message) {
				// Cancel is recognised after spaces and formatting codes are removed, so "can cel"
				// also cancels. The parent is still reopened below.
				if (!Utils.unformat(message.replace(" ", "")).equals("cancel"))
					if (Utils.isDouble(message)) {
						final double val = Double.parseDouble(message);
						// Both bounds are inclusive. When max is Double.MAX_VALUE or
						// Integer.MAX_VALUE, the range message shows the localized infinite word
						// instead of a number, so min 1 with max Integer.MAX_VALUE reads as 1 to
						// infinite.
						if (val < min || val > max)
							QCLocale.MSG_QUESTCREATOR_OUTSIDERANGE.send(player, "{min}", Utils.round(min), "{max}",
									max == Double.MAX_VALUE || max == Integer.MAX_VALUE ? Utils.unformat(QCLocale.MISC_QUESTCREATOR_INFINITE.getLine())
											: Utils.round(max));
						else {
							// The field is assigned before onSelect runs, so the subclass and the
							// item re-registered on the parent both see the new value.
							thisItem.onSelect(player, value = val);
							fromGUI.setRegularItem(thisItem);
						}
					} else
						PCLocale.MSG_GENERIC_INVALIDINT.send(player, "{error}", message);
				fromGUI.open(player, fromGUIPageIndex);
			}
		});
	}

	@Override
	public List<String> getCurrentValue() {
		// With minDisable set, a value equal to min is shown as /, so min 0 with value 0 reads /.
		// Otherwise the raw double text is shown, such as 5.0.
		return Utils.asList(minDisable && value == min ? "/" : value + "");
	}

	/** This item. */
	private EditorGUIItemNumber thisItem = this;

	/**
	 * When user selects a new number.
	 */
	public abstract void onSelect(Player player, double selected);
}
