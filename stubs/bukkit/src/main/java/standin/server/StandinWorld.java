// Stand-in server (not Bukkit API): a world of blocks and entities kept in maps, for this project's build and tests.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks by coordinates (AIR where nothing was set, y 0-255) and the entities spawned into it, players included while
 * online. The spawn is at 0, 64, 0.
 */
public class StandinWorld implements org.bukkit.World {

	private final String name;
	private final Map<String, Material> types = new HashMap<String, Material>();
	private final Map<String, Byte> data = new HashMap<String, Byte>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public StandinWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	private static String key(int x, int y, int z) {
		return x + "," + y + "," + z;
	}

	synchronized Material getType(int x, int y, int z) {
		Material type = types.get(key(x, y, z));
		return type == null ? Material.AIR : type;
	}

	synchronized byte getData(int x, int y, int z) {
		Byte b = data.get(key(x, y, z));
		return b == null ? 0 : b;
	}

	synchronized void setType(int x, int y, int z, Material type, byte value) {
		String key = key(x, y, z);
		if (type == Material.AIR) types.remove(key);
		else types.put(key, type);
		if (value == 0) data.remove(key);
		else data.put(key, value);
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StandinBlock(this, x, y, z);
	}

	@Override
	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/** The y of the highest non-air block of the column; 0 if all air. */
	@Override
	public int getHighestBlockYAt(int x, int z) {
		for (int y = 255; y > 0; y--) {
			if (getType(x, y, z) != Material.AIR) return y;
		}
		return 0;
	}

	@Override
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	synchronized void addEntity(Entity entity) {
		entities.add(entity);
	}

	synchronized void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		StandinEntity.ItemEntity entity = new StandinEntity.ItemEntity(location, item);
		addEntity(entity);
		return entity;
	}

	/** Turns the blocks within the power (as a radius) into air; hurts nobody. */
	@Override
	public boolean createExplosion(Location location, float power) {
		int r = (int) Math.ceil(power);
		for (int x = -r; x <= r; x++) {
			for (int y = -r; y <= r; y++) {
				for (int z = -r; z <= r; z++) {
					if (x * x + y * y + z * z <= power * power) setType(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z, Material.AIR, (byte) 0);
				}
			}
		}
		return true;
	}

	/** Puts a lightning entity there (kept until removed); hurts nobody. */
	@Override
	public LightningStrike strikeLightning(Location location) {
		StandinEntity.Lightning lightning = new StandinEntity.Lightning(location);
		addEntity(lightning);
		return lightning;
	}

	@Override
	public LightningStrike strikeLightningEffect(Location location) {
		return strikeLightning(location);
	}

	/**
	 * Spawns an entity of that type: a firework, lightning, vehicle, projectile or (any other type, PLAYER for an NPC) a mob.
	 * @throws IllegalArgumentException for DROPPED_ITEM (use dropItem)
	 */
	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity;
		switch (type) {
		case DROPPED_ITEM:
			throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		case FIREWORK:
			entity = new StandinEntity.FireworkEntity(location);
			break;
		case LIGHTNING:
			entity = new StandinEntity.Lightning(location);
			break;
		case MINECART:
		case BOAT:
			entity = new StandinEntity.VehicleEntity(type, location);
			break;
		case ARROW:
			entity = new StandinEntity.ProjectileEntity(type, location);
			break;
		case SPLASH_POTION:
			entity = new StandinEntity.Potion(location);
			break;
		case THROWN_EXP_BOTTLE:
			entity = new StandinEntity.ExpBottle(location);
			break;
		case HORSE:
			entity = new StandinLivingEntity.Horse(location);
			break;
		default:
			entity = new StandinLivingEntity(UUID.randomUUID(), type, location);
		}
		addEntity(entity);
		return entity;
	}

	@Override
	public synchronized List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	@Override
	public synchronized List<LivingEntity> getLivingEntities() {
		List<LivingEntity> list = new ArrayList<LivingEntity>();
		for (Entity entity : entities) {
			if (entity instanceof LivingEntity) list.add((LivingEntity) entity);
		}
		return list;
	}

	@Override
	public synchronized List<Player> getPlayers() {
		List<Player> list = new ArrayList<Player>();
		for (Entity entity : entities) {
			if (entity instanceof Player) list.add((Player) entity);
		}
		return list;
	}

	@Override
	public String toString() {
		return "StandinWorld{" + name + "}";
	}
}
