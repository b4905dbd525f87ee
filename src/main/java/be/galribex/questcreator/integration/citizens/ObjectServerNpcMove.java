package be.galribex.questcreator.integration.citizens;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;

import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Quest object that teleports a Citizens NPC or sends it walking to a location taken from the
 * location settings.
 */
public class ObjectServerNpcMove extends AbstractTimerQuestObject
{
	public static enum Operation{ TELEPORT, WALK_TO, WALK_TO_WAIT_COMPLETION }

	int npcId;
	
	public ObjectServerNpcMove(String id) {
		super(id, QuestCreator.inst().getIntegrationCitizens().OBJECT_SERVER_NPC_MOVE);
	}
	
	transient NpcData npc = null; Operation operation = Operation.WALK_TO;
	/**
	 * Walking goals are kept per quest, so each quest running this object tracks its own walk.
	 */
	private transient Map<Quest, NpcCustomMoveToGoal> walkToWaitCompletion = new HashMap<>();
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		
		// Loading NpcId
		if(config.contains(path + ".npc")) {
			this.npcId = config.getInt(path + ".npc", -1);
		} else {
			result.setError("missing setting 'npc'");
		}
		
		// Checking location settings
		LocationSetting loc = getLocationSetting();
		// Unlike the display change object, this object needs location settings.
		if(loc.isEmpty()) {
			result.setError("missing setting 'location'");
		}
		if(!loc.canGetRandom()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
		
		// Identifying Operation
		if(config.contains(path + ".operation")) {
			this.operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
			
			if(operation == null) {
				result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
			}
		} else {
			result.setError("missing setting 'operation'");
		}
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		
		// Saving NpcId
		config.set(path + ".npc", npcId);
		
		// Saving Operation
		config.set(path + ".operation", operation == null ? "null" : operation.toString());
	}

	@Override
	public int addEditorIcons(final Model model, EditorGUI gui, int slot) {
		// Adding Editor Icon for NpcID
		Map<String, ValueEnum<NPC>> values = new HashMap<>(); ValueEnum<NPC> value = null;
		for(NPC npc : CitizensAPI.getNPCRegistry()) {
			String name = npc.getFullName() + " (" + npc.getId() + ")";
			ValueEnum<NPC> val = new ValueEnum<NPC>(name, npc, Mat.EGG);
			values.put(name, val);
			
			if((npc != null) && (npc.getId() == npcId)) {
				value = val;
			}
		}
		gui.setRegularItem(new EditorGUIItemEnum<NPC>("npc", value, values, ++slot, Mat.EGG,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMNPC, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, ValueEnum<NPC> value) {
				npcId = value.getValue().getId(); npc = QuestCreator.inst().getIntegrationCitizens().getNpc(npcId);
				model.saveToDisk();
			}
		});
		
		// Adding Editor Icon for Operation
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				operation = value.getValue(); model.saveToDisk();
			}
		});

		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		if(npc == null) {
			npc = QuestCreator.inst().getIntegrationCitizens().getNpc(npcId);
		}
		// Rebuilt here because a transient field can be null after the object is recreated.
		if(walkToWaitCompletion == null) {
			walkToWaitCompletion = new HashMap<>();
		}
		NPC ent = npc.getNpc();
		if(ent == null) {
			this.logError("NPC with id " + npcId + " could not be found (quest " + quest.getModelId() + ", object " + getId() + ")");
			return Result.NONE;
		}
		
		// In case we already walked to the location, we can complete the object!
		if(walkToWaitCompletion.containsKey(quest) && walkToWaitCompletion.get(quest).isOver()) {
			walkToWaitCompletion.remove(quest);
			progress.setCurrent(1);
			return Result.COMPLETE;
		}
		
		// If npc is not spawned, then we spawn him at saved location.
		// If no location was saved, we spawn it at the location of current settings, and we're done.
		if(!ent.isSpawned()) {
			Location loc = npc.getLocation();
			// Spawning at the settings location already puts the NPC in place, so no teleport or
			// walk follows.
			if(loc == null) {
				loc = getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
				if(loc != null) ent.spawn(loc);
				progress.setCurrent(1);
				return Result.COMPLETE;
			} else {
				// With a saved location the NPC only reappears there, then the operation below
				// still runs.
				ent.spawn(loc);
			}
		}
		
		// If we're in teleport operation, we teleport, and we're done!
		if(operation.equals(Operation.TELEPORT)) {
			// The location is picked using the online leader and the quest's online members.
			Location loc = getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), 
					PCUser.getOnlinePlayers(quest.getOnlineUsers()));
			if(loc != null) ent.teleport(loc, PlayerTeleportEvent.TeleportCause.PLUGIN);
			progress.setCurrent(1);
			return Result.COMPLETE;
		}
		
		// Walking: the goal is tracked until it's over
		if(operation.equals(Operation.WALK_TO) || operation.equals(Operation.WALK_TO_WAIT_COMPLETION)) {
			// A walk under way adds no further goal
			if(walkToWaitCompletion.containsKey(quest)) {
				return Result.PROGRESS;
			}
			Location loc = getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), 
					PCUser.getOnlinePlayers(quest.getOnlineUsers()));
			// With no location the NPC stays where it is, and the object completes.
			if(loc == null) {
				progress.setCurrent(1);
				return Result.COMPLETE;
			}
			// The target is set on the navigator and also added as a goal with priority 1000. The
			// goal is stored on the NpcData and, when waiting for completion, in the per-quest map.
			ent.getNavigator().setTarget(loc);
			NpcCustomMoveToGoal goal = new NpcCustomMoveToGoal(ent, loc);
			ent.getDefaultGoalController().addGoal(goal, 1000);
			npc.addGoal(goal);
			if(operation.equals(Operation.WALK_TO)) {
				progress.setCurrent(1);
				return Result.COMPLETE;
			}
			walkToWaitCompletion.put(quest, goal);
			// PROGRESS keeps the object running until a later run finds the goal over.
			return Result.PROGRESS;
		}
		
		return Result.NONE;
	}
}
