package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/**
 * The mob of a mob object: an entity type and a custom name, read from the object's "mob"
 * section. A null type matches any mob and a null name any name; players and dropped items are
 * never mobs.
 */
public class MobSetting {

	private EntityType type = null;
	private String name = null;

	public MobSetting() {
	}

	/**
	 * Reads path.mob.type and path.mob.name. Keys that are absent keep the current values.
	 */
	public void loadSettings(YMLConfiguration config, String path, LoadResult<?> result) {
		if (config.contains(path + ".mob.type")) {
			type = Utils.valueOfOrNull(EntityType.class, config.getString(path + ".mob.type", null));
			if (type == null) {
				result.setError("(mob setting) unknown type " + config.getString(path + ".mob.type", null));
			}
		}
		if (config.contains(path + ".mob.name")) {
			name = config.getStringFormatted(path + ".mob.name", null);
		}
	}

	/**
	 * Writes type and name directly under path (the caller passes the "mob" section).
	 */
	public void saveSettings(YMLConfiguration config, String path) {
		config.set(path + ".type", type == null ? null : type.toString());
		config.set(path + ".name", name);
	}

	/**
	 * Slot is incremented before each icon, and the last slot used is returned.
	 */
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemEnum<EntityType>("mob_type", type, Utils.asList(EntityType.values()), ++slot, Mat.EGG,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMMOBTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<EntityType> value) {
				MobSetting.this.type = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemText("mob_name", name, true, ++slot, Mat.PAPER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMMOBNAME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				// Clearing the text removes the name filter.
				MobSetting.this.name = value.isEmpty() ? null : value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	/**
	 * True if the entity is a mob of this type with this name. Null is never valid.
	 */
	public boolean isValid(Entity entity) {
		if (entity == null || entity instanceof Player || entity instanceof Item) {
			return false;
		}
		if (type != null && !type.equals(entity.getType())) {
			return false;
		}
		return name == null || name.equals(entity.getCustomName());
	}

	/**
	 * Spawns one mob of this type at the location, named if a name is set. Without a type nothing
	 * is spawned and null is returned.
	 */
	public Entity spawn(Location location) {
		if (type == null) {
			return null;
		}
		Entity entity = location.getWorld().spawnEntity(location, type);
		if (name != null) {
			entity.setCustomName(name);
		}
		return entity;
	}

}
