/*
 * Keeps a registry of quest object kinds. Each kind pairs an upper-case id with the QObject class
 * to build, a category, a supported server-version range and a list of plugins that must be
 * enabled. Every public constant registers itself during class initialization through
 * registerType, which stores the new type in the model manager's id-keyed map; getType, getTypes
 * and unregister then read or change that same shared map. createNew is the factory path: it
 * rejects the type when the running server version or the required plugins do not fit, otherwise
 * builds the object reflectively, optionally loads its settings from a YAML section, and reports
 * the outcome through a LoadResult. Equality and hashing depend on the id alone, ignoring case.
 */
package be.galribex.questcreator.model.object;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.ServerVersion;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.object.type.ObjectConditions;
import be.galribex.questcreator.model.object.type.ObjectDiverge;
import be.galribex.questcreator.model.object.type.ObjectGroup;
import be.galribex.questcreator.model.object.type.ObjectNoAction;
import be.galribex.questcreator.model.object.type.ObjectRandom;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerAchievementAward;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBedEnter;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBedLeave;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBlockBreak;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBlockFire;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBlockInteract;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBlockPlace;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBucketFill;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerButtonClick;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerChat;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerContainerManipulate;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerDie;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerElytraLand;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerFish;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerFrostWalker;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerHealthGain;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerItemConsume;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerItemCraft;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerItemDrop;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerItemEnchant;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerItemFurnaceExtract;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerItemPickup;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerJump;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerJumpHorse;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerLeverClick;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerMobDismount;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerMobKill;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerMobMount;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerMobShear;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerMobTame;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerPlayerKill;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerPortalEnter;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerPortalExit;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerPotionThrow;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerPressurePlateEnable;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerProjectileShoot;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerSneak;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerSneakToggle;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerVehicleEnter;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerVehicleExit;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerWait;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerWalk;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerWalkDistance;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerXpBottleThrow;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerXpGain;
import be.galribex.questcreator.model.object.type.server.ObjectServerAchievementGive;
import be.galribex.questcreator.model.object.type.server.ObjectServerActionList;
import be.galribex.questcreator.model.object.type.server.ObjectServerActionbarSend;
import be.galribex.questcreator.model.object.type.server.ObjectServerBlockPlace;
import be.galribex.questcreator.model.object.type.server.ObjectServerBranchesActions;
import be.galribex.questcreator.model.object.type.server.ObjectServerCameraModeToggle;
import be.galribex.questcreator.model.object.type.server.ObjectServerCheckpointCreate;
import be.galribex.questcreator.model.object.type.server.ObjectServerCheckpointRestart;
import be.galribex.questcreator.model.object.type.server.ObjectServerCommandsPerform;
import be.galribex.questcreator.model.object.type.server.ObjectServerExplosionCreate;
import be.galribex.questcreator.model.object.type.server.ObjectServerFireworkSpawn;
import be.galribex.questcreator.model.object.type.server.ObjectServerHeroesXpChange;
import be.galribex.questcreator.model.object.type.server.ObjectServerItemsDrop;
import be.galribex.questcreator.model.object.type.server.ObjectServerItemsGive;
import be.galribex.questcreator.model.object.type.server.ObjectServerItemsRemove;
import be.galribex.questcreator.model.object.type.server.ObjectServerJournalEntryAdd;
import be.galribex.questcreator.model.object.type.server.ObjectServerJournalEntryRemove;
import be.galribex.questcreator.model.object.type.server.ObjectServerLightningStrike;
import be.galribex.questcreator.model.object.type.server.ObjectServerMobKill;
import be.galribex.questcreator.model.object.type.server.ObjectServerMobSpawn;
import be.galribex.questcreator.model.object.type.server.ObjectServerMobTeleport;
import be.galribex.questcreator.model.object.type.server.ObjectServerMoneyChange;
import be.galribex.questcreator.model.object.type.server.ObjectServerParticlesDisplay;
import be.galribex.questcreator.model.object.type.server.ObjectServerPlayerClear;
import be.galribex.questcreator.model.object.type.server.ObjectServerPlayerDamage;
import be.galribex.questcreator.model.object.type.server.ObjectServerPlayerEffectsGive;
import be.galribex.questcreator.model.object.type.server.ObjectServerPlayerEffectsRemove;
import be.galribex.questcreator.model.object.type.server.ObjectServerPlayerTeleport;
import be.galribex.questcreator.model.object.type.server.ObjectServerTabChange;
import be.galribex.questcreator.model.object.type.server.ObjectServerTitleSend;
import be.galribex.questcreator.model.object.type.server.ObjectServerVariableChange;
import be.galribex.questcreator.model.object.type.server.ObjectServerXpChange;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Instances are only made through the private constructor called by registerType. Every constant
 * below calls QuestCreator.inst().getModelManager() while the class initializes, so the first use
 * of ObjectType must come after the plugin instance and its model manager are available.
 */
public final class ObjectType {

	/**
	 * The PLAYER category is what isPlayerRunObject tests for; otherwise a category is only
	 * carried and exposed through getCategory.
	 */
	public enum Category {
		SPECIAL, PLAYER, SERVER;
	}

	// Special types
	public final static ObjectType CONDITIONS = registerType("CONDITIONS", ObjectConditions.class, Category.SPECIAL);
	/**
	 * A three-argument call resolves to the non-varargs overload, which Java prefers over the
	 * varargs ones. These constants therefore get the default range, from
	 * ServerVersion.UNSUPPORTED to MC_1_13_2, and no required plugins.
	 */
	public final static ObjectType DIVERGE = registerType("DIVERGE", ObjectDiverge.class, Category.SPECIAL);
	public final static ObjectType GROUP = registerType("GROUP", ObjectGroup.class, Category.SPECIAL);
	public final static ObjectType NO_ACTION = registerType("NO_ACTION", ObjectNoAction.class, Category.SPECIAL);
	public final static ObjectType RANDOM = registerType("RANDOM", ObjectRandom.class, Category.SPECIAL);

	// Player types
	public final static ObjectType PLAYER_ACHIEVEMENT_AWARD = registerType("PLAYER_ACHIEVEMENT_AWARD", ObjectPlayerAchievementAward.class, Category.PLAYER);
	public final static ObjectType PLAYER_BED_ENTER = registerType("PLAYER_BED_ENTER", ObjectPlayerBedEnter.class, Category.PLAYER);
	public final static ObjectType PLAYER_BED_LEAVE = registerType("PLAYER_BED_LEAVE", ObjectPlayerBedLeave.class, Category.PLAYER);
	public final static ObjectType PLAYER_BLOCK_BREAK = registerType("PLAYER_BLOCK_BREAK", ObjectPlayerBlockBreak.class, Category.PLAYER);
	public final static ObjectType PLAYER_BLOCK_FIRE = registerType("PLAYER_BLOCK_FIRE", ObjectPlayerBlockFire.class, Category.PLAYER);
	public final static ObjectType PLAYER_BLOCK_INTERACT = registerType("PLAYER_BLOCK_INTERACT", ObjectPlayerBlockInteract.class, Category.PLAYER);
	public final static ObjectType PLAYER_BLOCK_PLACE = registerType("PLAYER_BLOCK_PLACE", ObjectPlayerBlockPlace.class, Category.PLAYER);
	public final static ObjectType PLAYER_BUCKET_FILL = registerType("PLAYER_BUCKET_FILL", ObjectPlayerBucketFill.class, Category.PLAYER);
	public final static ObjectType PLAYER_BUTTON_CLICK = registerType("PLAYER_BUTTON_CLICK", ObjectPlayerButtonClick.class, Category.PLAYER);
	public final static ObjectType PLAYER_CHAT = registerType("PLAYER_CHAT", ObjectPlayerChat.class, Category.PLAYER);
	public final static ObjectType PLAYER_CONTAINER_MANIPULATE = registerType("PLAYER_CONTAINER_MANIPULATE", ObjectPlayerContainerManipulate.class, Category.PLAYER);
	public final static ObjectType PLAYER_DIE = registerType("PLAYER_DIE", ObjectPlayerDie.class, Category.PLAYER);
	/**
	 * Passing a ServerVersion as the fourth argument selects the overload that takes a minVersion
	 * and an empty plugin list. This type keeps the default upper bound MC_1_13_2, and createNew
	 * refuses it on a server whose version is less than MC_1_9.
	 */
	public final static ObjectType PLAYER_ELYTRA_LAND = registerType("PLAYER_ELYTRA_LAND", ObjectPlayerElytraLand.class, Category.PLAYER, ServerVersion.MC_1_9);
	public final static ObjectType PLAYER_FISH = registerType("PLAYER_FISH", ObjectPlayerFish.class, Category.PLAYER);
	public final static ObjectType PLAYER_FROST_WALKER = registerType("PLAYER_FROST_WALKER", ObjectPlayerFrostWalker.class, Category.PLAYER, ServerVersion.MC_1_9);
	public final static ObjectType PLAYER_HEALTH_GAIN = registerType("PLAYER_HEALTH_GAIN", ObjectPlayerHealthGain.class, Category.PLAYER);
	public final static ObjectType PLAYER_ITEM_CONSUME = registerType("PLAYER_ITEM_CONSUME", ObjectPlayerItemConsume.class, Category.PLAYER);
	public final static ObjectType PLAYER_ITEM_CRAFT = registerType("PLAYER_ITEM_CRAFT", ObjectPlayerItemCraft.class, Category.PLAYER);
	public final static ObjectType PLAYER_ITEM_DROP = registerType("PLAYER_ITEM_DROP", ObjectPlayerItemDrop.class, Category.PLAYER);
	public final static ObjectType PLAYER_ITEM_ENCHANT = registerType("PLAYER_ITEM_ENCHANT", ObjectPlayerItemEnchant.class, Category.PLAYER);
	public final static ObjectType PLAYER_ITEM_FURNACE_EXTRACT = registerType("PLAYER_ITEM_FURNACE_EXTRACT", ObjectPlayerItemFurnaceExtract.class, Category.PLAYER);
	public final static ObjectType PLAYER_ITEM_PICKUP = registerType("PLAYER_ITEM_PICKUP", ObjectPlayerItemPickup.class, Category.PLAYER);
	public final static ObjectType PLAYER_JUMP = registerType("PLAYER_JUMP", ObjectPlayerJump.class, Category.PLAYER);
	public final static ObjectType PLAYER_JUMP_HORSE = registerType("PLAYER_JUMP_HORSE", ObjectPlayerJumpHorse.class, Category.PLAYER, ServerVersion.MC_1_9);
	public final static ObjectType PLAYER_LEVER_CLICK = registerType("PLAYER_LEVER_CLICK", ObjectPlayerLeverClick.class, Category.PLAYER);
	public final static ObjectType PLAYER_MOB_DISMOUNT = registerType("PLAYER_MOB_DISMOUNT", ObjectPlayerMobDismount.class, Category.PLAYER);
	public final static ObjectType PLAYER_MOB_KILL = registerType("PLAYER_MOB_KILL", ObjectPlayerMobKill.class, Category.PLAYER);
	public final static ObjectType PLAYER_MOB_MOUNT = registerType("PLAYER_MOB_MOUNT", ObjectPlayerMobMount.class, Category.PLAYER);
	public final static ObjectType PLAYER_MOB_SHEAR = registerType("PLAYER_MOB_SHEAR", ObjectPlayerMobShear.class, Category.PLAYER);
	public final static ObjectType PLAYER_MOB_TAME = registerType("PLAYER_MOB_TAME", ObjectPlayerMobTame.class, Category.PLAYER);
	public final static ObjectType PLAYER_PLAYER_KILL = registerType("PLAYER_PLAYER_KILL", ObjectPlayerPlayerKill.class, Category.PLAYER);
	public final static ObjectType PLAYER_PORTAL_ENTER = registerType("PLAYER_PORTAL_ENTER", ObjectPlayerPortalEnter.class, Category.PLAYER);
	public final static ObjectType PLAYER_PORTAL_EXIT = registerType("PLAYER_PORTAL_EXIT", ObjectPlayerPortalExit.class, Category.PLAYER);
	public final static ObjectType PLAYER_POTION_THROW = registerType("PLAYER_POTION_THROW", ObjectPlayerPotionThrow.class, Category.PLAYER);
	public final static ObjectType PLAYER_PRESSURE_PLATE_ENABLE = registerType("PLAYER_PRESSURE_PLATE_ENABLE", ObjectPlayerPressurePlateEnable.class, Category.PLAYER);
	public final static ObjectType PLAYER_PROJECTILE_SHOOT = registerType("PLAYER_PROJECTILE_SHOOT", ObjectPlayerProjectileShoot.class, Category.PLAYER);
	public final static ObjectType PLAYER_SNEAK = registerType("PLAYER_SNEAK", ObjectPlayerSneak.class, Category.PLAYER);
	public final static ObjectType PLAYER_SNEAK_TOGGLE = registerType("PLAYER_SNEAK_TOGGLE", ObjectPlayerSneakToggle.class, Category.PLAYER);
	public final static ObjectType PLAYER_VEHICLE_ENTER = registerType("PLAYER_VEHICLE_ENTER", ObjectPlayerVehicleEnter.class, Category.PLAYER);
	public final static ObjectType PLAYER_VEHICLE_EXIT = registerType("PLAYER_VEHICLE_EXIT", ObjectPlayerVehicleExit.class, Category.PLAYER);
	public final static ObjectType PLAYER_WAIT = registerType("PLAYER_WAIT", ObjectPlayerWait.class, Category.PLAYER);
	public final static ObjectType PLAYER_WALK = registerType("PLAYER_WALK", ObjectPlayerWalk.class, Category.PLAYER);
	public final static ObjectType PLAYER_WALK_DISTANCE = registerType("PLAYER_WALK_DISTANCE", ObjectPlayerWalkDistance.class, Category.PLAYER);
	public final static ObjectType PLAYER_XP_BOTTLE_THROW = registerType("PLAYER_XP_BOTTLE_THROW", ObjectPlayerXpBottleThrow.class, Category.PLAYER);
	public final static ObjectType PLAYER_XP_GAIN = registerType("PLAYER_XP_GAIN", ObjectPlayerXpGain.class, Category.PLAYER);

	// Server types
	public final static ObjectType SERVER_ACHIEVEMENT_GIVE = registerType("SERVER_ACHIEVEMENT_GIVE", ObjectServerAchievementGive.class, Category.SERVER);
	public final static ObjectType SERVER_ACTIONBAR_SEND = registerType("SERVER_ACTIONBAR_SEND", ObjectServerActionbarSend.class, Category.SERVER);
	public final static ObjectType SERVER_ACTION_LIST = registerType("SERVER_ACTION_LIST", ObjectServerActionList.class, Category.SERVER);
	public final static ObjectType SERVER_BLOCK_PLACE = registerType("SERVER_BLOCK_PLACE", ObjectServerBlockPlace.class, Category.SERVER);
	public final static ObjectType SERVER_BRANCHES_ACTIONS = registerType("SERVER_BRANCHES_ACTIONS", ObjectServerBranchesActions.class, Category.SERVER);
	public final static ObjectType SERVER_CAMERA_MODE_TOGGLE = registerType("SERVER_CAMERA_MODE_TOGGLE", ObjectServerCameraModeToggle.class, Category.SERVER);
	public final static ObjectType SERVER_CHECKPOINT_CREATE = registerType("SERVER_CHECKPOINT_CREATE", ObjectServerCheckpointCreate.class, Category.SERVER);
	public final static ObjectType SERVER_CHECKPOINT_RESTART = registerType("SERVER_CHECKPOINT_RESTART", ObjectServerCheckpointRestart.class, Category.SERVER);
	public final static ObjectType SERVER_COMMANDS_PERFORM = registerType("SERVER_COMMANDS_PERFORM", ObjectServerCommandsPerform.class, Category.SERVER);
	public final static ObjectType SERVER_EXPLOSION_CREATE = registerType("SERVER_EXPLOSION_CREATE", ObjectServerExplosionCreate.class, Category.SERVER);
	public final static ObjectType SERVER_FIREWORK_SPAWN = registerType("SERVER_FIREWORK_SPAWN", ObjectServerFireworkSpawn.class, Category.SERVER);
	/**
	 * A bare string as the fourth argument selects the String... overload, so the version range
	 * stays at the defaults. createNew additionally fails unless a plugin named Heroes is enabled.
	 */
	public final static ObjectType SERVER_HEROES_XP_CHANGE = registerType("SERVER_HEROES_XP_CHANGE", ObjectServerHeroesXpChange.class, Category.SERVER, "Heroes");
	public final static ObjectType SERVER_ITEMS_DROP = registerType("SERVER_ITEMS_DROP", ObjectServerItemsDrop.class, Category.SERVER);
	public final static ObjectType SERVER_ITEMS_GIVE = registerType("SERVER_ITEMS_GIVE", ObjectServerItemsGive.class, Category.SERVER);
	public final static ObjectType SERVER_ITEMS_REMOVE = registerType("SERVER_ITEMS_REMOVE", ObjectServerItemsRemove.class, Category.SERVER);
	public final static ObjectType SERVER_JOURNAL_ENTRY_ADD = registerType("SERVER_JOURNAL_ENTRY_ADD", ObjectServerJournalEntryAdd.class, Category.SERVER);
	public final static ObjectType SERVER_JOURNAL_ENTRY_REMOVE = registerType("SERVER_JOURNAL_ENTRY_REMOVE", ObjectServerJournalEntryRemove.class, Category.SERVER);
	public final static ObjectType SERVER_LIGHTNING_STRIKE = registerType("SERVER_LIGHTNING_STRIKE", ObjectServerLightningStrike.class, Category.SERVER);
	public final static ObjectType SERVER_MOB_KILL = registerType("SERVER_MOB_KILL", ObjectServerMobKill.class, Category.SERVER);
	public final static ObjectType SERVER_MOB_SPAWN = registerType("SERVER_MOB_SPAWN", ObjectServerMobSpawn.class, Category.SERVER);
	public final static ObjectType SERVER_MOB_TELEPORT = registerType("SERVER_MOB_TELEPORT", ObjectServerMobTeleport.class, Category.SERVER);
	public final static ObjectType SERVER_MONEY_CHANGE = registerType("SERVER_MONEY_CHANGE", ObjectServerMoneyChange.class, Category.SERVER);
	public final static ObjectType SERVER_PARTICLES_DISPLAY = registerType("SERVER_PARTICLES_DISPLAY", ObjectServerParticlesDisplay.class, Category.SERVER);
	public final static ObjectType SERVER_PLAYER_CLEAR = registerType("SERVER_PLAYER_CLEAR", ObjectServerPlayerClear.class, Category.SERVER);
	public final static ObjectType SERVER_PLAYER_DAMAGE = registerType("SERVER_PLAYER_DAMAGE", ObjectServerPlayerDamage.class, Category.SERVER);
	public final static ObjectType SERVER_PLAYER_EFFECTS_GIVE = registerType("SERVER_PLAYER_EFFECTS_GIVE", ObjectServerPlayerEffectsGive.class, Category.SERVER);
	public final static ObjectType SERVER_PLAYER_EFFECTS_REMOVE = registerType("SERVER_PLAYER_EFFECTS_REMOVE", ObjectServerPlayerEffectsRemove.class, Category.SERVER);
	public final static ObjectType SERVER_PLAYER_TELEPORT = registerType("SERVER_PLAYER_TELEPORT", ObjectServerPlayerTeleport.class, Category.SERVER);
	public final static ObjectType SERVER_TAB_CHANGE = registerType("SERVER_TAB_CHANGE", ObjectServerTabChange.class, Category.SERVER);
	public final static ObjectType SERVER_TITLE_SEND = registerType("SERVER_TITLE_SEND", ObjectServerTitleSend.class, Category.SERVER);
	public final static ObjectType SERVER_VARIABLE_CHANGE = registerType("SERVER_VARIABLE_CHANGE", ObjectServerVariableChange.class, Category.SERVER);
	public final static ObjectType SERVER_XP_CHANGE = registerType("SERVER_XP_CHANGE", ObjectServerXpChange.class, Category.SERVER);

	/**
	 * Upper case whenever the instance comes from registerType, because that method converts the
	 * id before calling the constructor; the same string is the key in the registry map.
	 */
	private String id;
	/**
	 * The class must declare a public constructor taking a single String, because createNew looks
	 * it up with getConstructor(String.class). Without one, every createNew call for this type
	 * ends in the catch branch with the generic error.
	 */
	private Class<? extends QObject> clazz;
	private Category category;
	/**
	 * createNew rejects servers whose version is less than this bound, so a server exactly at
	 * minVersion is accepted.
	 */
	private ServerVersion minVersion;
	/**
	 * createNew rejects servers whose version is greater than this bound, so a server exactly at
	 * maxVersion is accepted.
	 */
	private ServerVersion maxVersion;
	/**
	 * Plugin names checked one by one with Utils.isPluginEnabled in createNew; an empty list means
	 * no plugin check at all.
	 */
	private List<String> requiredPlugins;

	/**
	 * Applies both default bounds and passes on an empty varargs array, so the type needs no
	 * plugins.
	 */
	public static ObjectType registerType(String id, Class<? extends QObject> classz, Category category) {
		return ObjectType.registerType(id, classz, category, ServerVersion.UNSUPPORTED, ServerVersion.MC_1_13_2);
	}

	/**
	 * Keeps the default version range and records the given plugin names; with no names this
	 * behaves like the three-argument overload.
	 */
	public static ObjectType registerType(String id, Class<? extends QObject> classz, Category category, String... requiredPlugins) {
		return ObjectType.registerType(id, classz, category, ServerVersion.UNSUPPORTED, ServerVersion.MC_1_13_2, requiredPlugins);
	}

	/**
	 * Only the upper bound is defaulted to MC_1_13_2. A call that gives a version and no names
	 * ends up with an empty plugin list.
	 */
	public static ObjectType registerType(String id, Class<? extends QObject> classz, Category category, ServerVersion minVersion, String... requiredPlugins) {
		return ObjectType.registerType(id, classz, category, minVersion, ServerVersion.MC_1_13_2, requiredPlugins);
	}

	/**
	 * Central registration used by all the other overloads. The id is upper-cased, a new instance
	 * is built and stored in the shared map, and that instance is returned. Registering an id that
	 * already exists replaces the earlier map entry, as with any Map put. For example,
	 * registerType("player_chat", ...) is stored under "PLAYER_CHAT" and displaces the PLAYER_CHAT
	 * constant from the map, while the static field still refers to the old instance.
	 */
	public static ObjectType registerType(String id, Class<? extends QObject> classz, Category category, ServerVersion minVersion, ServerVersion maxVersion, String... requiredPlugins) {
		// Upper-casing here, together with the upper-casing in getType and unregister, is what
		// lets callers use any casing of the id.
		id = id.toUpperCase();
		ObjectType type = new ObjectType(id, classz, category, minVersion, maxVersion, requiredPlugins);
		// Registration is a side effect on state owned by the model manager, so every ObjectType
		// created here is visible to getType and getTypes at once.
		QuestCreator.inst().getModelManager().getQuestObjectTypes().put(id, type);
		return type;
	}

	/**
	 * Looks the id up case-insensitively by upper-casing it first. An id that was never
	 * registered, or was unregistered, gives null as with any Map get. A null id throws
	 * NullPointerException from toUpperCase.
	 */
	public static ObjectType getType(String id) {
		return QuestCreator.inst().getModelManager().getQuestObjectTypes().get(id.toUpperCase());
	}
	
	/**
	 * Builds a list from the registry's current values, so it includes types registered after
	 * class initialization and leaves out unregistered ones.
	 */
	public static List<ObjectType> getTypes() {
		return Utils.asList(QuestCreator.inst().getModelManager().getQuestObjectTypes().values());
	}

	/**
	 * Private so that every instance goes through registerType and is therefore placed in the
	 * registry.
	 */
	private ObjectType(String id, Class<? extends QObject> clazz, Category category, ServerVersion minVersion, ServerVersion maxVersion, String... requiredPlugins) {
		this.id = id;
		this.clazz = clazz;
		this.category = category;
		this.minVersion = minVersion;
		this.maxVersion = maxVersion;
		// A null array only arrives when a caller passes null explicitly for the varargs
		// parameter. Omitted varargs produce an empty array, so both cases end up as an empty list
		// and createNew's plugin loop simply does nothing.
		this.requiredPlugins = requiredPlugins == null ? Utils.emptyList() : Utils.asList(requiredPlugins);
	}
	
	public String getId() {
		return id;
	}

	public Class<? extends QObject> getObjectClass() {
		return clazz;
	}
	
	public Category getCategory() {
		return category;
	}
	
	/**
	 * True for every PLAYER type and also for DIVERGE, whose category is SPECIAL. The DIVERGE test
	 * goes through equals, so it matches any type whose id is DIVERGE in any casing, including a
	 * re-registered instance.
	 */
	public boolean isPlayerRunObject() {
		if (category.equals(Category.PLAYER) || equals(DIVERGE)) {
			return true;
		} else {
			return false;
		}
	}
	
	public ServerVersion getMinVersion() {
		return minVersion;
	}
	
	public ServerVersion getMaxVersion() {
		return maxVersion;
	}
	
	public List<String> getRequiredPlugins() {
		return requiredPlugins;
	}
	
	/**
	 * Removes the map entry under this id, so getType no longer finds it. Any static constant
	 * pointing at this instance is left as it is. The method returns null in every case.
	 */
	public ObjectType unregister() {
		QuestCreator.inst().getModelManager().getQuestObjectTypes().remove(id.toUpperCase());
		return null;
	}
	
	/**
	 * Creates the object without loading settings, because config and path are passed as null and
	 * loadGoto as false.
	 */
	public LoadResult<QObject> createNew(String objectId) {
		return createNew(objectId, false, null, null);
	}
	
	/**
	 * Forwards loadGoto, but settings are only loaded when both config and path are given, so with
	 * the nulls passed here loadGoto has no effect.
	 */
	public LoadResult<QObject> createNew(String objectId, boolean loadGoto) {
		return createNew(objectId, loadGoto, null, null);
	}
	
	/**
	 * Checks run in a fixed order: minimum version, maximum version, each required plugin, and
	 * then instantiation. The first failing check returns an error result without building
	 * anything. Every path creates its own LoadResult labelled "object " followed by the object
	 * id.
	 */
	public LoadResult<QObject> createNew(String objectId, boolean loadGoto, YMLConfiguration config, String path) {
		// Check version
		if (ServerVersion.CURRENT.isLessThan(getMinVersion())) {
			LoadResult<QObject> result = new LoadResult<>("object " + objectId);
			return result.setError("object type '" + getId() + "' requires at least server version " + getMinVersion().getName() + " (this server is running " + ServerVersion.CURRENT.getName() + ")");
		} else if (ServerVersion.CURRENT.isGreaterThan(getMaxVersion())) {
			LoadResult<QObject> result = new LoadResult<>("object " + objectId);
			return result.setError("object type '" + getId() + "' supports maximum server version " + getMaxVersion().getName() + " (this server is running " + ServerVersion.CURRENT.getName() + ")");
		}
		// Check plugins
		for (String requiredPlugin : getRequiredPlugins()) {
			if (!Utils.isPluginEnabled(requiredPlugin)) {
				LoadResult<QObject> result = new LoadResult<>("object " + objectId);
				return result.setError("object type '" + getId() + "' requires plugin " + requiredPlugin + " to be fully enabled");
			}
		}
		// Instanciate
		try {
			// Reflection needs the public one-String constructor described at the clazz field. A
			// missing constructor throws NoSuchMethodException, which the catch below turns into
			// an error result.
			Constructor<? extends QObject> constructor = getObjectClass().getConstructor(String.class);
			QObject object = constructor.newInstance(objectId);
			// setResult is called before any settings are loaded, so the result carries the object
			// even if loadSettings later records a problem on it.
			LoadResult<QObject> result = new LoadResult<>("object " + objectId);
			result.setResult(object);
			// Both config and path must be non-null for settings to load. Giving only one of them
			// silently skips loading and leaves the object with whatever its constructor set.
			if (config != null && path != null) {
				object.loadSettings(config, path, loadGoto, result);
			}
			// This runs after loadSettings, so it sees the object ids read from the configuration.
			// For example, a group with id "g1" whose ids include "g1" gets an error. The
			// comparison uses contains, so it is case-sensitive and only catches direct
			// self-reference.
			if (object instanceof ObjectGroup) {
				ObjectGroup objectGroup = (ObjectGroup)object;
				if (objectGroup.getObjectsIds().contains(objectId)) {
					// The error is added to the same result that already holds the object, and the
					// method still returns that result.
					result.setError("a group can't contain itself");
				}
			}
			return result;
		} catch (Throwable ex) {
			ex.printStackTrace();
			LoadResult<QObject> result = new LoadResult<>("object " + objectId);
			return result.setError("an unknown error occured while trying to instanciate object " + getObjectClass().getSimpleName() + " (see above)");
		}
	}

	/**
	 * Two types are equal when the other value is an ObjectType whose id matches ignoring case.
	 * Category, class and version bounds play no part, so a re-registered instance equals the
	 * constant it replaced.
	 */
	@Override
	public boolean equals(Object other) {
		if (!Utils.instanceOf(other, ObjectType.class) || !getId().equalsIgnoreCase(((ObjectType)other).getId())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Upper-casing before hashing keeps the hash consistent with the case-insensitive equals, for
	 * example "diverge" and "DIVERGE" hash alike.
	 */
	@Override
	public int hashCode() {
		return getId().toUpperCase().hashCode();
	}

	/**
	 * Returns the bare id, so string concatenation and logging show the upper-case id.
	 */
	@Override
	public String toString() {
		return getId();
	}

}
