// Stand-in for the Bukkit API (org.bukkit.World), written for this project's build and tests.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A world of blocks and entities. */
public interface World {

	String getName();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	/** The y of the highest non-air block at that column. */
	int getHighestBlockYAt(int x, int z);

	Location getSpawnLocation();

	/** Drops an item entity holding a copy of the stack. */
	Item dropItem(Location location, ItemStack item);

	boolean createExplosion(Location location, float power);

	LightningStrike strikeLightning(Location location);

	LightningStrike strikeLightningEffect(Location location);

	Entity spawnEntity(Location location, EntityType type);

	List<Entity> getEntities();

	List<LivingEntity> getLivingEntities();

	List<Player> getPlayers();
}
