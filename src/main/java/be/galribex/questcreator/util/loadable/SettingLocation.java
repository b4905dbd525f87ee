/*
 * Location setting parsed by Utils.unserializeWXYZLocation after variable filling. A throw there
 * becomes an invalid-setting error in get.
 */
package be.galribex.questcreator.util.loadable;

import be.galribex.pyrcore.lib.util.Utils;

import org.bukkit.Location;

public class SettingLocation extends AbstractUniqueSetting<Location> {

	public SettingLocation(String id, String def, boolean mandatory) {
		super(id, def, mandatory, "location");
	}

	@Override
	public Location parse(String raw) {
		return Utils.unserializeWXYZLocation(raw);
	}

}
