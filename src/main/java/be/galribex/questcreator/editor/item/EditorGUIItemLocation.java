/*
 * Edits a Bukkit Location through a sub-inventory with six field editors (world name, x, y, z,
 * yaw, pitch), an import button that reads from chat, an optional clear button, save-and-back, and
 * back. Field edits change only the LocationSettings draft held in current. Nothing reaches
 * onSelect until save builds a real Location or clear resets it. last holds the most recently
 * saved location and is what getCurrentValue serialises. Plain back keeps the draft as edited, so
 * reopening the editor shows the unsaved values.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.LocationInput;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Input from a GUI.
 */
public abstract class EditorGUIItemLocation extends EditorGUIItem {

	/** Allow to clear location. */
	private boolean allowClear;
	/** Last location. */
	private Location last;
	/** Current location. */
	private LocationSettings current;

	/**
	 * Instantiates a new item from a GUI.
	 */
	public EditorGUIItemLocation(String id, Location value, boolean allowClear, int slot, Mat type, Text name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.last = value;
		// The draft starts from the given location, or from the LocationSettings defaults when it
		// is null.
		this.current = new LocationSettings(value);
		this.allowClear = allowClear;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// Create location creator
		final EditorGUI locationGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_LOCATIONNAME.getLines().get(0)));

		// World
		locationGUI.setRegularItem(new EditorGUIItemText("world", current.world, true, 0, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLD,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				current.world = value;
			}
		});

		// Position
		locationGUI.setRegularItem(new EditorGUIItemNumber("x", current.x, -Double.MAX_VALUE, Double.MAX_VALUE, false, 1, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONX, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				current.x = value;
			}
		});
		// Each coordinate editor writes straight into the draft; this item is not re-registered on
		// the parent until save.
		locationGUI.setRegularItem(new EditorGUIItemNumber("y", current.y, -Double.MAX_VALUE, Double.MAX_VALUE, false, 2, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				current.y = value;
			}
		});
		locationGUI.setRegularItem(new EditorGUIItemNumber("z", current.z, -Double.MAX_VALUE, Double.MAX_VALUE, false, 3, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONZ, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				current.z = value;
			}
		});

		// Rotation
		locationGUI.setRegularItem(new EditorGUIItemNumber("yaw", current.yaw, -Float.MAX_VALUE, Float.MAX_VALUE, false, 4, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONYAW, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				current.yaw = (float) value;
			}
		});
		// The rotation limits use the float range because the values are cast to float when
		// stored.
		locationGUI.setRegularItem(new EditorGUIItemNumber("pitch", current.pitch, -Float.MAX_VALUE, Float.MAX_VALUE, false, 5, Mat.LADDER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONPITCH, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				current.pitch = (float) value;
			}
		});

		// From player
		locationGUI.setPersistentItem(new EditorGUIItem("import", 49, Mat.REDSTONE, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONIMPORT, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				// The inventory is closed so the player can answer in chat; the pending
				// LocationInput is stored per player in the plugin's map.
				player.closeInventory();
				// Chat input
				QCLocale.MSG_QUESTCREATOR_LOCATIONINPUT.send(player, "{current}", thisItem.getCurrentValue() == null ? "/"
						: Utils.asNiceString(thisItem.getCurrentValue(), true));
				QuestCreator.inst().getLocationInputs().put(player, new LocationInput() {
					@Override
					public void onChoose(Player player, Location value) {
						// A chosen location replaces the whole draft but is not saved. Calling
						// onClick again builds a new locationGUI, and only after that is the old
						// one unregistered.
						current = new LocationSettings(value);
						thisItem.onClick(player, fromGUI, fromGUIPageIndex);
						locationGUI.unregister();
					}
				});
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Clear
		if (allowClear)
			locationGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONCLEAR, null, null) {
				@Override
				public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
					// Clearing resets both the saved value and the draft, then reports null to
					// onSelect.
					last = null;
					current = new LocationSettings(null);
					thisItem.onSelect(player, null);
					fromGUI.setRegularItem(thisItem);
					fromGUI.open(player, fromGUIPageIndex);
					locationGUI.unregister();
				}

				@Override
				public List<String> getCurrentValue() {
					return null;
				}
			});

		// Save and back
		locationGUI.setPersistentItem(new EditorGUIItem("save_back", 51, Mat.GOLD_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVEBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				// A missing or unknown world name gives no location, and nothing is saved.
				final Location built = current.build();
				if (built == null)
					return;
				thisItem.onSelect(player, last = built);
				fromGUI.setRegularItem(thisItem);
				fromGUI.open(player, fromGUIPageIndex);
				locationGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Back
		locationGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2) {
				fromGUI.open(player, fromGUIPageIndex);
				locationGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});

		// Open
		locationGUI.open(player, 0);
	}

	@Override
	public List<String> getCurrentValue() {
		// Returns null rather than an empty list when nothing is saved, and the import prompt
		// shows / in that case.
		return last == null ? null : Utils.asList(Utils.serializeWXYZLocation(last));
	}

	/** This item. */
	private EditorGUIItemLocation thisItem = this;

	/**
	 * When user selects a new location.
	 */
	public abstract void onSelect(Player player, Location selected);

	/**
	 * A location builder.
	 */
	static class LocationSettings {

		/** World, x, y, z, yaw and pitch. */
		private String world = null;
		/**
		 * These are the defaults for a new or cleared draft: no world, y 64 and yaw 90.
		 */
		private double x = 0, y = 64, z = 0;
		private float yaw = 90, pitch = 0;

		/**
		 * Instantiates from a location.
		 */
		private LocationSettings(Location location) {
			if (location != null) {
				// Only the world name is kept, so build has to look the world up again at save
				// time.
				this.world = location.getWorld().getName();
				this.x = location.getX();
				this.y = location.getY();
				this.z = location.getZ();
				this.yaw = location.getYaw();
				this.pitch = location.getPitch();
			}
		}

		/**
		 * Build a new bukkit Location.
		 */
		private Location build() {
			// Bukkit.getWorld returns null for a name that is not currently loaded, so build
			// returns null in that case as well as for a draft with no world.
			final World w = this.world == null ? null : Bukkit.getWorld(this.world);
			return w == null ? null : new Location(w, this.x, this.y, this.z, this.yaw, this.pitch);
		}
	}
}
