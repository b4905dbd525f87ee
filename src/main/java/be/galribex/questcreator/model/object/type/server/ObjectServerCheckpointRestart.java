/*
 * Sends a named branch back to its latest checkpoint by applying the restart goto stored on that
 * checkpoint object. The branch id comes from the 'branch_id' setting, which is loaded, saved and
 * edited like the other objects' settings. The checkpoint is the id that
 * ObjectServerCheckpointCreate recorded on the target branch when it ran. Every outcome, failures
 * included, completes the object in one step.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerCheckpointRestart extends AbstractTimerQuestObject
{
	/**
	 * Id of the branch to rewind, which need not be the branch running this object; unset until
	 * loaded or edited.
	 */
	String branchId;

	public ObjectServerCheckpointRestart(String id)
	{
		super(id, ObjectType.SERVER_CHECKPOINT_RESTART);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".branch_id")) this.branchId = config.getStringFormatted(path + ".branch_id", null);
		else result.setError("missing setting 'branch_id'");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		config.set(path + ".branch_id", this.branchId);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int slot)
	{
		editor.setRegularItem(new EditorGUIItemText("branch_id", branchId, false, ++slot, Mat.PAPER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMBRANCHID, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player pl, String val)
			{
				ObjectServerCheckpointRestart.this.branchId = val;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress)
	{}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress)
	{
		// Only a branch currently active in the quest can be rewound; a null result falls through
		// to the error at the end.
		BranchProgression targetBranch = quest.getCurrentBranch(this.branchId);
		if(targetBranch != null)
		{
			// Make sure the latest checkpoint of this branch is a checkpoint object. The lookup stops
			// the quest for an unknown id, so a branch without a checkpoint yet is not looked up.
			QObject obj = targetBranch.getLatestCheckpointId() == null ? null : quest.getValidBranchObject(targetBranch.getBranchId(), targetBranch.getLatestCheckpointId());
			// Covers both a branch that never reached a checkpoint and an id that names some other
			// kind of object.
			if(obj == null || !obj.getType().equals(ObjectType.SERVER_CHECKPOINT_CREATE))
			{
				QuestCreator.inst().error("Couldn't resume quest to checkpoint " + targetBranch.getLatestCheckpointId() + " (not a checkpoint object) for branch " + targetBranch.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
				// Failures are logged and still complete the object, so the calling branch moves
				// on instead of retrying.
				progress.setCurrent(1);
				return Result.COMPLETE;
			}

			// Apply restart goto if set
			Goto restartGoto = ((ObjectServerCheckpointCreate) obj).getRestartGoto();
			// The goto is handed to the target branch's current objects; a NONE goto is passed on
			// like any other, and only null is skipped.
			if(restartGoto != null) targetBranch.getCurrentObjects().setGoto(restartGoto);

			// Debug message
			QuestCreator.inst().advancedDebug("Restarting to checkpoint " + obj.getId() + " for branch " + targetBranch.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
			progress.setCurrent(1);
			return Result.COMPLETE;
		}
		QuestCreator.inst().error("Couldn't resume quest to checkpoint for branch " + this.branchId + " (branch doesn't exist or isn't active) in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
