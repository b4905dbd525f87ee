/*
 * Turns the quest's camera mode on or off from a boolean. The value is read from and saved to the
 * 'toggle' setting, and a boolean editor item changes it and saves the model. At run time the
 * object finishes in a single step.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerCameraModeToggle extends AbstractTimerQuestObject
{
	public ObjectServerCameraModeToggle(String id)
	{
		super(id, ObjectType.SERVER_CAMERA_MODE_TOGGLE);
	}

	/**
	 * True enables camera mode and false disables it when the object runs.
	 */
	boolean toggle = false;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		// A missing key is a load error rather than a silent false.
		if(config.contains(path + ".toggle")) toggle = config.getBoolean(path + ".toggle", false);
		else result.setError("missing setting 'toggle'");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		config.set(path + ".toggle", this.toggle);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI editor, int slot)
	{
		editor.setRegularItem(new EditorGUIItemBoolean("toggle", toggle, ++slot, Mat.BAKED_POTATO,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMTOGGLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player pl, boolean val)
			{
				// Each change in the editor writes the whole model to disk at once.
				ObjectServerCameraModeToggle.this.toggle = val;
				model.saveToDisk();
			}
		});
		return slot;
	}

	/**
	 * No goal is set here; progressInner completes on its first call regardless.
	 */
	@Override
	public void initialize(Quest quest, BranchProgression branch, ObjectProgression progress)
	{}

	@Override
	protected Result progressInner(Quest quest, BranchProgression branch, ObjectProgression progress)
	{
		quest.setCameraMode(toggle);
		QuestCreator.inst().advancedDebug((toggle ? "Enabling" : "Disabling") + " camera mode in quest " + quest.getModelId() + " (leader " + quest.getLeader().getOfflinePlayer().getName() + ")");
		// Marks one unit done before reporting completion, so the object never waits across calls.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
