/*
 * Defines a timed quest object that, when it runs, picks one entry from a configured list and
 * either sets a jump to an object in the active branch or starts another branch in the quest. The
 * list comes from the comma-separated random setting on load, is written back on save, and can be
 * replaced from the editor, which saves the model immediately. Whatever entry is picked, the
 * object then sets its progress to 1 and completes.
 */
package be.galribex.questcreator.model.object.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemTextList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ObjectRandom extends AbstractTimerQuestObject {
	
	public ObjectRandom(String id) {
		super(id, ObjectType.RANDOM);
	}

	/**
	 * Entries of the form OBJECT <id> or BRANCH <id>; the list stays empty if the setting is
	 * missing.
	 */
	List<String> random = new ArrayList<>();
	
	// -------------------------------------------- //
	// IO
	// -------------------------------------------- //

	@Override
	public void loadSettings(YMLConfiguration config, final String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".random")) {
			this.random = Utils.split(",", config.getString(path + ".random", null), false);
			if (this.random.isEmpty())
				result.setError("empty setting 'random'");
		} else
			result.setError("missing setting 'random'");
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".random", Utils.asNiceString(this.random, false));
	}

	// -------------------------------------------- //
	// ICONS
	// -------------------------------------------- //
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		List<String> random = this.random;
		gui.setRegularItem(new EditorGUIItemTextList("random", random, ++slot, Mat.LADDER, QCLocale.GUI_QUESTCREATOR_EDITORITEMRANDOMOBJECTS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				ObjectRandom.this.random = value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	// -------------------------------------------- //
	// PROGRESS
	// -------------------------------------------- //

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		return;
	}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		String random = Utils.random(this.random);
		// The prefix check is case-insensitive, and both prefixes are seven characters with their
		// space, so substring(7) keeps the id as written: for "object boss" the id is "boss".
		if (random.toUpperCase().startsWith("OBJECT ")) {
			String objectId = random.substring(7);
			// An id not found in the active branch's objects is ignored, and no goto is set.
			if (activeBranch.getBranch().getObjects().containsKey(objectId))
				activeBranch.getCurrentObjects().setGoto(new Goto(Goto.Type.OBJECT, objectId));
		} else if (random.toUpperCase().startsWith("BRANCH ")) {
			String branchId = random.substring(7);
			// A branch already running in the quest is not started twice; otherwise its
			// progression is built, its current objects are set up, and it is added to the quest.
			if (!quest.getCurrentBranchesIds().contains(branchId)) {
				Branch newBranch = quest.getValidBranch(branchId);
				BranchProgression newBranchProgress = new BranchProgression(quest, newBranch);
				newBranchProgress.initializeCurrentObjects(false);
				quest.addBranch(newBranchProgress);
				QuestCreator.inst().advancedDebug("Started branch " + newBranchProgress.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().toStringName() + ")");
			}
		}
		// Entries matching neither prefix, and ignored ones, still reach here, so the object
		// completes in every case.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
	
}
