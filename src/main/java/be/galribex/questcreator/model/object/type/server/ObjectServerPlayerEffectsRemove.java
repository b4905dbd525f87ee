/*
 * Takes the effects held in a MultipleEffectsSetting away from every online quest player and
 * completes in one pass. Loading, saving and editor icons are all delegated to that setting after
 * the inherited settings are handled. The setting reads and writes under the same path as the
 * object itself.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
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
import be.galribex.questcreator.util.setting.MultipleEffectsSetting;

import org.bukkit.entity.Player;

public class ObjectServerPlayerEffectsRemove extends AbstractTimerQuestObject
{
	public ObjectServerPlayerEffectsRemove(String id) { super(id, ObjectType.SERVER_PLAYER_EFFECTS_REMOVE); }

	/**
	 * Created with the object and filled by loadSettings; each instance has its own setting.
	 */
	private MultipleEffectsSetting effects = new MultipleEffectsSetting();

	@Override public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		// Runs after the base load so that its errors go into the same result.
		effects.loadSettings(config, path, result);
	}

	@Override public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		effects.saveSettings(config, path);
	}

	@Override public int addEditorIcons(Model model, EditorGUI gui, int slot)
	{
		// Passing false is the only difference from the giving object's editor icons; the returned
		// slot comes straight from the setting.
		return effects.addEditorIcons(model, gui, slot, false);
	}

	@Override public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress)
	{
		for (Player player : PCUser.getOnlinePlayers(quest.getOnlineUsers()))
			effects.remove(player);
		// Completes after the single pass, even when no quest player is online.
		progress.setCurrent(1.0);
		return Result.COMPLETE;
	}
}
