/*
 * Runs a configured list of branch actions on a quest. Each entry is an action word followed by a
 * branch id, such as "START b2" or "STOP b1". Loading checks each entry's first word, and the
 * editor item replaces the list and saves the model. At run time, initialize sets the goal to the
 * entry count. progressInner uses the progression's current value as the index of the next entry
 * and works through all remaining entries in one call.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemTextList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.entity.Player;

public class ObjectServerBranchesActions extends AbstractTimerQuestObject
{
	/**
	 * Action words accepted at load time; the check uses the uppercased first word, so "start b2"
	 * passes too.
	 */
	private static final List<String> KNOWN_ACTIONS = Utils.asList("START", "STOP");

	public ObjectServerBranchesActions(String id)
	{
		super(id, ObjectType.SERVER_BRANCHES_ACTIONS);
	}

	/**
	 * Entries are kept raw and parsed again on each run; the editor callback replaces this list
	 * with the one it receives.
	 */
	List<String> rawActions = Utils.emptyList();

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".actions"))
		{
			rawActions.addAll(config.getListFormatted(path + ".actions", null));
			for(String raw : rawActions)
			{
				// Validation stops at the first unknown word and sets an error, and the entries
				// already added stay in the list.
				String action = raw.split(" ")[0].toUpperCase();
				if(!KNOWN_ACTIONS.contains(action))
				{
					result.setError("unknown action type '" + action + "'");
					return;
				}
			}
		}
		else result.setError("missing setting 'actions'");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		config.set(path + ".actions", this.rawActions);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int slot)
	{
		editor.setRegularItem(new EditorGUIItemTextList("actions", rawActions, ++slot, Mat.MAP,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMACTIONS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player pl, List<String> val)
			{
				ObjectServerBranchesActions.this.rawActions = val;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress)
	{
		// Each entry is one unit of progress, so three entries give a goal of 3 and an empty list
		// gives 0.
		progress.setGoal(rawActions.size());
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress)
	{
		int index = (int)progress.getCurrent();
		// Reached once every entry has run: with two entries, the third nested call sees index 2,
		// pins current to the goal and reports completion.
		if(index >= rawActions.size())
		{
			progress.setCurrent(progress.getGoal());
			return Result.COMPLETE;
		}

		String raw = rawActions.get(index);
		// An entry without a space is the action alone, with an empty argument.
		int space = raw.indexOf(' ');
		String action = (space < 0 ? raw : raw.substring(0, space)).toUpperCase();
		String argument = space < 0 ? "" : raw.substring(space + 1);
		// Current advances before the action runs, so an entry that fails or throws is not run
		// again on the next call.
		progress.alterCurrent(1);
		try
		{
			if(action.equals("START"))
			{
				String branchId = argument;
				// A branch that is already running is not started twice, but the entry still
				// counts as done.
				if(!quest.getCurrentBranchesIds().contains(branchId))
				{
					Branch source = quest.getValidBranch(branchId);
					BranchProgression newBranch = new BranchProgression(quest, source);
					newBranch.initializeCurrentObjects(false);
					quest.addBranch(newBranch);
					QuestCreator.inst().advancedDebug("Started branch " + newBranch.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().toStringName() + ")");
				}
				// Recursing runs the next entry straight away; any result other than COMPLETE from
				// the rest of the list is reported as PROGRESS.
				return this.progressInner(quest, branch, progress).equals(Result.COMPLETE) ? Result.COMPLETE : Result.PROGRESS;
			}
			else if(action.equals("STOP"))
			{
				String targetBranchId = argument;
				// Stopping a branch that is not active only logs a debug line, and the list
				// carries on.
				if(quest.getCurrentBranchesIds().contains(targetBranchId))
				{
					BranchProgression targetBranch = quest.getCurrentBranch(targetBranchId);
					targetBranch.end();
					QuestCreator.inst().advancedDebug("Stopped branch " + targetBranchId + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().toStringName() + ")");
				}
				else QuestCreator.inst().advancedDebug("Couldn't stop unknown branch " + targetBranchId + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().toStringName() + ")");
				return this.progressInner(quest, branch, progress).equals(Result.COMPLETE) ? Result.COMPLETE : Result.PROGRESS;
			}
			else
			{
				QuestCreator.inst().error("Unknown action type for '" + raw + "' for object " + this.getId() + " of branch " + branch.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
				// Ends this call with NONE; the entry is already counted, so the next call moves
				// on to the following one.
				return Result.NONE;
			}
		}
		catch (Throwable t)
		{
			// Anything thrown while looking up, creating or ending a branch is logged here and
			// ends the call with NONE, with the failed entry already counted.
			t.printStackTrace();
			QuestCreator.inst().error("Couldn't decode action '" + raw + "' for object " + this.getId() + " of branch " + branch.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
			return Result.NONE;
		}
	}
}
