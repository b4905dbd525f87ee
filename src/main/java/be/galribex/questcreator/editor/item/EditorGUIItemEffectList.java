/*
 * Edits a list of potion effect settings in the same way as the condition list editor, using an
 * EditorGUIItemEffect as the icon for each entry. The list sub-GUI has clear, add and back
 * buttons, and setEffectsIcons rebuilds the entry icons after every change in length. valueList is
 * shared by all buttons and icons. Each change is reported at once to the abstract onSelect with a
 * list from Utils.asList(valueList), also kept in last for getCurrentValue. numberSettings is
 * passed to each entry to show or hide its level and duration inputs.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.util.setting.PotionEffectSettings;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public abstract class EditorGUIItemEffectList extends EditorGUIItem {

	/**
	 * last is the list last reported, or the constructor's value; valueList is the working list
	 * edited here.
	 */
	private List<PotionEffectSettings> last, valueList = new ArrayList<>();
	private EditorGUIItemEffectList thisItem = this;
	private boolean numberSettings;

	public EditorGUIItemEffectList(String id, List<PotionEffectSettings> value, boolean numberSettings, int slot, Mat type, Text name, Text lore, String permission) {

		super(id, slot, type, name, lore, permission);

		this.numberSettings = numberSettings;
		this.last = (value == null ? new ArrayList<>() : value);
		this.valueList = Utils.asList(value);
	}

	@Override
	/* Effects GUI */
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {

		final EditorGUI effectsGUI = new EditorGUI(
				Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_EFFECTLISTNAME.getLine()));

		setEffectsIcons(effectsGUI, fromGUI);

		// ----------------------- persistent items -----------------------

		effectsGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMEFFECTLISTCLEAR, null, null) {

			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				valueList.clear();
				// The emptied list is reported, then the player returns to the parent page and
				// this sub-GUI is unregistered.
				thisItem.onSelect(player, last = Utils.asList(valueList));
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				effectsGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});
		effectsGUI.setPersistentItem(new EditorGUIItem("add_item", 49, Mat.BLAZE_ROD,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMADD, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// New entries are damage resistance at level 0 for 200 ticks. The id built here is
				// replaced when setEffectsIcons renumbers every entry by position.
				valueList.add(new PotionEffectSettings("" + valueList.size() + 1,
						PotionEffectType.DAMAGE_RESISTANCE, 0, 200));

				thisItem.onSelect(player, last = Utils.asList(valueList));
				fromGUI.setRegularItem(thisItem);
				setEffectsIcons(effectsGUI, fromGUI);
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});
		effectsGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK,
				null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				fromGUI.open(player, fromGUIPageIndex);
				// Back reports nothing, since each change has already been reported.
				effectsGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {

				return null;
			}
		});

		effectsGUI.open(player, 0);
	}

	private void setEffectsIcons(EditorGUI effectsGUI, EditorGUI fromGUI) {

		// All effect_ icons are removed so that none remain for indexes past the end of a shrunk
		// list.
		for (String s : Utils.asList(effectsGUI.getRegularItems().keySet()))
			if (s.startsWith("effect_"))
				effectsGUI.removeRegularItem(effectsGUI.getRegularItems().get(s));

		// Ids become 1..n by position, the same number shown after "§b" on each icon.
		for (int i = 0; i < valueList.size(); i++)
			valueList.get(i).setId((i + 1) + "");

		for (int i = 0; i < valueList.size(); i++) {

			final int index = i;
			// allowClear is true for every entry, so the clear button in an entry's editor reports
			// null, which is handled below as removal.
			EditorGUIItemEffect c = new EditorGUIItemEffect("effect_" + index, valueList.get(index), true,
					numberSettings, index, Mat.PAPER, "§b" + (index + 1), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
					null) {

				@Override
				public void onSelect(Player player, PotionEffectSettings value) {

					if (value == null) {
						// Removal shifts later entries down, so the icons are rebuilt to give each
						// entry a fresh captured index.
						valueList.remove(index);
						thisItem.onSelect(player, last = Utils.asList(valueList));
						fromGUI.setRegularItem(thisItem);
						setEffectsIcons(effectsGUI, fromGUI);
					} else {
						// A saved entry replaces the one at its index; positions don't change, so
						// no rebuild is needed.
						valueList.set(index, value);
						thisItem.onSelect(player, last = Utils.asList(valueList));
						fromGUI.setRegularItem(thisItem);
					}
				}
			};
			effectsGUI.setRegularItem(c);
		}
	}

	@Override
	public List<String> getCurrentValue() {
		// For example, a null or empty list fills {count} with 0.
		int i = last == null ? 0 : last.size();
		return QCLocale.MISC_QUESTCREATOR_EFFECTCOUNT.getLines("{count}", i, "{plural}", Utils.getPlural(i));
	}

	/**
	 * Called after every add, edit and removal with a list from valueList, and with an empty list
	 * after clear.
	 */
	public abstract void onSelect(Player player, List<PotionEffectSettings> value);

}
