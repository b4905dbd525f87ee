// Stand-in server (not Bukkit API): a player of the stand-in server, online or offline, for this project's build and tests.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Achievement;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

/**
 * A player: one object per UUID for the server's life (and across restart), online between join and quit. What it
 * receives is kept in {@link #getMessages()} (colour codes stripped) and, on the console start, printed as "[NAME] text".
 */
public class StandinPlayer extends StandinLivingEntity implements Player {

	private final String name;
	private final List<String> messages = new CopyOnWriteArrayList<String>();
	private final List<String> titles = new CopyOnWriteArrayList<String>();
	private final List<String> particles = new CopyOnWriteArrayList<String>();
	private volatile String actionBar;
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private final Set<Achievement> achievements = new HashSet<Achievement>();
	private final Set<UUID> hidden = new HashSet<UUID>();
	private final StandinPlayerInventory inventory = new StandinPlayerInventory(this);
	private final Inventory crafting = new StandinInventory(this, InventoryType.CRAFTING, 5, null);
	private View view;
	private boolean online;
	private boolean op;
	private long firstPlayed;
	private boolean playedBefore;
	private String displayName;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean sneaking;
	private boolean flying;
	private boolean allowFlight;
	private float flySpeed = 0.1f;
	private float walkSpeed = 0.2f;
	private float exp;
	private int level;

	/** The UUID of an offline-mode player of that name. */
	public static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	StandinPlayer(UUID id, String name, Location location) {
		super(id, EntityType.PLAYER, location);
		this.name = name;
		this.displayName = name;
	}

	/** What the player received, one entry per line, colour codes stripped; clear it freely. */
	public List<String> getMessages() {
		return messages;
	}

	/** The titles shown to the player, as "TITLE | SUBTITLE", colour codes stripped. */
	public List<String> getTitles() {
		return titles;
	}

	/** The last action bar shown to the player, colour codes stripped. */
	public String getActionBar() {
		return actionBar;
	}

	/** The particles shown to the player, as "PARTICLE world,x,y,z". */
	public List<String> getParticles() {
		return particles;
	}

	/** Gives the player that permission (and the children a plugin.yml declares for it). */
	public void addPermission(String permission) {
		permissions.put(permission.toLowerCase(), true);
	}

	/** Sets when the player first joined (the first join sets it to that time). */
	public void setFirstPlayed(long time) {
		firstPlayed = time;
	}

	/** Marks the player online (at the join) or offline (at the quit). */
	void setOnline(boolean online) {
		this.online = online;
		if (online && firstPlayed == 0) firstPlayed = System.currentTimeMillis();
		if (!online) playedBefore = true;
	}

	private void print(String line) {
		StandinServer server = StandinServer.running();
		if (server != null && server.isEcho()) System.out.println("[" + name + "] " + line);
	}

	@Override
	public void sendMessage(String message) {
		if (message == null) return;
		for (String line : message.split("\n")) {
			line = ChatColor.stripColor(line);
			messages.add(line);
			print(line);
		}
	}

	@Override
	public void sendMessage(String[] lines) {
		for (String line : lines) sendMessage(line);
	}

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		String text = ChatColor.stripColor(title == null ? "" : title) + " | " + ChatColor.stripColor(subtitle == null ? "" : subtitle);
		titles.add(text);
		print("(title) " + text);
	}

	/** Kept as the last action bar and printed on the console start; not kept in the chat lines. */
	@Override
	public void sendActionBar(String message) {
		actionBar = ChatColor.stripColor(message);
		print("(action bar) " + actionBar);
	}

	/** Printed on the console start. */
	@Override
	public void setPlayerListHeaderFooter(String header, String footer) {
		print("(tab) " + ChatColor.stripColor(header) + " | " + ChatColor.stripColor(footer));
	}

	@Override
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		particles.add(particle + " " + location.getWorld().getName() + "," + location.getX() + "," + location.getY() + "," + location.getZ());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		this.displayName = name == null ? this.name : name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * True for an op; else the value given with {@link #addPermission} (directly or as a declared child of a given
	 * permission); else true if a plugin.yml permission whose default is true (for non-ops) is it or grants it as a child.
	 */
	@Override
	public boolean hasPermission(String permission) {
		if (op) return true;
		String perm = permission.toLowerCase();
		for (Map.Entry<String, Boolean> given : permissions.entrySet()) {
			Boolean value = given.getValue() ? grants(given.getKey(), perm, 0) : null;
			if (value != null) return value;
		}
		for (Permission declared : StandinServer.running().getPluginManager().getPermissions()) {
			Boolean value = declared.getDefault().getValue(false) ? grants(declared.getName().toLowerCase(), perm, 0) : null;
			if (value != null) return value;
		}
		return false;
	}

	/** What having perm says about wanted through the declared children; null if nothing. */
	private static Boolean grants(String perm, String wanted, int depth) {
		if (perm.equals(wanted)) return true;
		Permission declared = depth > 20 ? null : Bukkit.getPluginManager().getPermission(perm);
		if (declared == null) return null;
		for (Map.Entry<String, Boolean> child : declared.getChildren().entrySet()) {
			if (child.getKey().equalsIgnoreCase(wanted)) return child.getValue();
			Boolean value = child.getValue() ? grants(child.getKey().toLowerCase(), wanted, depth + 1) : null;
			if (value != null) return value;
		}
		return null;
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public Player getPlayer() {
		return online ? this : null;
	}

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	@Override
	public long getFirstPlayed() {
		return firstPlayed;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	/** A view of a top inventory over the player's own. */
	private final class View extends InventoryView {

		private final Inventory top;
		private ItemStack cursor;

		View(Inventory top) {
			this.top = top;
		}

		@Override
		public Inventory getTopInventory() {
			return top;
		}

		@Override
		public Inventory getBottomInventory() {
			return inventory;
		}

		@Override
		public HumanEntity getPlayer() {
			return StandinPlayer.this;
		}

		@Override
		public ItemStack getCursor() {
			return cursor;
		}

		@Override
		public void setCursor(ItemStack item) {
			cursor = item;
		}
	}

	@Override
	public InventoryView getOpenInventory() {
		return view != null ? view : new View(crafting);
	}

	/** Closes the open inventory (InventoryCloseEvent) and opens this one; the console start prints its title and filled slots. */
	@Override
	public InventoryView openInventory(Inventory top) {
		closeInventory();
		view = new View(top);
		top.getViewers().add(this);
		StringBuilder text = new StringBuilder("(inventory) " + ChatColor.stripColor(top.getTitle()));
		for (int slot = 0; slot < top.getSize(); slot++) {
			ItemStack item = top.getItem(slot);
			if (item == null) continue;
			String label = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? ChatColor.stripColor(item.getItemMeta().getDisplayName()) : item.getType().name();
			text.append("\n  ").append(slot).append(": ").append(label).append(item.getAmount() > 1 ? " x" + item.getAmount() : "");
		}
		print(text.toString());
		return view;
	}

	/** Fires InventoryCloseEvent for the open inventory, if one is open. */
	@Override
	public void closeInventory() {
		if (view == null) return;
		View closing = view;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
		closing.getTopInventory().getViewers().remove(this);
		if (view == closing) view = null;
	}

	@Override
	public void updateInventory() {
		// the stand-in has no client to resend the inventory to
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInMainHand();
	}

	@Override
	public void setItemInHand(ItemStack item) {
		inventory.setItemInMainHand(item);
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	@Override
	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	/** @throws IllegalArgumentException when flying without getAllowFlight() */
	@Override
	public void setFlying(boolean value) {
		if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		flying = value;
	}

	@Override
	public boolean getAllowFlight() {
		return allowFlight;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		if (!flight) flying = false;
		allowFlight = flight;
	}

	@Override
	public float getFlySpeed() {
		return flySpeed;
	}

	@Override
	public void setFlySpeed(float value) {
		flySpeed = value;
	}

	@Override
	public float getWalkSpeed() {
		return walkSpeed;
	}

	@Override
	public void setWalkSpeed(float value) {
		walkSpeed = value;
	}

	@Override
	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	/** Points needed to go from this level to the next (Minecraft 1.12). */
	private static int expToLevel(int level) {
		return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
	}

	@Override
	public int getExpToLevel() {
		return expToLevel(level);
	}

	@Override
	public void giveExp(int amount) {
		exp += (float) amount / expToLevel(level);
		while (exp >= 1) {
			exp = (exp - 1) * expToLevel(level);
			level++;
			exp /= expToLevel(level);
		}
	}

	@Override
	public void awardAchievement(Achievement achievement) {
		achievements.add(achievement);
	}

	@Override
	public boolean hasAchievement(Achievement achievement) {
		return achievements.contains(achievement);
	}

	@Override
	public void hidePlayer(Player player) {
		hidden.add(player.getUniqueId());
	}

	@Override
	public void showPlayer(Player player) {
		hidden.remove(player.getUniqueId());
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player.getUniqueId());
	}

	@Override
	public void playSound(Location location, String sound, float volume, float pitch) {
		// the stand-in has no client to play a sound to
	}

	@Override
	public String toString() {
		return "StandinPlayer{" + name + "}";
	}
}
