/*
 * Holds one location condition for a quest, built from optional fields (base point, near/away
 * radius, bound corner, world name, WorldGuard region, player-relative base), and works out which
 * single shape those fields form. Each is* predicate accepts one combination only when every other
 * field is unset, so a mixed combination matches none of them and isValid() rejects it. The
 * isValid overloads test a player or a location against the detected shape, and
 * getLocationOrRandom, getLocationCenter and getClosestLocationFor turn it into a concrete point.
 * loadSettings reads keys under path + ".location", while saveSettings writes them directly under
 * the given path. addEditorIcons opens a submenu whose items edit the fields and save the owning
 * model to disk after each change.
 */
package be.galribex.questcreator.util.setting;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItem;
import be.galribex.questcreator.editor.item.EditorGUIItemLocation;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemPlayerRelativeLocation;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;

import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class LocationSetting {
	
	private Location base;
	private Location bound;
	/**
	 * Radius used with base; 0 means unset, and the predicates compare against exactly 0, so a
	 * negative value matches no shape and makes the setting invalid.
	 */
	private double near;
	/**
	 * Minimum distance from base; 0 means unset, with the same negative-value behaviour as near.
	 */
	private double away;
	/**
	 * World name; isValid(Player) and the world shape compare it ignoring case, while the region
	 * shape in isValid(Player) compares it case-sensitively.
	 */
	private String world;
	private String worldguardRegion;
	private PlayerRelativeLocation playerRelativeBase;
	
	/**
	 * Stores the given objects as they are, so the caller and this setting share the same Location
	 * and PlayerRelativeLocation instances; clone() is the copying path.
	 */
	public LocationSetting(Location base, double near, double away, Location bound, String world, String worldguardRegion, PlayerRelativeLocation playerRelativeBase) {
		super();
		this.base = null;
		this.bound = null;
		this.near = 0D;
		this.away = 0D;
		this.world = null;
		this.worldguardRegion = null;
		this.playerRelativeBase = null;
		this.base = base;
		this.near = near;
		this.away = away;
		this.bound = bound;
		this.world = world;
		this.worldguardRegion = worldguardRegion;
		this.playerRelativeBase = playerRelativeBase;
	}
	
	/**
	 * Creates a setting with every field unset, for which isEmpty() is true.
	 */
	public LocationSetting() {
		super();
		this.base = null;
		this.bound = null;
		this.near = 0D;
		this.away = 0D;
		this.world = null;
		this.worldguardRegion = null;
		this.playerRelativeBase = null;
	}
	
	/**
	 * Only keys present in the config are assigned, so loading into an already filled instance
	 * keeps any field whose key is absent.
	 */
	public void loadSettings(YMLConfiguration config, String path) {
		// Accepts the short form where "location" is a plain value rather than a section and reads
		// it as the base.
		if (config.contains(path + ".location") && !config.isConfigurationSection(path + ".location")) {
			base = config.getLocationWXYZ(path + ".location", null);
		}
		// The section form; if both forms could be present, this one is read second and wins.
		if (config.contains(path + ".location.base")) {
			base = config.getLocationWXYZ(path + ".location.base", null);
		}
		if (config.contains(path + ".location.near")) {
			near = config.getDouble(path + ".location.near", 0d);
		}
		if (config.contains(path + ".location.away")) {
			away = config.getDouble(path + ".location.away", 0d);
		}
		if (config.contains(path + ".location.bound")) {
			bound = config.getLocationWXYZ(path + ".location.bound", null);
		}
		if (config.contains(path + ".location.world")) {
			world = config.getString(path + ".location.world", null);
		}
		if (config.contains(path + ".location.worldguard_region")) {
			worldguardRegion = config.getString(path + ".location.worldguard_region", null);
		}
		if (config.contains(path + ".location.player_relative_base")) {
			playerRelativeBase = PlayerRelativeLocation.from(config, path + ".location.player_relative_base");
		}
	}
	
	public void saveSettings(YMLConfiguration config, String path) {
		config.setLocation(path + ".base", base);
		// A non-positive radius is written as null, which removes the key, so a reload leaves near
		// at its default 0.
		config.set(path + ".near", near > 0 ? near : null);
		config.set(path + ".away", away > 0 ? away : null);
		config.setLocation(path + ".bound", bound);
		config.set(path + ".world", world);
		config.set(path + ".worldguard_region", worldguardRegion);
		// Clears the whole subtree first, so an old player-relative entry does not survive when
		// the field is now null or has fewer keys.
		config.set(path + ".player_relative_base", null);
		if (playerRelativeBase != null) {
			playerRelativeBase.saveSettings(config, path + ".player_relative_base");
		}
	}
	
	/**
	 * Places one compass item at the given slot and returns that slot unchanged; the caller
	 * decides the next free slot.
	 */
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItem("location", slot, Mat.COMPASS, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			// Keeps a reference to this outer item so the submenu callbacks can re-set it on the
			// parent GUI and refresh its lore after a change.
			private EditorGUIItem locIcon = this;
			
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				// A new submenu is built on every click, so each item starts from the field values
				// current at that moment.
				EditorGUI settingsGUI = new EditorGUI(Utils.getNewInventoryName(gui.getName(), Utils.unformat(QCLocale.GUI_QUESTCREATOR_LOCATIONNAME.getLine())));
				settingsGUI.setRegularItem(new EditorGUIItemLocation("base", getBase(), true, 0, Mat.COBBLESTONE, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONBASE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, Location value) {
						// Every submenu callback follows the same order: update the field, save
						// the model to disk, then refresh the parent icon so its lore shows the
						// new state.
						setBase(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				// The number editor allows 0 to Double.MAX_VALUE, so the GUI cannot enter the
				// negative radii that would make the setting invalid.
				settingsGUI.setRegularItem(new EditorGUIItemNumber("near", getNear(), 0D, Double.MAX_VALUE, true, 1, Mat.LEATHER_BOOTS, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONNEAR, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, double value) {
						setNear(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				settingsGUI.setRegularItem(new EditorGUIItemNumber("away", getAway(), 0D, Double.MAX_VALUE, true, 2, Mat.LEATHER_BOOTS, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONAWAY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, double value) {
						setAway(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				settingsGUI.setRegularItem(new EditorGUIItemLocation("bound", getBound(), true, 3, Mat.COBBLESTONE, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONBOUND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, Location value) {
						setBound(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				settingsGUI.setRegularItem(new EditorGUIItemText("world", getWorld(), true, 4, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLD, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, String value) {
						setWorld(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				settingsGUI.setRegularItem(new EditorGUIItemText("worldguard_region", getWorldguardRegion(), true, 5, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONWORLDGUARDREGION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, String value) {
						setWorldguardRegion(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				settingsGUI.setRegularItem(new EditorGUIItemPlayerRelativeLocation("player_relative_base", getPlayerRelativeBase(), true, 6, Mat.PLAYER_HEAD, QCLocale.GUI_QUESTCREATOR_EDITORITEMLOCATIONPLAYERRELATIVEBASE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, PlayerRelativeLocation value) {
						setPlayerRelativeBase(value);
						model.saveToDisk();
						gui.setRegularItem(locIcon);
					}
				});
				// Persistent back button in slot 52; it reopens the parent GUI at page 0 and
				// unregisters the submenu, since a fresh one is made on the next click.
				settingsGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
					@Override
					public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
						gui.open(player, 0);
						settingsGUI.unregister();
					}
					
					@Override
					public List<String> getCurrentValue() {
						return null;
					}
				});
				settingsGUI.open(player, 0);
			}
			
			@Override
			public List<String> getCurrentValue() {
				// The lore is filled from getMessageReplacers(), so it shows the detected shape as
				// well as each field value.
				return QCLocale.GUI_QUESTCREATOR_EDITORLOCATIONLORE.getLines(getMessageReplacers());
			}
		});
		return slot;
	}

	public Location getBase() {
		return base;
	}

	public void setBase(Location base) {
		this.base = base;
	}

	public double getNear() {
		return near;
	}

	public void setNear(double near) {
		this.near = near;
	}

	public double getAway() {
		return away;
	}

	public void setAway(double away) {
		this.away = away;
	}

	public Location getBound() {
		return bound;
	}

	public void setBound(Location bound) {
		this.bound = bound;
	}

	public String getWorld() {
		return world;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	public String getWorldguardRegion() {
		return worldguardRegion;
	}

	public void setWorldguardRegion(String worldguardRegion) {
		this.worldguardRegion = worldguardRegion;
	}
	
	public PlayerRelativeLocation getPlayerRelativeBase() {
		return playerRelativeBase;
	}
	
	public void setPlayerRelativeBase(PlayerRelativeLocation playerRelativeBase) {
		this.playerRelativeBase = playerRelativeBase;
	}
	
	public boolean isEmpty() {
		if (base == null && near == 0 && away == 0 && bound == null && world == null && worldguardRegion == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	/**
	 * World-only shape: a world name with no other field set.
	 */
	public boolean isWorld() {
		if (world != null && base == null && near == 0 && away == 0 && bound == null && worldguardRegion == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	/**
	 * Base alone; isValid(Player) treats it as "within 4 blocks of base".
	 */
	public boolean isBase() {
		if (base != null && near == 0 && away == 0 && bound == null && world == null && worldguardRegion == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	/**
	 * Example: base set with near 5 and all else unset matches here; adding away 3 as well matches
	 * no predicate, so isValid() is false.
	 */
	public boolean isBaseWithNear() {
		if (base != null && near > 0 && away == 0 && bound == null && world == null && worldguardRegion == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	public boolean isBaseWithAway() {
		if (base != null && away > 0 && near == 0 && bound == null && world == null && worldguardRegion == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	/**
	 * Also requires both corners to be in the same world, compared by name; corners in different
	 * worlds match no shape.
	 */
	public boolean isBaseWithBound() {
		if (base != null && bound != null && base.getWorld().getName().equals(bound.getWorld().getName()) && near == 0 && away == 0 && world == null && worldguardRegion == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	/**
	 * Needs both the world name and the region, since the region is looked up inside
	 * Bukkit.getWorld(world).
	 */
	public boolean isWorldGuardRegion() {
		if (world != null && worldguardRegion != null && base == null && near == 0 && away == 0 && bound == null && playerRelativeBase == null)
			return true;
		return false;
	}
	
	public boolean isPlayerRelativeBase() {
		if (playerRelativeBase != null && base == null && near == 0 && away == 0 && bound == null && world == null && worldguardRegion == null)
			return true;
		return false;
	}
	
	/**
	 * The region shape only counts as valid while the WorldGuard integration is loaded; without it
	 * such a setting is invalid.
	 */
	public boolean isValid() {
		if (isEmpty() || isWorld() || isBase() || isBaseWithNear() || isBaseWithAway() || isBaseWithBound() || (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) || isPlayerRelativeBase())
			return true;
		return false;
	}
	
	/**
	 * World-only and away shapes are left out because neither gives a bounded area to pick a point
	 * from.
	 */
	public boolean canGetRandom() {
		if (isBase() || isBaseWithNear() || isBaseWithBound() || (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) || isPlayerRelativeBase())
			return true;
		return false;
	}
	
	/**
	 * The player-relative shape is left out, and getClosestLocationFor has no branch for it.
	 */
	public boolean canGetClosest() {
		if (isWorld() || isBase() || isBaseWithNear() || isBaseWithAway() || isBaseWithBound() || (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null))
			return true;
		return false;
	}

	public boolean isValid(Player player) {
		// A null player or an invalid combination fails before any shape check.
		if (player == null || !isValid()) return false;
		if (isEmpty()) {
			return true;
		}
		else if (isWorld()) {
			return player.getWorld().getName().equalsIgnoreCase(world);
		}
		else if (isBase()) {
			double distance = Utils.distance(player.getLocation(), base);
			// A negative result from Utils.distance is treated as failure.
			if (distance < 0) return false;
			// Strict limit: exactly 4 blocks away fails, 3.9 passes.
			return distance < 4;
		}
		else if (isBaseWithNear()) {
			double distance = Utils.distance(player.getLocation(), base);
			// Inclusive radius: with near 5, a distance of exactly 5 passes and 5.01 fails.
			if (distance < 0 || distance > near) return false;
			return true;
		}
		else if (isBaseWithAway()) {
			double distance = Utils.distance(player.getLocation(), base);
			// Inclusive lower bound: with away 10, a distance of 10 passes; a negative distance is
			// always below a positive away and fails.
			if (distance < away) return false;
			return true;
		}
		else if (isBaseWithBound()) {
			return Utils.isLocInArea(player.getLocation(), base, bound);
		}
		else if (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) {
			// The player's world must equal the configured name exactly before the region test
			// runs.
			if (world.equals(player.getWorld().getName()) && QuestCreator.inst().getIntegrationWorldGuard().isLocInRegion(player.getLocation(), Bukkit.getWorld(world), worldguardRegion))
				return true;
			return false;
		}
		// The player-relative shape reaches here and returns false, as this overload has no branch
		// for it.
		return false;
	}
	
	/**
	 * Defaults to requiring exact coordinate equality for base-type shapes.
	 */
	public boolean isValid(Player basePlayer, Location location) {
		return isValid(basePlayer, location, true);
	}
	
	/**
	 * basePlayer is only used for the player-relative shape; the other shapes check the location
	 * alone.
	 */
	public boolean isValid(Player basePlayer, Location location, boolean coordEqualsForBases) {
		if (location == null || !isValid()) return false;
		if (isEmpty()) {
			return true;
		}
		else if (isWorld()) {
			return location.getWorld().getName().equalsIgnoreCase(world);
		}
		else if (isBase()) {
			// With coordEqualsForBases false, the tolerance is under 3 blocks, tighter than the 4
			// blocks used by isValid(Player).
			return coordEqualsForBases ? Utils.coordsEquals(location, base) : (Utils.distance(location, base) < 3);
		}
		else if (isBaseWithNear()) {
			double distance = Utils.distance(location, base);
			if (distance < 0 || distance > near) return false;
			return true;
		}
		else if (isBaseWithAway()) {
			double distance = Utils.distance(location, base);
			if (distance < away) return false;
			return true;
		}
		else if (isBaseWithBound()) {
			return Utils.isLocInArea(location, base, bound);
		}
		else if (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) {
			// Unlike the player overload, no world-name comparison is done before the region test.
			return QuestCreator.inst().getIntegrationWorldGuard().isLocInRegion(location, Bukkit.getWorld(world), worldguardRegion);
		}
		else if (isPlayerRelativeBase() && basePlayer != null) {
			// The relative base is resolved again on each call from the given player's current
			// state.
			Location relativeBase = playerRelativeBase.getFor(basePlayer);
			return coordEqualsForBases ? Utils.coordsEquals(location, relativeBase) : (Utils.distance(location, relativeBase) < 3);
		}
		return false;
	}
	
	public Location getLocationOrRandom(Player basePlayer, Collection<Player> allBasePlayers) {
		if (isBase()) {
			return base;
		}
		else if (isBaseWithNear()) {
			// uniform random point inside the circle of radius "near"
			double angle = Utils.RANDOM.nextDouble() * Math.PI * 2;
			// The square root spreads points evenly over the area, because area grows with the
			// square of the radius; example: near 10 and a draw of 0.25 give radius 5.
			double radius = Math.sqrt(Utils.RANDOM.nextDouble()) * near;
			// The int cast truncates toward zero, so fractional offsets snap to a block column.
			int x = (int) (base.getX() + radius * Math.cos(angle));
			int z = (int) (base.getZ() + radius * Math.sin(angle));
			// Y is taken from the highest block in that column, so the point lands on top of the
			// terrain.
			return base.getWorld().getBlockAt(x, base.getWorld().getHighestBlockYAt(x, z), z).getLocation();
		}
		else if (isBaseWithBound()) {
			// Can return any block in the box, including a random height between the two corners'
			// Y values.
			return getRandomInArea(base, bound);
		}
		else if (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) {
			Pair<Location, Location> bounds = QuestCreator.inst().getIntegrationWorldGuard().getRegionBounds(Bukkit.getWorld(world), worldguardRegion);
			// Null when WorldGuard returns no bounds for that world and region name.
			return bounds == null ? null : getRandomInArea(bounds.getA(), bounds.getB());
		}
		else if (isPlayerRelativeBase() && basePlayer != null && allBasePlayers != null) {
			// If the relative base is marked as random-player, one of all the base players is
			// chosen instead of basePlayer.
			return playerRelativeBase.getFor(playerRelativeBase.isRandomPlayer() ? Utils.randomColl(allBasePlayers) : basePlayer);
		}
		// World-only and away shapes, and a player-relative shape without players, give no
		// location.
		return null;
	}
	
	public Location getLocationCenter(Player basePlayer) {
		if (!isValid()) return null;
		if (isEmpty()) {
			return null;
		}
		else if (isWorld()) {
			World world = Bukkit.getWorld(this.world);
			// Falls back to one block above the highest block at (0, 0) when the world has no
			// spawn location.
			return world.getSpawnLocation() == null ? new Location(world, 0, world.getHighestBlockYAt(0, 0) + 1, 0) : world.getSpawnLocation();
		}
		else if (isBase()) {
			// Base-type shapes return the stored base instance itself, so changing the returned
			// object changes this setting.
			return base;
		}
		else if (isBaseWithNear()) {
			return base;
		}
		else if (isBaseWithAway()) {
			return base;
		}
		else if (isBaseWithBound()) {
			World world = base.getWorld();
			
			double x1 = base.getX();
	        double z1 = base.getZ();
	        double x2 = bound.getX();
	        double z2 = bound.getZ();
	        double minX = Math.min(x1, x2);
	        double maxX = Math.max(x1, x2);
	        double minZ = Math.min(z1, z2);
	        double maxZ = Math.max(z1, z2);
	        
	        // Midpoint of the corners, truncated; example: x 10 and x 20 give x 15.
	        int x = (int) (minX + (maxX - minX) / 2);
	        int z = (int) (minZ + (maxZ - minZ) / 2);
			
			// Y is one above the highest block at the midpoint column, which puts the result on
			// the surface.
			return world.getBlockAt(x, world.getHighestBlockYAt(x, z) + 1, z).getLocation();
		}
		else if (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) {
			Pair<Location, Location> bounds = QuestCreator.inst().getIntegrationWorldGuard().getRegionBounds(Bukkit.getWorld(world), worldguardRegion);
			if (bounds == null) return null;
			Location base = bounds.getA();
			Location bound = bounds.getB();
			// The region's world is taken from its first bound corner.
			World world = base.getWorld();
			
			double x1 = base.getX();
	        double z1 = base.getZ();
	        double x2 = bound.getX();
	        double z2 = bound.getZ();
	        double minX = Math.min(x1, x2);
	        double maxX = Math.max(x1, x2);
	        double minZ = Math.min(z1, z2);
	        double maxZ = Math.max(z1, z2);
	        
	        int x = (int) (minX + (maxX - minX) / 2);
	        int z = (int) (minZ + (maxZ - minZ) / 2);
	        
			return world.getBlockAt(x, world.getHighestBlockYAt(x, z) + 1, z).getLocation();
		}
		else if (isPlayerRelativeBase() && basePlayer != null) {
			return playerRelativeBase.getFor(basePlayer);
		}
		return null;
	}
	
	/**
	 * basePlayer is used without a null check, so callers must pass a player.
	 */
	public Location getClosestLocationFor(Player basePlayer) {
		if (!canGetClosest()) return null;
		if (isWorld()) {
			World world = Bukkit.getWorld(this.world);
			// Inside the configured world the player is already at the closest point, so their own
			// location is returned; in another world, null.
			return world.equals(basePlayer.getWorld()) ? basePlayer.getLocation() : null;
		}
		else if (isBase()) {
			return base;
		}
		else if (isBaseWithNear()) {
			Location loc = basePlayer.getLocation();
			// Returns the point on the near-radius sphere in the player's direction, even when the
			// player is already inside it; Y is included in the projection.
			return getClosestCircleEdgePoint(base, near, loc);
		}
		else if (isBaseWithAway()) {
			Location loc = basePlayer.getLocation();
			// Uses the away radius in the same way, giving the nearest point at which the away
			// condition is met.
			return getClosestCircleEdgePoint(base, away, loc);
		}
		else if (isBaseWithBound()) {
			World world = base.getWorld();
			
			double x1 = base.getX();
	        double z1 = base.getZ();
	        double x2 = bound.getX();
	        double z2 = bound.getZ();
	        double minX = Math.min(x1, x2);
	        double maxX = Math.max(x1, x2);
	        double minZ = Math.min(z1, z2);
	        double maxZ = Math.max(z1, z2);
	        
	        int x = (int) (minX + (maxX - minX) / 2);
	        int z = (int) (minZ + (maxZ - minZ) / 2);
			
			// For a box or region this returns the surface center, not the nearest edge of the
			// area.
			return world.getBlockAt(x, world.getHighestBlockYAt(x, z) + 1, z).getLocation();
		}
		else if (isWorldGuardRegion() && QuestCreator.inst().getIntegrationWorldGuard() != null) {
			Pair<Location, Location> bounds = QuestCreator.inst().getIntegrationWorldGuard().getRegionBounds(Bukkit.getWorld(world), worldguardRegion);
			if (bounds == null) return null;
			Location base = bounds.getA();
			Location bound = bounds.getB();
			World world = base.getWorld();
			
			double x1 = base.getX();
	        double z1 = base.getZ();
	        double x2 = bound.getX();
	        double z2 = bound.getZ();
	        double minX = Math.min(x1, x2);
	        double maxX = Math.max(x1, x2);
	        double minZ = Math.min(z1, z2);
	        double maxZ = Math.max(z1, z2);
	        
	        int x = (int) (minX + (maxX - minX) / 2);
	        int z = (int) (minZ + (maxZ - minZ) / 2);
	        
			return world.getBlockAt(x, world.getHighestBlockYAt(x, z) + 1, z).getLocation();
		}
		return null;
	}

	/**
	 * Returns -1 when no closest point exists, for example for a player-relative setting or a
	 * world-only setting in another world; example: near 10 with the player 25 blocks from base
	 * (same Y) gives 15.
	 */
	public double getRemainingDistanceFor(Player basePlayer) {
		Location closest = getClosestLocationFor(basePlayer);
		if (closest == null)
			return -1;
		return Utils.distance(closest, basePlayer.getLocation());
	}
	
	/**
	 * Returns alternating placeholder/value pairs; unset fields become "/".
	 */
	public Object[] getMessageReplacers() {
		String detectedSettings = "";
		if (isEmpty()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONEMPTY.getLine();
		}
		else if (isWorld()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONWORLD.getLine();
		}
		else if (isBase()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONBASE.getLine();
		}
		else if (isBaseWithNear()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONBASENEAR.getLine();
		}
		else if (isBaseWithAway()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONBASEAWAY.getLine();
		}
		else if (isBaseWithBound()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONBASEBOUND.getLine();
		}
		else if (isWorldGuardRegion()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONWORLDGUARDREGION.getLine();
		}
		else if (isPlayerRelativeBase()) {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONPLAYERRELATIVEBASE.getLine();
		}
		else {
			detectedSettings = QCLocale.MISC_QUESTCREATOR_LOCATIONINVALID.getLine();
		}
		// player_relative_base is given null rather than "/" when unset.
		return new Object[] { 
				"{base}", base == null ? "/" : Utils.serializeWXYZLocation(base),
				"{near}", near <= 0 ? "/" : Utils.round(near),
				"{away}", away <= 0 ? "/" : Utils.round(away),
				"{bound}", bound == null ? "/" : Utils.serializeWXYZLocation(bound),
				"{world}", world == null ? "/" : world,
				"{worldguard_region}", worldguardRegion == null ? "/" : worldguardRegion,
				"{player_relative_base}", playerRelativeBase == null ? null : playerRelativeBase.toString(),
				"{detected_settings}", detectedSettings
				};
	}
	
	@Override
	public LocationSetting clone() {
		return new LocationSetting(
				base == null ? null : base.clone(),
				near,
				away,
				bound == null ? null : bound.clone(),
				world,
				worldguardRegion,
				playerRelativeBase);
	}
	
	/**
	 * Corners may be given in any order; min/max sorting gives the box, and the result uses p1's
	 * world.
	 */
	private static Location getRandomInArea(Location p1, Location p2) {
		double x1 = p1.getX();
		double y1 = p1.getY();
		double z1 = p1.getZ();
		double x2 = p2.getX();
		double y2 = p2.getY();
		double z2 = p2.getZ();
		double minX = Math.min(x1, x2);
		double maxX = Math.max(x1, x2);
		double minY = Math.min(y1, y2);
		double maxY = Math.max(y1, y2);
		double minZ = Math.min(z1, z2);
		double maxZ = Math.max(z1, z2);
		return p1.getWorld().getBlockAt((int) Utils.randomDouble(minX, maxX), (int) Utils.randomDouble(minY, maxY), (int) Utils.randomDouble(minZ, maxZ)).getLocation();
	}
	
	/**
	 * Projects loc onto the sphere around center: example: center (0,0,0), radius 10 and loc
	 * (30,0,40) give dist 50 and the point (6,0,8).
	 */
	private static Location getClosestCircleEdgePoint(Location center, double radius, Location loc) {
		double dist = Math.sqrt(Math.pow(center.getX() - loc.getX(), 2) + Math.pow(center.getY() - loc.getY(), 2) + Math.pow(center.getZ() - loc.getZ(), 2));
		double x = center.getX() + radius * ((loc.getX() - center.getX()) / dist);
		double y = center.getY() + radius * ((loc.getY() - center.getY()) / dist);
		double z = center.getZ() + radius * ((loc.getZ() - center.getZ()) / dist);
		return new Location(loc.getWorld(), x, y, z);
	}

}
