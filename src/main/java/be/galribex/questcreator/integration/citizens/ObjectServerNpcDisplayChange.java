/*
 * Defines a quest object that hides or shows a Citizens NPC when the quest reaches it.
 * loadSettings reads the NPC id and the operation from YAML and reports missing or unknown values,
 * saveSettings writes them back, and addEditorIcons lets an editor pick both from menus and saves
 * the model on each pick. At progress time the NPC data is resolved from the id and cached. The
 * NPC is then despawned or spawned, and the object completes in one step.
 */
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

import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.DespawnReason;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ObjectServerNpcDisplayChange extends AbstractTimerQuestObject
{
	public static enum Operation{ HIDE, SHOW }

	int npcId;
	
	public ObjectServerNpcDisplayChange(String id) {
		super(id, QuestCreator.inst().getIntegrationCitizens().OBJECT_SERVER_NPC_DISPLAY_CHANGE);
	}
	
	/**
	 * The resolved NPC data is transient and filled lazily from npcId, so it is not persisted. The
	 * operation defaults to SHOW until settings are loaded.
	 */
	transient NpcData npc = null; Operation operation = Operation.SHOW;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		
		// Loading NpcId
		if(config.contains(path + ".npc")) {
			// An unknown operation name sets operation to null and records an error rather than
			// keeping the SHOW default.
			this.npcId = config.getInt(path + ".npc", -1);
		} else {
			result.setError("missing setting 'npc'");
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
		config.set(path + ".operation", operation == null ? null : operation.toString());
	}

	@Override
	public int addEditorIcons(final Model model, EditorGUI gui, int slot) {
		// Adding Editor Icon for NpcID
		Map<String, ValueEnum<NPC>> values = new HashMap<>(); ValueEnum<NPC> value = null;
		// Each registered NPC becomes a menu entry keyed by its full name plus id, so two NPCs
		// with the same name stay distinct.
		for(NPC npc : CitizensAPI.getNPCRegistry()) {
			String name = npc.getFullName() + " (" + npc.getId() + ")";
			ValueEnum<NPC> val = new ValueEnum<NPC>(name, npc, Mat.EGG);
			values.put(name, val);
			
			// Only the entry whose id equals the stored npcId is preselected. If no NPC matches,
			// value stays null and the menu shows no current choice.
			if((npc != null) && (npc.getId() == npcId)) {
				value = val;
			}
		}
		gui.setRegularItem(new EditorGUIItemEnum<NPC>("npc", value, values, ++slot, Mat.EGG,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMNPC, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

			@Override
			public void onSelect(Player player, ValueEnum<NPC> value) {
				// Re-resolving the cached NPC data here keeps progressInner from using the
				// previously selected NPC after the id changes.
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
		// A missing NPC returns NONE without setting progress, so the object does not complete.
		NPC ent = npc.getNpc();
		if(ent == null) {
			this.logError("NPC with id " + npcId + " could not be found (quest " + quest.getModelId() + ", object " + getId() + ")");
			return Result.NONE;
		}
		
		if(operation.equals(Operation.HIDE)) {
			if(ent.isSpawned()) {
				ent.despawn(DespawnReason.PLUGIN);
			}
		} else if(operation.equals(Operation.SHOW)) {
			if(!ent.isSpawned()) {
				// The NPC data's stored location is tried first. Only when it has none is a
				// location taken from this object's location setting, based on the online leader
				// and online players.
				Location loc = npc.getLocation();
				if(loc == null) {
					loc = getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
				}
				
				if(loc == null) {
					QuestCreator.inst().error("Could not show npc with id " + npcId + " because he was never spawned and there are no valid location settings for this object (quest " + quest.getModelId() + ", object " + getId() + ")");
				} else {
					ent.spawn(loc);
				}
			}
		}
		
		// Progress is set to 1 and the object completes in every case that reaches here, including
		// when no spawn location was found and only an error was logged.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
