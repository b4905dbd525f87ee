/*
 * Icon standing for one Condition. Clicking it opens a sub-editor whose first slots hold the
 * generic settings: leader-only, take-after-completion when the type allows it, error message and
 * type. The slots after those hold type-specific icons that the condition adds itself. Every edit
 * is reported through onSelect, and null signals deletion. A type change swaps in a newly created
 * condition and rebuilds only the custom slots. Persistent delete and back buttons sit at slots 50
 * and 52.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.ConfirmGUI;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.condition.ConditionType;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemCondition extends EditorGUIItem {

	@SuppressWarnings("unused")
	private EditorGUIItemCondition thisItem = this;
	/**
	 * Replaced when the type changes, so the nested handlers read this field instead of a captured
	 * copy.
	 */
	private Condition valueCondition; // The condition this item is about
	/**
	 * Stays -1 until onClick computes it. setConditionSettingsIcons uses it as the first slot to
	 * clear and refill.
	 */
	private int currentSettingsStartingSlot = -1;

	public EditorGUIItemCondition(String id, Condition value, int slot, Mat type, String name, Text lore, String permission) {
		super(id, slot, type, name, lore, permission);
		this.valueCondition = value;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// The GUI for the condition
		final EditorGUI conditionGUI = new EditorGUI(fromGUI == null ? valueCondition.getId() : Utils.getNewInventoryName(fromGUI.getName(), "§b" + valueCondition.getId() + "§r"));
		// Get all condition settings
		// First slot of generic settings (all conditions)
		int slot = -1;
		// Check leader only ?
		conditionGUI.setRegularItem(new EditorGUIItemBoolean("check_leader_only", valueCondition.isCheckLeaderOnly(), ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, boolean newValue) {
				valueCondition.setCheckLeaderOnly(newValue);
				EditorGUIItemCondition.this.onSelect(player, valueCondition);
			}
		});
		// Take after completion ?
		if(valueCondition.getType().canTakeAfterCompletion()) {
			boolean takeAfterCompletion = valueCondition.isTakeAfterCompletion();
			conditionGUI.setRegularItem(new EditorGUIItemBoolean("take_after_completion", takeAfterCompletion, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMTAKEAFTERCOMPLETION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, boolean newValue) {
					valueCondition.setTakeAfterCompletion(newValue);
					EditorGUIItemCondition.this.onSelect(player, valueCondition);
				}
			});
		}
		// Error message ?
		conditionGUI.setRegularItem(new EditorGUIItemTextList("error_message", valueCondition.getErrorText() == null ? Utils.emptyList() : valueCondition.getErrorText().getLines(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMERRORMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> newValue) {
				// The edited lines are stored as a Text under the "en_US" key.
				valueCondition.setErrorText(new Text("en_US", newValue));
				EditorGUIItemCondition.this.onSelect(player, valueCondition);
			}
		});
		// Condition type ?
		conditionGUI.setRegularItem(new EditorGUIItemEnum<ConditionType>("type", valueCondition.getType(), ConditionType.getTypes(), ++slot, Mat.IRON_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMCONDITIONTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<ConditionType> value) {
				// Condition type changed ?
				if(valueCondition.getType().equals(value.getValue())) {
					return;
				}
				// Create new condition with the same id, same simple settings and new type
				final LoadResult<Condition> result = value.getValue().createNew(valueCondition.getId());
				// When creation fails, the error is logged and nothing is replaced or refreshed.
				if(result.getResult() == null) {
					QuestCreator.inst().error("Couldn't create condition with type " + value.getValue().toString() + " from in-game editor : " + result.getError());
				}
				else {
					final Condition newCondition = result.getResult();
					// Only these three generic settings move to the new condition. Type-specific
					// values start from what createNew produced.
					newCondition.setCheckLeaderOnly(valueCondition.isCheckLeaderOnly());
					newCondition.setTakeAfterCompletion(valueCondition.isTakeAfterCompletion());
					newCondition.setErrorText(valueCondition.getErrorText());
					valueCondition = newCondition;
					// Refresh GUI
					EditorGUIItemCondition.this.onSelect(player, valueCondition);
					// Only slots from currentSettingsStartingSlot onward are rebuilt. The generic
					// icons below stay in place and still point at the replaced field.
					EditorGUIItemCondition.this.setConditionSettingsIcons(conditionGUI);
					// Re-placing the parent icon refreshes its stack, which shows the new type
					// name.
					fromGUI.setRegularItem(EditorGUIItemCondition.this);
				}
			}
		});
		// First slot of custom settings
		currentSettingsStartingSlot = slot + 1;
		this.setConditionSettingsIcons(conditionGUI);
		// Delete item
		conditionGUI.setPersistentItem(new EditorGUIItem("delete", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMDELETE, null, "questcreator.editor.condition.delete") {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				new ConfirmGUI(QCLocale.GUI_QUESTCREATOR_DELETENAME.getLines().get(0), QCLocale.GUI_QUESTCREATOR_EDITORCONDITIONDELETELORE.getLines("{condition}", valueCondition.getId()).get(0), new ConfirmGUI.Performer() {

					@Override
					public void action() {
						// Notify deletion
						EditorGUIItemCondition.this.onSelect(player, null);
						// Remove icon
						fromGUI.removeRegularItem(EditorGUIItemCondition.this);
					}

				}, fromGUI, fromGUIPageIndex, gui, pageIndex).open(player, 0);
			}

			@Override
			public List<String> getCurrentValue() {
				// With no value, the stack shows "/".
				return null;
			}
		});
		// Back
		conditionGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI gui, int pageIndex) {
				// The parent is reopened on the page it was left from, and only then is the
				// sub-GUI unregistered.
				fromGUI.open(player, fromGUIPageIndex);
				conditionGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
		// Open
		conditionGUI.open(player);
	}

	/**
	 * Remove custom settings items and slot and add regenerated settings icons.
	 * 
	 * @param gui The gui to modify
	 */
	final void setConditionSettingsIcons(EditorGUI gui) {
		// Remove previous icons
		for(int i = currentSettingsStartingSlot; i < gui.getMaxRegularItemSlot(); ++i) {
			gui.removeRegularItem(i, true);
		}
		// Keep track of the current slot
		int slot = currentSettingsStartingSlot - 1;
		// Add new icons
		slot = valueCondition.addEditorIcons(this, gui, slot);
	}

	@Override
	public List<String> getCurrentValue() {
		// The parent icon's value is the condition's type name.
		return Utils.asList(valueCondition.getType().toString());
	}

	/**
	 * A null newValue means the condition was deleted through the confirm dialog.
	 */
	public abstract void onSelect(Player player, Condition newValue);

}
