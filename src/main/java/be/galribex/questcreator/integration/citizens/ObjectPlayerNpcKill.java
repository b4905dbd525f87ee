/*
 * Quest object completed by the death of one chosen Citizens NPC. It stores only the NPC id, which
 * is read from and written to YAML and chosen in the editor, and it caches the matching NpcData
 * from the Citizens integration on first use. initialize sets no goal, and progressInner finishes
 * the object on the first NPCDeathEvent that matches the id and the location setting.
 */
package be.galribex.questcreator.integration.citizens;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public class ObjectPlayerNpcKill extends AbstractEventQuestObject<NPCDeathEvent> {

	public static enum ClickType {
		RIGHT_CLICK,
		LEFT_CLICK
	}

	// ------------------------------------------------------------
	// Constructeur
	// ------------------------------------------------------------

	public ObjectPlayerNpcKill(String id) {
		super(id, QuestCreator.inst().getIntegrationCitizens().OBJECT_PLAYER_NPC_KILL, NPCDeathEvent.class);
	}

	// ------------------------------------------------------------
	// Settings
	// ------------------------------------------------------------

	private transient NpcData npc = null;

	/**
	 * Stays 0 when the npc key is missing, because loadSettings then only records an error.
	 */
	private int npcId;

	// ------------------------------------------------------------
	// Load / Save
	// ------------------------------------------------------------

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		// A present key is read with -1 as the fallback.
		if (!config.contains(path + ".npc")) result.setError("missing setting 'npc'");
		else this.npcId = config.getInt(path + ".npc", -1);

		// The location setting is checked separately, and an invalid one is recorded as an error
		// without stopping the load.
		if (!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		// Beyond what the parent saves, only the id is written; the cached NpcData is transient
		// and is rebuilt when first needed.
		config.set(path + ".npc", this.npcId);
	}

	// ------------------------------------------------------------
	// Settings API
	// ------------------------------------------------------------

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Valeurs possibles
		Map<String, ValueEnum<NPC>> values = new HashMap<String, ValueEnum<NPC>>();
		ValueEnum<NPC> value = null;
		Iterator<NPC> iterator = CitizensAPI.getNPCRegistry().iterator();
		while (iterator.hasNext()) {
			NPC npc = iterator.next();
			String name = npc.getFullName() + " (" + npc.getId() + ")";
			ValueEnum<NPC> val = new ValueEnum<NPC>(name, npc, Mat.EGG);
			values.put(name, val);
			// The NPC whose id matches the stored one is preselected in the list.
			if (npc != null && npc.getId() == this.npcId) value = val;
		}
		// Ajout
		slot++;
		// Only one icon is added here, at the slot after the one passed in, and that same slot is
		// returned.
		gui.setRegularItem(new EditorGUIItemEnum<NPC>("npc", value, values, slot, Mat.EGG, QCLocale.GUI_QUESTCREATOR_EDITORITEMNPC, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<NPC> value) {
				ObjectPlayerNpcKill.this.npcId = value.getValue().getId();
				// The id and the cache are both replaced so the change applies to the next death
				// event, and the model is saved straight away.
				ObjectPlayerNpcKill.this.npc = QuestCreator.inst().getIntegrationCitizens().getNpc(npcId);
				model.saveToDisk();
			}
		});

		// ----------
		return slot;
	}

	// ------------------------------------------------------------
	// Quest API
	// ------------------------------------------------------------

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) { }

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, NPCDeathEvent event, Player player) {
		// The NpcData is resolved lazily, since loading only stores the id.
		if (npc == null) this.npc = QuestCreator.inst().getIntegrationCitizens().getNpc(npcId);
		// The death of another NPC, or a player failing the location setting checked against the
		// NPC's stored location, gives NONE. Otherwise one is added and COMPLETE is returned at
		// once, so this object never reports PROGRESS.
		NPC clicked = event.getNPC();

		// Conditions
		if (clicked.getId() != this.npcId 
				|| !this.getLocationSetting().isValid(player, this.npc.getLocation())) return Result.NONE;

		// Ajout
		progress.alterCurrent(1d);

		// ----------
		return Result.COMPLETE;
	}
}
