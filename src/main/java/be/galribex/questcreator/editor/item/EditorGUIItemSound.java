/*
 * Opens a screen to edit a sound's type, volume and pitch on a working copy, and hands the result
 * to the abstract onSelect only when save and back is clicked. last holds the most recently saved
 * value and feeds the lore, while valueSound is the copy the sub-icons change. The plain back
 * button returns to the parent without calling onSelect.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.sound.Sound;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.util.setting.SoundSetting;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemSound extends EditorGUIItem {

	private EditorGUIItemSound thisItem;
	/**
	 * last is the value as of the latest save, at first the caller's object and possibly null;
	 * valueSound is the working copy edited by the icons.
	 */
	private SoundSetting last, valueSound;

	public EditorGUIItemSound(String id, SoundSetting value, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.thisItem = this;
		this.last = value;
		// A null value starts from VILLAGER_IDLE. A non-null value is copied, so edits leave the
		// caller's object untouched until saved.
		this.valueSound = value == null ? new SoundSetting(Sound.VILLAGER_IDLE) : new SoundSetting(value.getSound(), value.getVolume(), value.getPitch());
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		EditorGUI enchantGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_SOUNDNAME.getLine()));

		// Changes here only touch the working copy; nothing reaches onSelect until save and back.
		enchantGUI.setRegularItem(new EditorGUIItemEnum<Sound>("sound_type", valueSound.getSound(), Utils.asList(Sound.values()), 0, Mat.JUKEBOX, QCLocale.GUI_QUESTCREATOR_EDITORITEMSOUNDTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Sound> value) {
				valueSound.setSound(value.getValue());
			}
		});

		// Volume and pitch are bounded to 0.1..10 and stored as floats.
		enchantGUI.setRegularItem(new EditorGUIItemNumber("sound_volume", valueSound.getVolume(), 0.1d, 10d, false, 1, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMSOUNDVOLUME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				valueSound.setVolume((float) value);
			}
		});

		enchantGUI.setRegularItem(new EditorGUIItemNumber("sound_pitch", valueSound.getPitch(), 0.1d, 10d, false, 2, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMSOUNDPITCH, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				valueSound.setPitch((float) value);
			}
		});

		enchantGUI.setPersistentItem(new EditorGUIItem("save_back", 51, Mat.GOLD_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVEBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI currentGUI, int currentGUIPageIndex) {
				// The working copy becomes last and goes to onSelect; a fresh copy then replaces
				// valueSound, so later edits don't change the object just handed over.
				onSelect(player, last = valueSound);
				valueSound = new SoundSetting(last.getSound(), last.getVolume(), last.getPitch());
				// Redraws this item in the parent so its lore shows the saved sound, then reopens
				// the parent at its earlier page.
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				enchantGUI.unregister();
			}
			@Override public List<String> getCurrentValue() { return null; }});

		enchantGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI currentGUI, int currentGUIPageIndex) {
				// Leaves without saving: onSelect is not called and last is unchanged.
				fromGUI.open(player, fromGUIPageIndex);
				enchantGUI.unregister();
			}
			@Override public List<String> getCurrentValue() { return null; }});

		enchantGUI.open(player, 0);
	}

	public abstract void onSelect(Player player, SoundSetting value);

	@Override
	public List<String> getCurrentValue() {
		// Shows "/" when no initial sound was given and nothing has been saved yet, otherwise the
		// saved sound's text.
		return Utils.asList("§7" + (last == null ? "/" : last.toString()));
	}
}
