package be.galribex.questcreator.integration.worldguard;

import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.questcreator.QuestCreator;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * WorldGuard hooks for 1.13 and later, where regions are reached through WorldGuard.getInstance()
 * and positions are WorldEdit block vectors.
 */
public class WorldGuardIntegration113 extends WorldGuardIntegration
{
	public WorldGuardIntegration113(String id)
	{
		super(id);
	}
	/**
	 * Nothing is cached, so a reload has nothing to refresh.
	 */
	public void reload(){}
	public void enable()
	{
		QuestCreator.inst().setIntegrationWorldGuard(this);
	}
	public void disable()
	{
		QuestCreator.inst().setIntegrationWorldGuard(null);
	}
	/**
	 * The region manager of the world, looked up on each call.
	 */
	private RegionManager getRegionManager(World world)
	{
		return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
	}
	@Override
	public Pair<Location, Location> getRegionBounds(World world, String regionId)
	{
		ProtectedRegion region = getRegionManager(world).getRegion(regionId);
		if (region == null) return null;
		BlockVector3 min = region.getMinimumPoint(), max = region.getMaximumPoint();
		// As in the legacy hook, the first corner is the minimum point and the second the maximum.
		return new Pair<Location, Location>(new Location(world, min.getX(), min.getY(), min.getZ()), new Location(world, max.getX(), max.getY(), max.getZ()));
	}
	@Override
	public boolean isLocInRegion(Location loc, World world, String regionId)
	{
		// The id match ignores case, as in the legacy hook.
		ApplicableRegionSet regions = getRegionManager(world).getApplicableRegions(BukkitAdapter.asBlockVector(loc));
		for (ProtectedRegion region : regions) if (region.getId().equalsIgnoreCase(regionId)) return true;
		return false;
	}
}
