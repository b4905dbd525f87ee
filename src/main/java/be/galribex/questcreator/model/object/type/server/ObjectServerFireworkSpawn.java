/*
 * Configures and launches fireworks as a server-side timed quest step. loadSettings reads the
 * firework type, the main and fade colors, the flicker, trail, power and amount from YAML, or
 * picks random values when a key is absent, and saveSettings writes them back under the same keys.
 * addEditorIcons exposes these same fields as GUI items whose callbacks update the field and
 * persist the model at once. When the step runs, progressInner spawns the configured number of
 * rockets at locations from the inherited location setting, then completes the step.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.util.collection.SortedMap;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class ObjectServerFireworkSpawn extends AbstractTimerQuestObject {
	
	/**
	 * Lookup table from upper-case color names to Bukkit colors, shared by all instances: loading
	 * resolves a name to a color, saving turns a color back into its name, and the editor lists
	 * these entries as choices.
	 */
	private static SortedMap<String, Color> COLORS = new SortedMap<>();
    static {
    	// Keys and values alternate in the argument list, giving 17 named colors; they are copied
    	// into the sorted map so the entries are kept sorted.
    	Map<String, Color> map = Utils.asMap("AQUA", Color.AQUA, "BLACK", Color.BLACK, "BLUE", Color.BLUE, "FUCHSIA", Color.FUCHSIA, "GRAY", Color.GRAY, "GREEN", Color.GREEN, "LIME", Color.LIME, "MAROON", Color.MAROON, "NAVY", Color.NAVY, "OLIVE", Color.OLIVE, "ORANGE", Color.ORANGE, "PURPLE", Color.PURPLE, "RED", Color.RED, "SILVER", Color.SILVER, "TEAL", Color.TEAL, "WHITE", Color.WHITE, "YELLOW", Color.YELLOW);
    	for (String key : map.keySet())
    		COLORS.put(key, map.get(key));
    };
	
	/**
	 * Stays null until loadSettings runs; a null type is also what the editor receives as the
	 * current value before loading.
	 */
	FireworkEffect.Type fireworkType = null;
	Color color, fadeColor;
	boolean flicker, trail;
	/**
	 * Defaults of one rocket at flight power 1 apply until a configuration is loaded.
	 */
	int power = 1, amount = 1;
	
	public ObjectServerFireworkSpawn(String id) {
		super(id, ObjectType.SERVER_FIREWORK_SPAWN);
	}
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// An explicit type must match a FireworkEffect.Type constant, or an error is recorded and
		// the field stays null; without the key, a random type is chosen, and a later save writes
		// that chosen type out.
		if (config.contains(path + ".firework.type")) {
			fireworkType = Utils.valueOfOrNull(FireworkEffect.Type.class, config.getString(path + ".firework.type", null));
			if (fireworkType == null)
				result.setError("unknown firework type '" + config.getString(path + ".firework.type", null) + "'");
		} else fireworkType = Utils.random(Utils.asList(FireworkEffect.Type.values()));
		if (config.contains(path + ".firework.color")) {
			// The stored name is upper-cased before lookup, so "red" or "Red" both resolve to
			// Color.RED because every table key is upper case.
			color = COLORS.get(config.getString(path + ".firework.color", null).toUpperCase());
			if (color == null)
				result.setError("unknown color type '" + config.getString(path + ".firework.color", null) + "'");
		} else color = Utils.random(Utils.asList(COLORS.values()));
		if (config.contains(path + ".firework.fade_color")) {
			fadeColor = COLORS.get(config.getString(path + ".firework.fade_color", null).toUpperCase());
			if (fadeColor == null)
				result.setError("unknown fade color type '" + config.getString(path + ".firework.fade_color", null) + "'");
		} else fadeColor = Utils.random(Utils.asList(COLORS.values()));
		// A missing flicker or trail key gets a fresh coin flip on each load, so two loads of the
		// same file can differ until the values are saved.
		flicker = config.getBoolean(path + ".firework.flicker", Utils.RANDOM.nextBoolean());
		trail = config.getBoolean(path + ".firework.trail", Utils.RANDOM.nextBoolean());
		// Values below 1 are kept in the field but reported through the load result, for both
		// power and amount.
		power = config.getInt(path + ".firework.power", 1);
		if (power < 1)
			result.setError("power must be at least 1");
		// Unlike the other settings, amount sits directly under the object path, not under
		// ".firework".
		amount = config.getInt(path + ".amount", 1);
		if (amount < 1)
			result.setError("amount must be at least 1");
		// Spawning needs a location source, so the load fails if none is set or if the given
		// parameters can't yield a random location.
		LocationSetting loc = this.getLocationSetting();
		if (loc.isEmpty())
			result.setError("missing setting 'location'");
		if (!loc.canGetRandom())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		// A null field is written as null, and the enum is stored by its constant name so
		// loadSettings can read it back.
		config.set(path + ".firework.type", fireworkType == null ? null : fireworkType.toString());
		// Colors are stored by their table name rather than by RGB value, which keeps the file
		// readable and matches the lookup done on load.
		config.set(path + ".firework.color", color == null ? null : COLORS.getKeyByValue(color));
		config.set(path + ".firework.fade_color", fadeColor == null ? null : COLORS.getKeyByValue(fadeColor));
		config.set(path + ".firework.flicker", flicker);
		config.set(path + ".firework.trail", trail);
		config.set(path + ".firework.power", power);
		config.set(path + ".amount", amount);
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Each item takes the next slot through the pre-increment, so the first icon lands one
		// past the slot passed in.
		gui.setRegularItem(new EditorGUIItemEnum<FireworkEffect.Type>(
			"firework_type",
			fireworkType,
			Utils.asList(FireworkEffect.Type.values()),
			++slot,
			Mat.FIREWORK_ROCKET,
			QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKTYPE,
			QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
			null
		) {
			@Override
			public void onSelect(Player player, ValueEnum<FireworkEffect.Type> value) {
				fireworkType = value.getValue();
				// Every editor callback writes the change to the field and then saves the whole
				// model, so each edit is persisted at once.
				model.saveToDisk();
			}
		});

		// Wraps each named color as a selectable value with a dye icon and remembers the entry
		// matching the current color, which is passed as the preselected choice.
		Map<String, ValueEnum<Color>> values = new HashMap<>();
		ValueEnum<Color> value = null;
		for (String colorName : COLORS.keySet()) {
			ValueEnum<Color> val = new ValueEnum<>(colorName, COLORS.get(colorName), Mat.CYAN_DYE);
			values.put(colorName, val);
			if (color != null && color.equals(val.getValue()))
				value = val;
		}
		gui.setRegularItem(new EditorGUIItemEnum<Color>(
				"color",
				value,
				values,
				++slot,
				Mat.CYAN_DYE,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKCOLOR,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
				null
			) {
				@Override
				public void onSelect(Player player, ValueEnum<Color> value) {
					color = value.getValue();
					model.saveToDisk();
				}
			});
		values = new HashMap<>();
		value = null;
		for (String colorName : COLORS.keySet()) {
			ValueEnum<Color> val = new ValueEnum<>(colorName, COLORS.get(colorName), Mat.CYAN_DYE);
			values.put(colorName, val);
			if (color != null && color.equals(val.getValue()))
				value = val;
		}
		// The fade color item receives the raw fadeColor and the table's color values directly,
		// not the wrapped name map built above.
		gui.setRegularItem(new EditorGUIItemEnum<Color>(
				"fade_color",
				fadeColor,
				Utils.asList(COLORS.values()),
				++slot,
				Mat.CYAN_DYE,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKFADECOLOR,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
				null
			) {
				@Override
				public void onSelect(Player player, ValueEnum<Color> value) {
					fadeColor = value.getValue();
					model.saveToDisk();
				}
			});
		gui.setRegularItem(new EditorGUIItemBoolean(
				"flicker",
				flicker,
				++slot,
				Mat.BAKED_POTATO,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKFLICKER,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
				null
			) {
				@Override
				public void onSelect(Player player, boolean value) {
					flicker = value;
					model.saveToDisk();
				}
			});
		gui.setRegularItem(new EditorGUIItemBoolean(
				"trail",
				trail,
				++slot,
				Mat.BAKED_POTATO,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKTRAIL,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
				null
			) {
				@Override
				public void onSelect(Player player, boolean value) {
					trail = value;
					model.saveToDisk();
				}
			});
		// The editor limits power to 1 through 10; the loader enforces only the lower bound.
		gui.setRegularItem(new EditorGUIItemNumber(
				"power",
				power,
				1,
				10,
				false,
				++slot,
				Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMFIREWORKPOWER,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
				null
			) {
				@Override
				public void onSelect(Player player, double value) {
					// The double from the GUI is truncated, e.g. 2.7 becomes power 2.
					power = (int) value;
					model.saveToDisk();
				}
			});
		// Amount has no practical upper bound in the editor, only a minimum of 1.
		gui.setRegularItem(new EditorGUIItemNumber(
				"amount",
				amount,
				1,
				Double.MAX_VALUE,
				false,
				++slot,
				Mat.CHEST,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE,
				null
			) {
				@Override
				public void onSelect(Player player, double value) {
					amount = (int) value;
					model.saveToDisk();
				}
			});
		// Returns the last slot used, so the caller can place further icons after these seven.
		return slot;
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		LocationSetting loc = this.getLocationSetting();
		// Each iteration resolves its own location, so with a random location setting and amount 3
		// the three rockets can appear in three different places.
		for (int i = 0; i < amount; i++) {
			Location location = loc.getLocationOrRandom(quest.getOnlineLeader().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
			// An iteration with no location is skipped without spawning, so fewer rockets than
			// amount may appear.
			if (location == null)
				continue;
			Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
			FireworkMeta meta = firework.getFireworkMeta();
			// Every rocket gets an identical effect built from the current fields, so editor
			// changes take effect the next time the step runs.
			FireworkEffect effect = FireworkEffect.builder()
					.with(fireworkType)
			        .withColor(color) 
			        .withFade(fadeColor)
			        .flicker(flicker)
			        .trail(trail)
			        .build();
			meta.addEffect(effect);
			// The effect and power are applied to the meta copy, which only takes effect once it
			// is set back on the entity.
			meta.setPower(power);
			firework.setFireworkMeta(meta);
		}
		// The step always finishes in a single pass, marking progress as 1 whether or not any
		// rocket actually spawned.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
	
}
