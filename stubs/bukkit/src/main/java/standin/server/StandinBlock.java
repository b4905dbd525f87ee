// Stand-in server (not Bukkit API): a block of a stand-in world, for this project's build and tests.
package standin.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/** A view on one position of a {@link StandinWorld}: reads and writes go to the world's block map. */
public class StandinBlock implements Block {

	private final StandinWorld world;
	private final int x;
	private final int y;
	private final int z;

	StandinBlock(StandinWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public Material getType() {
		return world.getType(x, y, z);
	}

	@Override
	public void setType(Material type) {
		world.setType(x, y, z, type, (byte) 0);
	}

	@Override
	public byte getData() {
		return world.getData(x, y, z);
	}

	@Override
	public void setData(byte data) {
		world.setType(x, y, z, getType(), data);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StandinBlock)) return false;
		StandinBlock b = (StandinBlock) obj;
		return b.world == world && b.x == x && b.y == y && b.z == z;
	}

	@Override
	public int hashCode() {
		return ((y * 31 + x) * 31 + z) * 31 + world.hashCode();
	}

	@Override
	public String toString() {
		return "StandinBlock{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}";
	}
}
