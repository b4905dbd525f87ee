/*
 * Marks a point in a branch that the quest can later return to, by recording this object's id as
 * the branch's latest checkpoint when it runs. An optional restart goto is read from and saved to
 * 'restart_goto' and changed through a goto editor item. getRestartGoto exposes it to
 * ObjectServerCheckpointRestart; running this object does not apply it.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestObjectGoto;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.entity.Player;

public class ObjectServerCheckpointCreate extends AbstractTimerQuestObject
{
	public ObjectServerCheckpointCreate(String id)
	{
		super(id, ObjectType.SERVER_CHECKPOINT_CREATE);
	}

	/**
	 * Defaults to a NONE goto, which is also what loading falls back to when the key is missing.
	 */
	Goto restartGoto = new Goto(Goto.Type.NONE);

	/**
	 * @return the goto applied to the branch when restarting to this checkpoint
	 */
	public Goto getRestartGoto()
	{
		return this.restartGoto;
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".restart_goto"))
		{
			// The value is a goto type name, then a space and a setting when the type needs one;
			// only the first two words are used.
			List<String> gotoList = Utils.split(" ", config.getString(path + ".restart_goto", null), false);
			Goto.Type gotoType = Utils.valueOfOrNull(Goto.Type.class, gotoList.get(0));
			if(gotoType != null)
			{
				// A type that needs a setting but comes without one is an error, and the previous
				// goto is left in place.
				if(gotoType.requireSetting() && gotoList.size() <= 1)
				{
					result.setError("restart goto type '" + gotoList.get(0) + "' requires a parameter");
					return;
				}

				// Types that take no setting store null, so any words after the name are dropped.
				this.restartGoto = new Goto(gotoType, gotoType.requireSetting() ? gotoList.get(1) : null);
			}
			else result.setError("unknown restart goto type '" + gotoList.get(0) + "'");
		}
		else this.restartGoto = new Goto(Goto.Type.NONE);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		// NONE, or no goto at all, is saved as null. Otherwise the type name is written, plus a
		// space and the setting for types that need one, which is the shape loading splits.
		config.set(path + ".restart_goto", this.restartGoto == null || this.restartGoto.getType().equals(Goto.Type.NONE) ? null : this.restartGoto.getType().toString() + (this.restartGoto.getType().requireSetting() ? " " + this.restartGoto.getSetting() : ""));
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int slot)
	{
		editor.setRegularItem(new EditorGUIItemQuestObjectGoto("restart_goto", restartGoto, QCLocale.GUI_QUESTCREATOR_RESTARTGOTONAME, ++slot, Mat.COMPASS,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMRESTARTGOTO, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player pl, Goto val)
			{
				ObjectServerCheckpointCreate.this.restartGoto = val;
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
		// Only the id is recorded here; ObjectServerCheckpointRestart later looks the object up by
		// that id to read its restart goto.
		branch.setLatestCheckpointId(this.getId());
		QuestCreator.inst().advancedDebug("Set latest checkpoint to object " + this.getId() + " for branch " + branch.getBranchId() + " in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
