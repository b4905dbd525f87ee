/*
 * World setting looked up by name. An unknown name gets null from Bukkit.getWorld, and get caches
 * that null without reporting an error.
 */
package be.galribex.questcreator.util.loadable;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class SettingWorld extends AbstractUniqueSetting<World> {

	public SettingWorld(String id, String def, boolean mandatory) {
		super(id, def, mandatory, "world");
	}

	@Override
	public World parse(String raw) {
		return Bukkit.getWorld(raw);
	}

}
