/*
 * Connects quest objects to the Citizens NPC plugin. enable registers four Citizens-backed quest
 * object types and an event listener, then hands this instance to QuestCreator so those objects
 * can reach it; disable undoes each of these steps. A per-id cache of NpcData is filled lazily
 * through getNpc, and cleanupNpcGoals walks that cache to take finished custom goals off each NPC.
 * The type fields stay null until enable has run.
 */
package be.galribex.questcreator.integration.citizens;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.object.ObjectType;

import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.ai.Goal;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class CitizensIntegration extends PluginIntegration {

	/**
	 * These are public so the object classes' constructors can read their type from the registered
	 * integration. disable stores whatever unregister returns back into each field.
	 */
	public ObjectType OBJECT_PLAYER_NPC_INTERACT = null;
	public ObjectType OBJECT_PLAYER_NPC_KILL = null;
	public ObjectType OBJECT_SERVER_NPC_DISPLAY_CHANGE = null;
	public ObjectType OBJECT_SERVER_NPC_MOVE = null;

	/**
	 * Keyed by Citizens NPC id. Entries are only ever added here, by initializeNpc.
	 */
	private Map<Integer, NpcData> knownNpcs = new HashMap<Integer, NpcData>();
	private YMLConfiguration config = null;

	// ------------------------------------------------------------
	// Constructeur
	// ------------------------------------------------------------

	public CitizensIntegration(String pluginName) {
		super(pluginName);
	}

	// ------------------------------------------------------------
	// Getters / Setters
	// ------------------------------------------------------------

	public YMLConfiguration getConfiguration() { return config; }
	public Map<Integer, NpcData> getKnownNpcs() { return knownNpcs; }
	/**
	 * A null NPC yields null; otherwise the lookup goes by id.
	 */
	public NpcData getNpc(NPC npc) { return npc == null ? null : this.getNpc(npc.getId()); }
	/**
	 * This never returns null, because initializeNpc first creates an NpcData for any id without
	 * an entry, even an id no Citizens NPC has.
	 */
	public NpcData getNpc(int id) {
		this.initializeNpc(id);
		return knownNpcs.get(id);
	}

	// ------------------------------------------------------------
	// Enable
	// ------------------------------------------------------------

	private Listener listener = null;

	@Override
	public void enable() {
		// Enregistrement des objets
		OBJECT_PLAYER_NPC_INTERACT = ObjectType.registerType("PLAYER_NPC_INTERACT", ObjectPlayerNpcInteract.class, ObjectType.Category.PLAYER, "Citizens");
		OBJECT_PLAYER_NPC_KILL = ObjectType.registerType("PLAYER_NPC_KILL", ObjectPlayerNpcKill.class, ObjectType.Category.PLAYER, "Citizens");
		OBJECT_SERVER_NPC_DISPLAY_CHANGE = ObjectType.registerType("SERVER_NPC_DISPLAY_CHANGE", ObjectServerNpcDisplayChange.class, ObjectType.Category.SERVER, "Citizens");
		OBJECT_SERVER_NPC_MOVE = ObjectType.registerType("SERVER_NPC_MOVE", ObjectServerNpcMove.class, ObjectType.Category.SERVER, "Citizens");
		// Events
		Bukkit.getPluginManager().registerEvents(this.listener = new EventsCitizens(), QuestCreator.inst());

		// On enregistre l'intÃ©gration
		QuestCreator.inst().setIntegrationCitizens(this);
	}

	/**
	 * This tolerates being called when enable never ran, since each type field and the listener is
	 * null-checked before it is unregistered.
	 */
	@Override
	public void disable() {
		// DÃ©senregistrement des objets
		if (OBJECT_PLAYER_NPC_INTERACT != null) OBJECT_PLAYER_NPC_INTERACT = OBJECT_PLAYER_NPC_INTERACT.unregister();
		if (OBJECT_PLAYER_NPC_KILL != null) OBJECT_PLAYER_NPC_KILL = OBJECT_PLAYER_NPC_KILL.unregister();
		if (OBJECT_SERVER_NPC_DISPLAY_CHANGE != null) OBJECT_SERVER_NPC_DISPLAY_CHANGE = OBJECT_SERVER_NPC_DISPLAY_CHANGE.unregister();
		if (OBJECT_SERVER_NPC_MOVE != null) OBJECT_SERVER_NPC_MOVE = OBJECT_SERVER_NPC_MOVE.unregister();
		// Events
		if (this.listener != null) HandlerList.unregisterAll(this.listener);

		// On dÃ©senregistre l'intÃ©gration
		QuestCreator.inst().setIntegrationCitizens(null);
	}

	/**
	 * Takes the goals that are over off the NPC's goal controller through cleanupNpcGoals; a goal
	 * under way stays tracked, so its walk goes on and is removed once over.
	 */
	@Override
	public void reload() {
		// On supprime les goals facilement
		this.cleanupNpcGoals(false);
	}

	// ------------------------------------------------------------
	// Methodes
	// ------------------------------------------------------------

	public boolean initializeNpc(int id) {
		// Returns true only when a new entry was created. For example, the first call for id 5
		// gives true and a second call gives false.
		if (!this.knownNpcs.containsKey(id)) {
			this.knownNpcs.put(id, new NpcData(id));
			return true;
		}
		return false;
	}

	// Cleanup les goals terminÃ©s des NPC
	public void cleanupNpcGoals(boolean force) {
		// Goes through every cached NPC, including ids that were added by lookups alone.
		for (NpcData npc : this.knownNpcs.values()) {
			for (NpcCustomGoal goal : Utils.asList(npc.getGoals())) {
				// With force set, every goal is marked over first, so the check below removes all
				// goals, not just finished ones.
				if (force) goal.forceOver();
				if (goal.isOver()) {
					// The goal leaves both the Citizens goal controller and the NpcData's own
					// list, so the two stay in step.
					npc.getNpc().getDefaultGoalController().removeGoal((Goal)goal);
					// A move goal may have left the navigator walking, so its path is cancelled as
					// well.
					if (goal instanceof NpcCustomMoveToGoal) npc.getNpc().getNavigator().cancelNavigation();
					npc.getGoals().remove(goal);
				}
			}
		}
	}
}
