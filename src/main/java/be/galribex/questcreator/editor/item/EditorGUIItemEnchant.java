/*
 * Edits an enchantment and its level in a sub-GUI opened from a parent editor GUI. The enchantment
 * picker and the level input write straight into the enchant and level fields. Save reports both
 * to the abstract onSelect as a pair, while back only leaves. There is no separate working copy,
 * so the fields hold the latest edits, saved or not, and getCurrentValue reads them.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

public abstract class EditorGUIItemEnchant extends EditorGUIItem {

	/**
	 * Shared by the picker and level items of every opened sub-GUI, and read by getCurrentValue.
	 */
	private Enchantment enchant;
	private int level;
	private EditorGUIItemEnchant thisItem = this;

	public EditorGUIItemEnchant(String id, Enchantment enchant, int level, int slot, Mat type, Text name, Text lore,
			String permission) {

		super(id, slot, type, name, lore, permission);

		this.enchant = enchant;
		this.level = level;
	}

	@Override
	/* Enchant GUI */
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {

		final EditorGUI enchantGUI = new EditorGUI(
				Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_ENCHANTNAME.getLine()));

		enchantGUI.setRegularItem(new EditorGUIItemEnum<Enchantment>("enchant_type", enchant,
				Utils.asList(Enchantment.values()), -1, Mat.ENCHANTED_BOOK,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMENCHANTTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			/* Enchant gui */
			@Override
			public void onSelect(Player player, ValueEnum<Enchantment> value) {
				enchant = value.getValue();
			}
		});
		// Levels run from 1 to 100; the double from the input is cast to int, dropping any
		// fraction.
		enchantGUI.setRegularItem(new EditorGUIItemNumber("enchant_level", level, 1, 100, false, -1, Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLEVEL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				level = (int) value;
			}
		});

		// ----------------------- persistent items -----------------------

		enchantGUI.setPersistentItem(new EditorGUIItem("save_back", 51, Mat.GOLD_INGOT,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVEBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// The pair is built from the fields at save time, after any picker and level
				// edits; the player then returns to the parent page and the sub-GUI is
				// unregistered.
				thisItem.onSelect(player, new Pair<>(enchant, level));
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				enchantGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});
		enchantGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK,
				null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// Back does not restore enchant or level, so edits made before it stay in the
				// fields and a later save reports them.
				fromGUI.open(player, fromGUIPageIndex);
				enchantGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});

		enchantGUI.open(player, 0);
	}

	@Override
	public List<String> getCurrentValue() {

		// Shows the enchantment name and then the level; for example, a level of 3 ends the text
		// with " 3".
		return Utils.asList("§7" + enchant.getName() + " " + level);
	}

	/**
	 * Called only from save, with the enchant and level the fields hold at that moment.
	 */
	public abstract void onSelect(Player player, Pair<Enchantment, Integer> value);

}
