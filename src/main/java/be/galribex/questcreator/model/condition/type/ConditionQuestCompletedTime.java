/*
 * A condition that passes when the player's latest history entry for the configured quest model
 * ended within a set number of seconds. It reads and writes its settings under the keys "quest"
 * and "max_delay". The editor items write the chosen value straight into the fields and then
 * notify itemCondition. take removes history for the model.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.QuestHistoryElement;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ConditionQuestCompletedTime extends Condition {

	/**
	 * Inside the anonymous editor items, "this" is the item itself, so this field is how the
	 * condition gets passed to itemCondition.onSelect.
	 */
	ConditionQuestCompletedTime thisCondition = this;

	String modelId;
	int maxDelay;

	public ConditionQuestCompletedTime(String id) {
		super(id, ConditionType.QUEST_COMPLETED_TIME);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		if (config.contains(path + ".quest")) {
			this.modelId = config.getString(path + ".quest", null);
		} else {
			// A missing quest key leaves modelId null and is reported through the load result
			// instead of throwing.
			result.setError("missing setting 'quest'");
		}
		// Defaults to 1 when the key is absent. A value below 1 is still stored after the error is
		// recorded.
		this.maxDelay = config.getInt(path + ".max_delay", 1);
		if (this.maxDelay < 1) {
			result.setError("max delay must be at least 1");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".quest", this.modelId);
		config.set(path + ".max_delay", this.maxDelay);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		// Options are keyed by display label, so two models with the same label leave only the
		// later one in the map.
		Map<String, ValueEnum<Model>> values = new HashMap<>();
		ValueEnum<Model> value = null;
		for (Model mod : QuestCreator.inst().getModelManager().getModels().values()) {
			// The label is the bare id when there is no display name, otherwise "Name (id)", e.g.
			// "Mine (q1)".
			String name = mod.getDisplayName() == null ? mod.getId() : mod.getDisplayName() + " (" + mod.getId() + ")";
			ValueEnum<Model> val = new ValueEnum<>(name, mod, Mat.PAPER);
			values.put(name, val);
			// value stays null when no model matches modelId, for example on a newly created
			// condition.
			if (mod.getId().equals(this.modelId)) {
				value = val;
			}
		}
		// The pre-increment puts each item one slot after the previous one, and the method returns
		// the last slot it used.
		gui.setRegularItem(new EditorGUIItemEnum<Model>("model_id", value, values, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMQUEST, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Model> value) {
				ConditionQuestCompletedTime.this.modelId = value.getValue().getId();
				itemCondition.onSelect(player, thisCondition);
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("max_delay", this.maxDelay, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMDELAYSECONDS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates, so 2.9 becomes 2. The item's lower bound of 1 keeps the
				// result at least 1.
				ConditionQuestCompletedTime.this.maxDelay = (int) value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
		QuestHistoryElement last = user.getLastQuestHistory(this.modelId);
		// With no history entry the condition fails. Otherwise the end time must be strictly later
		// than now minus the window, so an entry that ended exactly at the edge fails.
		return last == null ? false : last.getEnded() > System.currentTimeMillis() - Utils.getSecondsInMillis(this.maxDelay);
	}

	@Override
	public void take(Player player) {
		QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
		// Removes one history entry for the model, passing 1 and true on every call.
		user.removeQuestHistory(this.modelId, 1, true);
	}
}
