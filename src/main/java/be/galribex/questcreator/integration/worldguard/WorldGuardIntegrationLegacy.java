/*
 * Answers region queries through the WorldGuard plugin object that is looked up once, when this
 * instance is created. enable registers this instance with QuestCreator as its WorldGuard
 * integration and disable clears that slot to null. Callers reach the region queries through that
 * registration. getRegionBounds turns a region's minimum and maximum points into Bukkit locations.
 * isLocInRegion asks WorldGuard which regions cover a location and matches their ids.
 */
package be.galribex.questcreator.integration.worldguard;

import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.questcreator.QuestCreator;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class WorldGuardIntegrationLegacy extends WorldGuardIntegration
{
	/**
	 * Bukkit's plugin manager returns null when no plugin named WorldGuard is loaded at
	 * construction time, so the field can be null.
	 */
	private WorldGuardPlugin worldGuard = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");

	public WorldGuardIntegrationLegacy(String id)
	{
		super(id);
	}
	public void reload(){}
	public void enable()
	{
		QuestCreator.inst().setIntegrationWorldGuard(this);
	}
	public void disable()
	{
		QuestCreator.inst().setIntegrationWorldGuard(null);
	}
	@Override
	public Pair<Location, Location> getRegionBounds(World world, String regionId)
	{
		// The region container gives the region set of this world, and getRegion looks up the id
		// there. An id that is not found gives null, which the next line returns unchanged.
		ProtectedRegion region = this.worldGuard.getRegionContainer().get(world).getRegion(regionId);
		if (region == null) return null;
		// Each corner keeps the given world. For example, a region from (0, 10, 0) to (15, 64, 15)
		// yields the pair ((0, 10, 0), (15, 64, 15)).
		return new Pair<Location, Location>(new Location(world, region.getMinimumPoint().getX(), region.getMinimumPoint().getY(), region.getMinimumPoint().getZ()), new Location(world, region.getMaximumPoint().getX(), region.getMaximumPoint().getY(), region.getMaximumPoint().getZ()));
	}
	@Override
	public boolean isLocInRegion(Location loc, World world, String regionId)
	{
		// Only regions that contain the location are returned. The id match below ignores
		// case.
		ApplicableRegionSet regions = worldGuard.getRegionManager(world).getApplicableRegions(loc);
		for (ProtectedRegion region : regions) if (region.getId().equalsIgnoreCase(regionId)) return true;
		return false;
	}
}
