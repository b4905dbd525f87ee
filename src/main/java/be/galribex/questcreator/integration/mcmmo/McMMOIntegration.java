/*
 * Hooks QuestCreator into mcMMO: enable registers two condition types and four quest object types
 * under the mcMMO label, registers the event listener and publishes itself on QuestCreator. The
 * condition and object constructors read their type from these public fields through QuestCreator,
 * so enable must run before any of them is built. disable undoes each step, clearing the published
 * reference last.
 */
package be.galribex.questcreator.integration.mcmmo;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.model.object.ObjectType;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class McMMOIntegration extends PluginIntegration {

    /**
     * Set by enable and replaced by the result of unregister in disable.
     */
    public ConditionType CONDITION_MCMMO_LEVEL = null;
    public ConditionType CONDITION_MCMMO_XP = null;

    public ObjectType OBJECT_PLAYER_MCMMO_LEVEL_GAIN;
    public ObjectType OBJECT_PLAYER_MCMMO_XP_GAIN;
    public ObjectType OBJECT_SERVER_MCMMO_LEVEL_CHANGE;
    public ObjectType OBJECT_SERVER_MCMMO_XP_CHANGE;

    public McMMOIntegration(String pluginName) {
        super(pluginName);
    }

    /**
     * Held so disable can remove exactly this listener; stays null if enable never ran.
     */
    private Listener listeners = null;

    public void enable() {
        CONDITION_MCMMO_LEVEL = ConditionType.registerType("MCMMO_LEVEL", ConditionMCMMOLevel.class, false, "mcMMO");
        CONDITION_MCMMO_XP = ConditionType.registerType("MCMMO_XP", ConditionMCMMOXp.class, false, "mcMMO");
        OBJECT_PLAYER_MCMMO_LEVEL_GAIN = ObjectType.registerType("PLAYER_MCMMO_LEVEL_GAIN", ObjectPlayerMcMMOLevelGain.class, ObjectType.Category.PLAYER, "mcMMO");
        OBJECT_PLAYER_MCMMO_XP_GAIN = ObjectType.registerType("PLAYER_MCMMO_XP_GAIN", ObjectPlayerMcMMOXpGain.class, ObjectType.Category.PLAYER, "mcMMO");
        OBJECT_SERVER_MCMMO_LEVEL_CHANGE = ObjectType.registerType("SERVER_MCMMO_LEVEL_CHANGE", ObjectServerMcMMOLevelChange.class, ObjectType.Category.SERVER, "mcMMO");
        OBJECT_SERVER_MCMMO_XP_CHANGE = ObjectType.registerType("SERVER_MCMMO_XP_CHANGE", ObjectServerMcMMOXpChange.class, ObjectType.Category.SERVER, "mcMMO");
        Bukkit.getPluginManager().registerEvents(listeners = new EventsMcMMO(), QuestCreator.inst());
        // Published only after every type field is filled, so constructors reaching these fields
        // through QuestCreator see them set.
        QuestCreator.inst().setIntegrationMcMMO(this);
    }

    public void disable() {
        CONDITION_MCMMO_LEVEL = CONDITION_MCMMO_LEVEL.unregister();
        CONDITION_MCMMO_XP = CONDITION_MCMMO_XP.unregister();
        OBJECT_PLAYER_MCMMO_LEVEL_GAIN = OBJECT_PLAYER_MCMMO_LEVEL_GAIN.unregister();
        OBJECT_PLAYER_MCMMO_XP_GAIN = OBJECT_PLAYER_MCMMO_XP_GAIN.unregister();
        OBJECT_SERVER_MCMMO_LEVEL_CHANGE = OBJECT_SERVER_MCMMO_LEVEL_CHANGE.unregister();
        OBJECT_SERVER_MCMMO_XP_CHANGE = OBJECT_SERVER_MCMMO_XP_CHANGE.unregister();
        if (listeners != null) {
            HandlerList.unregisterAll(listeners);
        }
        QuestCreator.inst().setIntegrationMcMMO(null);
    }

    /**
     * The integration has no settings of its own to reload.
     */
    public void reload() {}

}
