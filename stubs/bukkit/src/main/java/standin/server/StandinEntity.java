// Stand-in server (not Bukkit API): entities of a stand-in world, for this project's build and tests.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownExpBottle;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

/** An entity with a type and a position; the nested classes are the kinds the world spawns. */
public class StandinEntity implements Entity {

	private final UUID id;
	private final EntityType type;
	private final List<Entity> passengers = new ArrayList<Entity>();
	private Location location;
	private boolean dead;
	private String customName;

	StandinEntity(UUID id, EntityType type, Location location) {
		this.id = id;
		this.type = type;
		this.location = location.clone();
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	@Override
	public void setCustomName(String name) {
		this.customName = name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	/** Moves the entity (into the location's world); fires no event. */
	@Override
	public boolean teleport(Location to) {
		if (to.getWorld() != location.getWorld()) {
			((StandinWorld) location.getWorld()).removeEntity(this);
			((StandinWorld) to.getWorld()).addEntity(this);
		}
		location = to.clone();
		return true;
	}

	@Override
	public boolean teleport(Location to, TeleportCause cause) {
		return teleport(to);
	}

	@Override
	public void remove() {
		dead = true;
		((StandinWorld) getWorld()).removeEntity(this);
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	/** The live list of riders: add one to it to seat it. */
	@Override
	public List<Entity> getPassengers() {
		return passengers;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + type + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ() + "}";
	}

	/** A dropped item stack. */
	public static class ItemEntity extends StandinEntity implements Item {

		private ItemStack stack;

		ItemEntity(Location location, ItemStack stack) {
			super(UUID.randomUUID(), EntityType.DROPPED_ITEM, location);
			this.stack = stack.clone();
		}

		@Override
		public ItemStack getItemStack() {
			return stack;
		}

		@Override
		public void setItemStack(ItemStack stack) {
			this.stack = stack.clone();
		}
	}

	/** A firework rocket (it stays until removed). */
	public static class FireworkEntity extends StandinEntity implements Firework {

		private FireworkMeta meta = (FireworkMeta) StandinItemMeta.forType(Material.FIREWORK);

		FireworkEntity(Location location) {
			super(UUID.randomUUID(), EntityType.FIREWORK, location);
		}

		@Override
		public FireworkMeta getFireworkMeta() {
			return meta.clone();
		}

		@Override
		public void setFireworkMeta(FireworkMeta meta) {
			this.meta = meta.clone();
		}
	}

	/** A lightning bolt (it stays until removed). */
	public static class Lightning extends StandinEntity implements LightningStrike {

		Lightning(Location location) {
			super(UUID.randomUUID(), EntityType.LIGHTNING, location);
		}
	}

	/** A minecart or a boat. */
	public static class VehicleEntity extends StandinEntity implements Vehicle {

		VehicleEntity(EntityType type, Location location) {
			super(UUID.randomUUID(), type, location);
		}
	}

	/** An arrow (or any other shot entity). */
	public static class ProjectileEntity extends StandinEntity implements Projectile {

		private ProjectileSource shooter;

		ProjectileEntity(EntityType type, Location location) {
			super(UUID.randomUUID(), type, location);
		}

		@Override
		public ProjectileSource getShooter() {
			return shooter;
		}

		@Override
		public void setShooter(ProjectileSource source) {
			shooter = source;
		}
	}

	/** A thrown bottle o' enchanting. */
	public static class ExpBottle extends ProjectileEntity implements ThrownExpBottle {

		ExpBottle(Location location) {
			super(EntityType.THROWN_EXP_BOTTLE, location);
		}
	}

	/** A thrown splash potion; its effects list can be filled. */
	public static class Potion extends ProjectileEntity implements ThrownPotion {

		private final Collection<PotionEffect> effects = new ArrayList<PotionEffect>();

		Potion(Location location) {
			super(EntityType.SPLASH_POTION, location);
		}

		@Override
		public Collection<PotionEffect> getEffects() {
			return effects;
		}
	}
}
