/*
 * Defines a timed quest object with no settings or editor icons of its own: loading and saving
 * only defer to AbstractTimerQuestObject, addEditorIcons returns the slot unchanged, and
 * initialize does nothing.
 */
package be.galribex.questcreator.model.object.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

public class ObjectNoAction extends AbstractTimerQuestObject {

	public ObjectNoAction(String id) {
		super(id, ObjectType.NO_ACTION);
	}

	// -------------------------------------------- //
	// IO
	// -------------------------------------------- //
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		// Only the settings kept by AbstractTimerQuestObject are read; nothing extra is required
		// under path.
		super.loadSettings(config, path, loadGoto, result);
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
	}

	// -------------------------------------------- //
	// ICONS
	// -------------------------------------------- //
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Returning the slot unchanged tells the caller that no slots were used.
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
		// Whenever the base class calls this, progress is set to 1 and the object completes at
		// once, with no condition checked.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
	
}
