/*
 * Edits one potion effect setting in a sub-GUI opened from a parent editor GUI. Edits go to
 * current, a working copy, through an effect type picker and, when numberSettings is set, level
 * and duration inputs. Only save reports a value to the abstract onSelect: a clone of current,
 * also kept in last. The optional clear button reports null instead. last drives the text of
 * getCurrentValue, while current keeps its edits from one opening of the sub-GUI to the next.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.util.setting.PotionEffectSettings;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public abstract class EditorGUIItemEffect extends EditorGUIItem {

	/**
	 * allowClear adds the clear button; numberSettings adds the level and duration inputs.
	 */
	private boolean allowClear, numberSettings;
	/**
	 * last is the value last reported, or the constructor's value, and may be null; current is set
	 * from newEffect or from a clone of a value.
	 */
	private PotionEffectSettings last, current;
	private EditorGUIItemEffect thisItem = this;

	public EditorGUIItemEffect(String id, PotionEffectSettings value, boolean allowClear, boolean numberSettings, int slot, Mat type, Text name, Text lore, String permission) {

		super(id, slot, type, name, lore, permission);

		this.allowClear = allowClear;
		this.numberSettings = numberSettings;
		this.last = value;
		// With no value, the working copy is a new default effect. A given value is cloned, so
		// edits leave last untouched until saved.
		this.current = value == null ? newEffect() : value.clone();
	}

	/**
	 * Takes a plain string name instead of Text; the effect list editor uses this form for its
	 * entries.
	 */
	public EditorGUIItemEffect(String id, PotionEffectSettings value, boolean allowClear, boolean numberSettings, int slot, Mat type, String name, Text lore, String permission) {

		super(id, slot, type, name, lore, permission);

		this.allowClear = allowClear;
		this.numberSettings = numberSettings;
		this.last = value;
		this.current = value == null ? newEffect() : value.clone();
	}

	/**
	 * The working copy used when there is none: damage resistance, level 0, 200 ticks. Its id is
	 * the first dash-separated segment of a random UUID.
	 */
	private static PotionEffectSettings newEffect() {
		return new PotionEffectSettings(UUID.randomUUID().toString().split("-")[0], PotionEffectType.DAMAGE_RESISTANCE, 0, 200);
	}

	@Override
	/* Effect GUI */
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {

		final EditorGUI effectGUI = new EditorGUI(
				Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_EFFECTNAME.getLine()));

		// The type picker writes straight into current; nothing is reported until save.
		effectGUI.setRegularItem(new EditorGUIItemEnum<PotionEffectType>("effect_type", current.getType(),
				Utils.asList(PotionEffectType.values()), -1, Mat.POTION, QCLocale.GUI_QUESTCREATOR_EDITORITEMEFFECTTYPE,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			/* Effect gui */
			@Override
			public void onSelect(Player player, ValueEnum<PotionEffectType> value) {
				current.setType(value.getValue());
			}
		});
		if (numberSettings) {

			// Level runs from 0 to 5; the double from the input is cast to int, so any fraction is
			// dropped.
			effectGUI.setRegularItem(new EditorGUIItemNumber("effect_level", current.getLevel(), 0, 5, false, -1,
					Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMEFFECTLEVEL,
					QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, double value) {
					current.setLevel((int) value);
				}
			});
			// Duration runs from 1 up. The cast to int turns any value beyond the int range into
			// Integer.MAX_VALUE.
			effectGUI.setRegularItem(new EditorGUIItemNumber("effect_duration", current.getDuration(), 1,
					Double.MAX_VALUE, false, -1, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMEFFECTDURATION,
					QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, double value) {
					current.setDuration((int) value);
				}
			});
		}

		// ----------------------- persistent items -----------------------

		if (allowClear)
			effectGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT,
					QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMCLEAR, null, null) {
				@Override
				public void onClick(Player player, EditorGUI gui, int pageIndex) {
					// Clearing reports null, sets the saved value to null and resets the working copy.
					thisItem.onSelect(player, last = null);
					current = newEffect();
					fromGUI.setRegularItem(thisItem);
					// The player goes back to the parent page the item was clicked on, and this
					// sub-GUI is then unregistered.
					fromGUI.open(player, fromGUIPageIndex);
					effectGUI.unregister();
				}

				@Override
				public List<String> getCurrentValue() {

					return null;
				}
			});

		effectGUI.setPersistentItem(new EditorGUIItem("save_back", 51, Mat.GOLD_INGOT,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVEBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// last becomes a copy of the working copy, so getCurrentValue shows what was just
				// saved.
				thisItem.onSelect(player, last = current.clone());
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				effectGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});
		effectGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK,
				null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// Back reports nothing and leaves current as edited, so reopening the item shows
				// the unsaved changes while last stays as it was.
				fromGUI.open(player, fromGUIPageIndex);
				effectGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});

		effectGUI.open(player, 0);
	}

	@Override
	public List<String> getCurrentValue() {
		// A null last shows "/". Otherwise the text is the type name, level and duration; for
		// example, level 1 and duration 200 read " (+1), 200 ticks" after the name.
		return last == null ? Utils.asList("§7/")
				: Utils.asList("§7" + last.getType().getName() + " (+" + last.getLevel() + "), " + last.getDuration() + " ticks");
	}

	/**
	 * Called with a clone of current on save, or with null on clear.
	 */
	public abstract void onSelect(Player player, PotionEffectSettings value);

}
