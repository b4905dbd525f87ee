/*
 * Registers five SkillAPI condition types and seven SkillAPI object types, keeping each returned
 * handle in a public field. It then registers an EventsSkillAPI listener with Bukkit under the
 * QuestCreator plugin and hands this instance to QuestCreator. disable undoes the same steps in
 * order: it unregisters every type, removes the listener from all handler lists and clears the
 * QuestCreator reference. disable dereferences every handle without checking it, so it must only
 * follow an enable that completed.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.model.object.ObjectType;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class SkillAPIIntegration extends PluginIntegration {

	/**
	 * Condition handles are null until enable assigns them. disable replaces each one with
	 * whatever unregister returns, and they are readable through the instance passed to
	 * setIntegrationSkillAPI.
	 */
	public ConditionType CONDITION_SKILLAPI_CLASS = null;
	public ConditionType CONDITION_SKILLAPI_GROUP = null;
	public ConditionType CONDITION_SKILLAPI_LEVEL = null;
	public ConditionType CONDITION_SKILLAPI_POINTS = null;
	public ConditionType CONDITION_SKILLAPI_TOTALXP = null;

	/**
	 * Player-category object types; the Category passed for each in enable matches this grouping.
	 */
	public ObjectType OBJECT_PLAYER_SKILLAPI_CAST = null;
	public ObjectType OBJECT_PLAYER_SKILLAPI_UPGRADE = null;
	public ObjectType OBJECT_PLAYER_SKILLAPI_XP_GAIN = null;

	/**
	 * Server-category object types, registered with ObjectType.Category.SERVER.
	 */
	public ObjectType OBJECT_SERVER_SKILLAPI_LEVEL_CHANGE = null;
	public ObjectType OBJECT_SERVER_SKILLAPI_CLASS_PROFESS = null;
	public ObjectType OBJECT_SERVER_SKILLAPI_POINTS_CHANGE = null;
	public ObjectType OBJECT_SERVER_SKILLAPI_XP_CHANGE = null;

	public SkillAPIIntegration(final String pluginName) {
		super(pluginName);
	}

	/**
	 * Nothing is reloaded; all registration happens in enable and disable.
	 */
	public void reload() {}

	/**
	 * Keeps the exact listener instance registered in enable so that disable can pass that same
	 * object to HandlerList.unregisterAll. It is null until enable reaches the listener step.
	 */
	private Listener listeners = null;

	/**
	 * Every registration passes "SkillAPI" as its last argument. The types and listener are
	 * registered before setIntegrationSkillAPI runs, so every field is already filled once the
	 * instance is reachable from QuestCreator.
	 */
	@Override
	public void enable() {
		// Register conditions
		CONDITION_SKILLAPI_CLASS = ConditionType.registerType("SKILLAPI_CLASS", ConditionSkillAPIClass.class, false, "SkillAPI");
		CONDITION_SKILLAPI_GROUP = ConditionType.registerType("SKILLAPI_GROUP", ConditionSkillAPIGroup.class, false, "SkillAPI");
		CONDITION_SKILLAPI_LEVEL = ConditionType.registerType("SKILLAPI_LEVEL", ConditionSkillAPILevel.class, false, "SkillAPI");
		CONDITION_SKILLAPI_POINTS = ConditionType.registerType("SKILLAPI_POINTS", ConditionSkillAPIPoints.class, false, "SkillAPI");
		CONDITION_SKILLAPI_TOTALXP = ConditionType.registerType("SKILLAPI_TOTALXP", ConditionSkillAPITotalXp.class, false, "SkillAPI");
		// Register objects
		OBJECT_PLAYER_SKILLAPI_CAST = ObjectType.registerType("PLAYER_SKILLAPI_CAST", ObjectPlayerSkillAPICast.class, ObjectType.Category.PLAYER, "SkillAPI");
		OBJECT_PLAYER_SKILLAPI_UPGRADE = ObjectType.registerType("PLAYER_SKILLAPI_UPGRADE", ObjectPlayerSkillAPIUpgrade.class, ObjectType.Category.PLAYER, "SkillAPI");
		OBJECT_PLAYER_SKILLAPI_XP_GAIN = ObjectType.registerType("PLAYER_SKILLAPI_XP_GAIN", ObjectPlayerSkillAPIXpGain.class, ObjectType.Category.PLAYER, "SkillAPI");
		OBJECT_SERVER_SKILLAPI_LEVEL_CHANGE = ObjectType.registerType("SERVER_SKILLAPI_LEVEL_CHANGE", ObjectServerSkillAPILevelChange.class, ObjectType.Category.SERVER, "SkillAPI");
		OBJECT_SERVER_SKILLAPI_CLASS_PROFESS = ObjectType.registerType("SERVER_SKILLAPI_CLASS_PROFESS", ObjectServerSkillAPIClassProfess.class, ObjectType.Category.SERVER, "SkillAPI");
		OBJECT_SERVER_SKILLAPI_POINTS_CHANGE = ObjectType.registerType("SERVER_SKILLAPI_POINTS_CHANGE", ObjectServerSkillAPIPointsChange.class, ObjectType.Category.SERVER, "SkillAPI");
		OBJECT_SERVER_SKILLAPI_XP_CHANGE = ObjectType.registerType("SERVER_SKILLAPI_XP_CHANGE", ObjectServerSkillAPIXpChange.class, ObjectType.Category.SERVER, "SkillAPI");
		// Register listeners
		Bukkit.getPluginManager().registerEvents((this.listeners = new EventsSkillAPI()), QuestCreator.inst());
		// Provide access
		QuestCreator.inst().setIntegrationSkillAPI(this);
	}

	/**
	 * Each field is reassigned from its own unregister() call. A field that is still null here
	 * would throw NullPointerException before the listener and the QuestCreator reference are
	 * cleared.
	 */
	@Override
	public void disable() {
		// Clear conditions
		CONDITION_SKILLAPI_CLASS = CONDITION_SKILLAPI_CLASS.unregister();
		CONDITION_SKILLAPI_GROUP = CONDITION_SKILLAPI_GROUP.unregister();
		CONDITION_SKILLAPI_LEVEL = CONDITION_SKILLAPI_LEVEL.unregister();
		CONDITION_SKILLAPI_POINTS = CONDITION_SKILLAPI_POINTS.unregister();
		CONDITION_SKILLAPI_TOTALXP = CONDITION_SKILLAPI_TOTALXP.unregister();
		// Clear objects
		OBJECT_PLAYER_SKILLAPI_CAST = OBJECT_PLAYER_SKILLAPI_CAST.unregister();
		OBJECT_PLAYER_SKILLAPI_UPGRADE = OBJECT_PLAYER_SKILLAPI_UPGRADE.unregister();
		OBJECT_PLAYER_SKILLAPI_XP_GAIN = OBJECT_PLAYER_SKILLAPI_XP_GAIN.unregister();
		OBJECT_SERVER_SKILLAPI_LEVEL_CHANGE = OBJECT_SERVER_SKILLAPI_LEVEL_CHANGE.unregister();
		OBJECT_SERVER_SKILLAPI_CLASS_PROFESS = OBJECT_SERVER_SKILLAPI_CLASS_PROFESS.unregister();
		OBJECT_SERVER_SKILLAPI_POINTS_CHANGE = OBJECT_SERVER_SKILLAPI_POINTS_CHANGE.unregister();
		OBJECT_SERVER_SKILLAPI_XP_CHANGE = OBJECT_SERVER_SKILLAPI_XP_CHANGE.unregister();
		// Unregister listeners
		if (this.listeners != null) {
			HandlerList.unregisterAll(this.listeners);
		}
		// Remove access
		QuestCreator.inst().setIntegrationSkillAPI(null);
	}
}
