/*
 * Abstract base for WorldGuard region lookups. A subclass returns a region's two corner locations
 * and tests whether a location lies in a region, both found by world and region id.
 */
package be.galribex.questcreator.integration.worldguard;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.pyrcore.lib.util.Pair;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class WorldGuardIntegration extends PluginIntegration
{
	public WorldGuardIntegration(String id)
	{
		super(id);
	}
	public abstract Pair<Location, Location> getRegionBounds(World world, String regionId);
	public abstract boolean isLocInRegion(Location loc, World world, String regionId);
}
