/*
 * Deals a fixed amount of damage to every online quest player and completes in one pass. The
 * amount comes from the amount key with a default of 1.0. It is written back on save and can be
 * changed through a number icon that saves the model whenever a value is chosen.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerPlayerDamage extends AbstractTimerQuestObject
{
	public ObjectServerPlayerDamage(String id) { super(id, ObjectType.SERVER_PLAYER_DAMAGE); }

	/**
	 * Damage applied to each player per run; loading reports an error below 0.1, so a configured
	 * 0.05 is rejected.
	 */
	double amount;

	@Override public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getDouble(path+".amount", 1.0);
		if (this.amount < 0.1)
			result.setError("amount must be at least 0.1");
	}

	@Override public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		config.set(path+".amount", this.amount);
	}

	@Override public int addEditorIcons(Model model, EditorGUI gui, int slot)
	{
		// The icon's range runs from 1.0 to Double.MAX_VALUE, so a value between 0.1 and 1.0 can
		// come from the file but cannot be picked here.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1.0, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override public void onSelect(Player player, double value)
			{
				amount = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress)
	{
		// Each online quest player takes the full amount separately: with 2.0 configured and three
		// players online, each of the three takes 2.0.
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers()))
			pl.damage(amount);
		// Completes after the single pass, even when no quest player is online.
		progress.setCurrent(1.0);
		return Result.COMPLETE;
	}
}
