/*
 * A quest condition that checks whether a player holds a configured set of items, or does not,
 * depending on a HAS or HAS_NOT operation. The item list is loaded, saved, edited and removed
 * through a MultipleItemsSetting, and the operation is stored under ".operation" in the same YAML
 * section. In the editor, the item icons come first, followed by an enum selector for the
 * operation. isValid compares the result of the item check with the chosen operation, and take
 * hands removal back to the item setting.
 */
package be.galribex.questcreator.model.condition.type;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.MultipleItemsSetting;

import java.util.List;

import org.bukkit.entity.Player;

public class ConditionItem extends Condition {

	public static enum Operation {HAS, HAS_NOT;}

	/**
	 * Self reference passed to the item setting and to itemCondition.onSelect from inside the
	 * anonymous editor item.
	 */
	ConditionItem thisCondition = this;

	public ConditionItem(String id) {
		super(id, ConditionType.ITEM);
	}

	private MultipleItemsSetting items = new MultipleItemsSetting();
	Operation operation;

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);
		items.loadSettings(config, path, result);
		if (config.contains(path + ".operation")) {
			// If the stored name matches no Operation, operation becomes null and the error below
			// is recorded. If the key is missing, operation is left as it was.
			this.operation = config.getEnumValue(path + ".operation", Operation.class, "null");
			if (this.operation == null) {
				result.setError("unknown operation'" + config.getString(path + ".operation", null) + "'");
			}
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.items.saveSettings(config, path);
		config.set(path + ".operation", operation == null ? null : operation.toString());
	}

	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {
		// The item icons take the slots after the given one, and this call returns the last slot
		// they used. The ++slot below then places the operation selector right after them, so if
		// the items end at slot 5, the selector goes to 6 and 6 is returned.
		slot = this.items.addEditorIcons(this.thisCondition, itemCondition, gui, true, slot);
		Operation operation = this.operation;
		gui.setRegularItem(
				new EditorGUIItemEnum<Operation>("operation", operation, Utils.asList(Operation.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, ValueEnum<Operation> value) {
						// The new operation is stored before itemCondition is notified, so the
						// notification sees the updated value.
						ConditionItem.this.operation = value.getValue();
						itemCondition.onSelect(player, thisCondition);
					}
				});
		return slot;
	}

	@Override
	public boolean isValid(Player player) {
		// The item check is mapped to HAS or HAS_NOT and compared with the operation. If items are
		// missing and the operation is HAS_NOT, the result is true. If operation is null, it
		// matches neither value, so the result is false.
		return (items.isValid(player) ? Operation.HAS : Operation.HAS_NOT) == this.operation;
	}

	@Override
	public void take(Player player) {
		items.remove(player, isTakeAfterCompletion());
	}

}
