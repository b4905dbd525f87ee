/*
 * Quest object that advances when a player clicks one chosen Citizens NPC. The NPC id, click count
 * and required items are read from YAML in loadSettings, written back by saveSettings, and can be
 * changed in the editor GUI, where each change saves the model. initialize sets the progress goal
 * to the amount. Each NPCClickEvent passed to progressInner adds one when the NPC id, the location
 * setting and the item setting all match, and the click side is not compared. On completion the
 * required items are taken from the player.
 */
package be.galribex.questcreator.integration.citizens;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.MultipleItemsSetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public class ObjectPlayerNpcInteract extends AbstractEventQuestObject<NPCClickEvent> {

	public static enum ClickType {
		RIGHT_CLICK,
		LEFT_CLICK
	}

	// ------------------------------------------------------------
	// Constructeur
	// ------------------------------------------------------------

	public ObjectPlayerNpcInteract(String id) {
		super(id, QuestCreator.inst().getIntegrationCitizens().OBJECT_PLAYER_NPC_INTERACT, NPCClickEvent.class);
	}

	// ------------------------------------------------------------
	// Settings
	// ------------------------------------------------------------

	transient NpcData npc = null;

	/**
	 * Holds 0 until loaded. When the npc key is missing, loadSettings records an error and leaves
	 * this value unchanged; a present key is read with -1 as the fallback.
	 */
	int npcId;

	/**
	 * Items the player must hold for a click to count. They are removed only on the completing
	 * click.
	 */
	private MultipleItemsSetting items = new MultipleItemsSetting();
	/**
	 * The number of matching clicks needed.
	 */
	int amount = 1;

	// ------------------------------------------------------------
	// Load / Save
	// ------------------------------------------------------------

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		// ----------
		items.loadSettings(config, path, result);

		// ----------
		if (!config.contains(path + ".npc")) result.setError("missing setting 'npc'");
		else this.npcId = config.getInt(path + ".npc", -1);

		// ----------
		this.amount = config.getInt(path + ".amount", 1);
		// Values below 1 are reported as an error, but the loaded value is still kept in the
		// field.
		if (this.amount < 1) result.setError("amount must be at least 1");

		// ----------
		if (!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".npc", this.npcId);
		config.set(path + ".amount", this.amount);
		items.saveSettings(config, path);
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
			// The id is part of the label, so two NPCs with the same full name still get separate
			// map keys.
			String name = npc.getFullName() + " (" + npc.getId() + ")";
			ValueEnum<NPC> val = new ValueEnum<NPC>(name, npc, Mat.EGG);
			values.put(name, val);
			// The NPC whose id matches the stored one is preselected; if none matches, the icon
			// starts with no value.
			if (npc != null && npc.getId() == this.npcId) value = val;
		}
		// Ajout
		slot++;
		// slot is advanced before each icon, so this NPC icon sits one after the slot passed in
		// and the amount icon one further on. The item setting then adds its own icons and returns
		// the last slot used.
		gui.setRegularItem(new EditorGUIItemEnum<NPC>("npc", value, values, slot, Mat.EGG, QCLocale.GUI_QUESTCREATOR_EDITORITEMNPC, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<NPC> value) {
				ObjectPlayerNpcInteract.this.npcId = value.getValue().getId();
				// Both the id and the cached NpcData are replaced, so progressInner uses the new
				// NPC straight away, and then the model is saved to disk.
				ObjectPlayerNpcInteract.this.npc = QuestCreator.inst().getIntegrationCitizens().getNpc(npcId);
				model.saveToDisk();
			}
		});

		// ----------
		// Amount
		slot++;
		// The bounds run from 1 upward. The chosen double is cast to int, so 2.7 becomes 2 and
		// anything past Integer.MAX_VALUE becomes Integer.MAX_VALUE.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1d, Double.MAX_VALUE, false, slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				ObjectPlayerNpcInteract.this.amount = (int)value;
				model.saveToDisk();
			}
		});

		// ----------
		// Objets ï¿½ poser
		slot = items.addEditorIcons(model, gui, true, slot);

		// ----------
		return slot;
	}

	// ------------------------------------------------------------
	// Quest API
	// ------------------------------------------------------------

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Maximum
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, NPCClickEvent event, Player player) {
		// The NpcData is resolved lazily, since loading only stores the id.
		if (npc == null) this.npc = QuestCreator.inst().getIntegrationCitizens().getNpc(npcId);
		// A click on another NPC, a player failing the location setting checked against the cached
		// NPC's location, or a player missing the items leaves progress untouched and returns
		// NONE.
		NPC clicked = event.getNPC();

		// Conditions
		if (clicked.getId() != this.npcId 
				|| !this.getLocationSetting().isValid(player, this.npc.getLocation())
				|| !items.isValid(player)) return Result.NONE;

		// Ajout
		progress.alterCurrent(1d);

		// ----------
		// Si l'objectif est completÃ©
		if (progress.isComplete()) {
			// Remove items
			items.remove(player, false);
			// With amount 3, the first two matching clicks return PROGRESS. The third click
			// completes the goal, removes the items and returns COMPLETE.
			return Result.COMPLETE;
		}

		// Sinon, on retourne une progression
		return Result.PROGRESS;
	}
}
