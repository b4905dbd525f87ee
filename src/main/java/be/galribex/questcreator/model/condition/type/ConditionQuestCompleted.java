/*
 * A quest condition that is met once the player's quest history for one model id holds at least a
 * set number of entries, and take removes that many entries. The model id is stored under ".quest"
 * and the count under ".amount", which defaults to 1. In the editor, each loaded model becomes a
 * choice in an enum selector, followed by a number selector for the count. Both the check and the
 * removal look up the player's user data through QuestCreator.inst().
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ConditionQuestCompleted extends Condition {

	ConditionQuestCompleted thisCondition = this;
	String modelId;
	int amount;

	public ConditionQuestCompleted(String id) {
		super(id, ConditionType.QUEST_COMPLETED);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		if (config.contains(path + ".quest")) {
			// If the key is missing, an error is recorded and modelId stays as it was, null for a
			// new instance.
			this.modelId = config.getString(path + ".quest", null);
		} else {
			result.setError("missing setting 'quest'");
		}
		// A missing amount gives 1, and any value below 1 records an error.
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) {
			result.setError("amount must be at least 1");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".quest", modelId);
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		// Choices are keyed by their label. If two models produce the same label, the one put
		// later replaces the earlier one.
		Map<String, ValueEnum<Model>> values = new HashMap<>();
		ValueEnum<Model> value = null;
		for (Model mod : QuestCreator.inst().getModelManager().getModels().values()) {
			// A model with a display name is labelled with its id in parentheses, for example
			// "Dragon Hunt (dragon)". A model without one is labelled by its id alone, "dragon".
			String name = mod.getDisplayName() == null ? mod.getId() : mod.getDisplayName() + " (" + mod.getId() + ")";
			ValueEnum<Model> val = new ValueEnum<Model>(name, mod, Mat.PAPER);
			values.put(name, val);
			// The choice whose id equals the stored modelId is preselected. If none matches, value
			// stays null.
			if (mod.getId().equals(this.modelId)) {
				value = val;
			}
		}
		gui.setRegularItem(new EditorGUIItemEnum<Model>("model_id", value, values, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMQUEST, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Model> value) {
				ConditionQuestCompleted.this.modelId = value.getValue().getId();
				itemCondition.onSelect(player, thisCondition);
			}
		});
		// The count selector takes the slot after the quest selector, so a given slot of 3 puts
		// the quest at 4 and the count at 5, and 5 is returned.
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast truncates, so 2.9 is stored as 2.
				ConditionQuestCompleted.this.amount = (int) value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// The check is inclusive, so an amount of 3 with exactly 3 history entries for modelId
		// passes.
		if (QuestCreator.inst().getData().getUsers().getElement(player).getQuestHistorySize(modelId) >= amount) {
			return true;
		}
		return false;
	}

	@Override
	public void take(Player player) {
		// Removes amount entries from the player's history for modelId.
		QuestCreator.inst().getData().getUsers().getElement(player).removeQuestHistory(modelId, amount, false);
	}

}
