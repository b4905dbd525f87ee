/*
 * A condition that passes when the player's path through a quest model included a given branch and
 * object pair. If the player has an active quest of that model, only its followed path is checked.
 * Otherwise the player's history entries for the model are checked, optionally only the first
 * entry returned. Settings are read and written under "quest", "branch", "object" and
 * "check_last_completion_only". The editor items write into the fields and then notify
 * itemCondition.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.FollowedObjectData;
import be.galribex.questcreator.util.QuestHistoryElement;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ConditionQuestWentthroughObject extends Condition {

	/**
	 * Used inside the anonymous editor items, where "this" refers to the item, to pass the
	 * condition to itemCondition.onSelect.
	 */
	ConditionQuestWentthroughObject thisCondition = this;
	
	String modelId;
	String branchId;
	String objectId;
	/**
	 * When true, only the first history entry returned by getQuestHistory is examined.
	 */
	private boolean checkLastCompletionOnly;

	public ConditionQuestWentthroughObject(String id) {
		super(id, ConditionType.QUEST_WENTTHROUGH_OBJECT);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		if (config.contains(path + ".quest")) {
			this.modelId = config.getString(path + ".quest", null);
		} else {
			result.setError("missing setting 'quest'");
		}
		// Each of the three required keys reports its own error through the load result when it is
		// missing, and the field stays null.
		if (config.contains(path + ".branch")) {
			this.branchId = config.getString(path + ".branch", null);
		} else {
			result.setError("missing setting 'branch'");
		}
		if (config.contains(path + ".object")) {
			this.objectId = config.getString(path + ".object", null);
		} else {
			result.setError("missing setting 'object'");
		}
		// Optional setting that defaults to false, so by default every history entry is searched.
		this.checkLastCompletionOnly = config.getBoolean(path + ".check_last_completion_only", false);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".quest", this.modelId);
		config.set(path + ".branch", this.branchId);
		config.set(path + ".object", this.objectId);
		config.set(path + ".check_last_completion_only", this.checkLastCompletionOnly);
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		Map<String, ValueEnum<Model>> questValues = new HashMap<>();
		ValueEnum<Model> questValue = null;
		// Each model becomes an option keyed by its label. Models that share a label collapse to
		// the last one.
		for (Model mod : QuestCreator.inst().getModelManager().getModels().values()) {
			String name = mod.getDisplayName() == null ? mod.getId() : mod.getDisplayName() + " (" + mod.getId() + ")";
			ValueEnum<Model> val = new ValueEnum<>(name, mod, Mat.PAPER);
			questValues.put(name, val);
			if (mod.getId().equals(this.modelId)) {
				questValue = val;
			}
		}
		gui.setRegularItem(new EditorGUIItemEnum<Model>("model_id", questValue, questValues, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMQUEST, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Model> value) {
				ConditionQuestWentthroughObject.this.modelId = value.getValue().getId();
				itemCondition.onSelect(player, thisCondition);
			}
		});
		// Branch and object are entered as free text. Nothing here checks that they exist in the
		// chosen model.
		gui.setRegularItem(new EditorGUIItemText("branch_id", this.branchId, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMBRANCH, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				ConditionQuestWentthroughObject.this.branchId = value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		gui.setRegularItem(new EditorGUIItemText("object_id", this.objectId, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMOBJECT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				ConditionQuestWentthroughObject.this.objectId = value;
				itemCondition.onSelect(player, thisCondition);
			}
		});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// The active quest takes precedence. When one exists, history is never consulted, even if
		// the path only appears in an earlier completion.
		Quest activeQuest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), this.modelId);
		if (activeQuest != null) {
			for (FollowedObjectData followed : activeQuest.getFollowedPath()) {
				// The match is delegated to FollowedObjectData.equals with both ids, so a branch
				// or object matching alone is not enough.
				if (followed.equals(this.branchId, this.objectId)) return true;
			}
			return false;
		} else {
			QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
			// Entries are visited in the order getQuestHistory returns them, and that order
			// decides which entry counts as last.
			for (QuestHistoryElement completedQuest : user.getQuestHistory(this.modelId)) {
				for (FollowedObjectData followed : completedQuest.getFollowedPath()) {
					if (followed.equals(this.branchId, this.objectId)) return true;
				}
				// This check runs after the first entry fails to match, so no later entries are
				// examined.
				if (this.checkLastCompletionOnly) {
					return false;
				}
			}
			// Reached when the model has no history entries or none of them contain the pair.
			return false;
		}
	}

	/**
	 * Nothing is consumed, so the condition can keep passing after it has been used.
	 */
	@Override
	public void take(Player player) {
		// Do nothing.
	}
}
