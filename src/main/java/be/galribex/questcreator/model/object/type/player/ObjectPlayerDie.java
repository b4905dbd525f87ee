/*
 * Counts the player's own deaths toward a quest goal, optionally limited by the location setting.
 * loadSettings loads and checks amount, saveSettings saves it, and the editor icon changes it.
 * initialize makes it the progress goal, and progressInner adds one for each matching death.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

public class ObjectPlayerDie extends AbstractEventQuestObject<PlayerDeathEvent>
{

	public ObjectPlayerDie(String id)
	{
		super(id, ObjectType.PLAYER_DIE, PlayerDeathEvent.class);
	}
	
	/**
	 * Number of deaths needed; it defaults to 1 on load, and values below 1 are reported as
	 * errors.
	 */
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		amount = config.getInt(path + ".amount", 1);
		if(amount < 1)
			result.setError("amount must be at least 1");
		// This no-argument check validates the location setting itself, while progressInner checks
		// the player's position against it for each event.
		if(!getLocationSetting().isValid())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		config.set(path + ".amount", amount);
	}
	
	@Override
	public int addEditorIcons(Model model, final EditorGUI gui, int slot)
	{
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, 
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, double value)
			{
				// The cast drops any fraction, so 3.9 from the editor gives a goal of 3.
				amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress)
	{
		progress.setGoal(amount);		
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerDeathEvent event, Player player)
	{
		// conditions met ? (the killer's quests are checked too, and only the dead player counts)
		if(player.equals(event.getEntity()) && getLocationSetting().isValid(player, player.getLocation()))
		{
			// Each death counts as one, so with amount 3 the third matching death brings current
			// up to the goal.
			progress.alterCurrent(1);
			return progress.isComplete() ? QObject.Result.COMPLETE : QObject.Result.PROGRESS;
		}
		// default fail
		return QObject.Result.NONE;
	}
	
}
