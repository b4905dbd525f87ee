/*
 * Condition that is met when the player's experience level is at least a configured level; take
 * then removes that many levels from the player.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ConditionXpLevel extends Condition {

	ConditionXpLevel thisCondition = this;
	int level;

	public ConditionXpLevel(String id) {
		super(id, ConditionType.XP_LEVEL);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		// A missing setting defaults to 1; zero or negative values are reported as load errors.
		level = config.getInt(path + ".level", 1);
		if (level <= 0) result.setError("level has to be greater than 0");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".level", level);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {

		// The editor sets a minimum of 1, and the chosen double is truncated to an int, so 3.7
		// becomes 3.
		gui.setRegularItem(new EditorGUIItemNumber("amount", level, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEVEL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				level = (int) value;
				itemCondition.onSelect(player, thisCondition);
			}
		});

		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// Equal counts as met, so a player at level 5 meets a requirement of 5.
		if (player.getLevel() >= level) return true;
		else return false;
	}

	@Override
	public void take(Player player) {
		// Subtracts the required levels from the current ones; for example, level 10 with a
		// requirement of 3 leaves level 7.
		player.setLevel(player.getLevel() - level);
	}
}
