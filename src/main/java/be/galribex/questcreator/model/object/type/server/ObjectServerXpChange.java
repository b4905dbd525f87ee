/*
 * Quest object that changes the experience of each online quest player by adding, setting or
 * taking a point amount, then completes. Settings come from YAML under the object's path, with
 * errors collected in the LoadResult, and saveSettings writes the same two keys back. Editor items
 * update the fields and save the model to disk at once. SET and TAKE rebuild the player's total
 * points from level and progress before giving the new total.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerXpChange extends AbstractTimerQuestObject {

	/**
	 * ADD gives points on top of what the player has, while SET and TAKE replace the total.
	 */
	public enum Operation {ADD, SET, TAKE}

	public ObjectServerXpChange(String id) {
		super(id, ObjectType.SERVER_XP_CHANGE);
	}

	/**
	 * Experience points, not levels; 1 is used when the key is absent, and a loaded value of 0 or
	 * less is reported as an error.
	 */
	int amount = 1;
	Operation operation;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		amount = config.getInt(path + ".amount", 1);
		if (amount <= 0) {
			result.setError("amount must be greater than 0");
		}
		if (config.contains(path + ".operation")) {
			operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
			if (operation == null) {
				result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
			}
		} else {
			result.setError("missing setting 'operation'");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", amount);
		config.set(path + ".operation", operation == null ? null : operation.toString());
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, Utils.asList(Operation.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				operation = value.getValue();
				model.saveToDisk();
			}
		});
		// The chosen number is cast to int, dropping any fraction; values above Integer.MAX_VALUE
		// become Integer.MAX_VALUE.
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Only online players are changed; quest users who are offline keep their experience.
		for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			if (operation.equals(Operation.ADD)) {
				pl.giveExp(amount);
			} else {
				// SET and TAKE count experience points as ADD: the points held are counted down to
				// level 0, then the new amount (never below 0) is given.
				int points = Math.round(pl.getExp() * pl.getExpToLevel());
				// The update runs after each level drop, so it adds the cost of the level just
				// reached: at level 2 with 6 points of progress, and levels 1 and 0 costing 9 and
				// 7, the total becomes 22 at level 0.
				for (; pl.getLevel() > 0; points += pl.getExpToLevel()) pl.setLevel(pl.getLevel() - 1);
				pl.setExp(0);
				// With 22 points, TAKE of 10 gives 12, and TAKE of 30 gives 0 rather than a
				// negative amount.
				pl.giveExp(operation.equals(Operation.SET) ? amount : Math.max(0, points - amount));
			}
		}
		progress.setCurrent(1D);
		return Result.COMPLETE;
	}
}
