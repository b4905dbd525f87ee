/*
 * Holds a list of potion effects to give to or take from a player. loadSettings reads either one
 * "effect" entry or an "effects" section keyed by id. Each entry is checked by loadEffect, which
 * appends it or returns an error text. saveSettings picks the single or keyed form from the list
 * size. The editor icon replaces the list contents in place and then saves the model.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemEffectList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

@SuppressWarnings("deprecation")
public class MultipleEffectsSetting {
	
	List<PotionEffectSettings> effects = new ArrayList<>();
	
	public MultipleEffectsSetting(List<PotionEffectSettings> effects) {
		this.effects = effects;
	}
	
	public MultipleEffectsSetting() {};

	public List<PotionEffectSettings> getEffects() {
		return effects;
	}
	
	/**
	 * A single "effect" entry takes priority, and an "effects" section is then ignored. Loaded
	 * effects are appended to whatever the list already holds.
	 */
	public void loadSettings(YMLConfiguration config, String path, LoadResult<?> result) {
		if (config.contains(path + ".effect")) {
			String e = loadEffect(config, path + ".effect", "effect");
			if (e != null) result.setError("(items setting) " + e);
		} else if (!config.contains(path + ".effects")) {
			return;
		} else {
			for (String key : config.getKeysForSection(path + ".effects", false)) {
				String e = loadEffect(config, path + ".effects." + key, key);
				if (e != null) result.setError("(items setting) (effect " + key + ") " + e);
			}
		}
	}
	
	/**
	 * Returns null on success, or an error message; nothing is added when a check fails.
	 */
	private String loadEffect(YMLConfiguration config, String effectPath, String id) {
		// type
		PotionEffectType type = Utils.potionEffectTypeOrNull(config.getString(effectPath + ".type", ""));
		// The message uses "null" as its default, so a missing type shows as 'null' rather than as
		// blank quotes.
		if (type == null) return "couldn't load effect " + effectPath + " : unknown potion effect type '" + config.getString(effectPath + ".type", "null") + "'";
		// level
		int level = config.getInt(effectPath + ".level", 0);
		if (level < 0) return "couldn't load effect " + effectPath + " : level must be at least 0";
		// duration
		int duration = config.getInt(effectPath + ".duration", 1);
		if (duration < 1) return "couldn't load effect " + effectPath + " : duration must be at least 1";
		// instanciate
		this.effects.add(new PotionEffectSettings(id, type, level, duration));
		return null;
	}
	
	public void saveSettings(YMLConfiguration config, String path) {
		// With one effect, the single "effect" form is written and its id is not stored. An empty
		// list writes nothing.
		if (this.effects.size() == 1) {
			this.effects.get(0).saveSettings(config, path + ".effect");
		} else {
			for (PotionEffectSettings effect : this.effects) {
				effect.saveSettings(config, path + ".effects." + effect.getId());
			}
		}
	}
	
	public boolean isEmpty() {
		return this.effects.isEmpty();
	}
	
	public void give(Player player) {
		for (PotionEffectSettings effect : this.effects) {
			effect.give(player);
		}
	}
	
	public void remove(Player player) {
		for (PotionEffectSettings effect : this.effects) {
			effect.remove(player);
		}
	}
	
	public int addEditorIcons(Model model, EditorGUI gui, int slot, boolean numberSettings) {
		List<PotionEffectSettings> value = this.effects;
		gui.setRegularItem(new EditorGUIItemEffectList("effects", value, numberSettings, ++slot, Mat.POTION, QCLocale.GUI_QUESTCREATOR_EDITORITEMEFFECTS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<PotionEffectSettings> value) {
				// The held list is cleared and refilled rather than replaced, so references
				// obtained from getEffects stay current. A null value simply empties it.
				MultipleEffectsSetting.this.effects.clear();
				if (value != null) MultipleEffectsSetting.this.effects.addAll(value);
				model.saveToDisk();
			}
		});
		// Only one slot is used, so this returns the incoming slot plus one.
		return slot;
	}
}
