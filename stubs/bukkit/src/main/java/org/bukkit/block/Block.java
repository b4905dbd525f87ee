// Stand-in for the Bukkit API (org.bukkit.block.Block), written for this project's build and tests.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One block of a world; changes apply to the world at once. */
public interface Block {

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	void setType(Material type);

	/** The legacy data value (e.g. a crop's growth stage, 7 = fully grown). */
	byte getData();

	void setData(byte data);
}
