/*
 * An editor icon for one quest object in a branch. Clicking it builds a fresh GUI with editors for
 * the common fields, a type selector, the type-specific settings, and delete and back buttons.
 * Each editor writes into the held object and then saves the model. Choosing a new type builds a
 * new object that takes over the common fields. That object replaces the old one in the branch,
 * and the type-specific icons are rebuilt from currentSettingsStartingSlot onward. Every callback
 * reads the model, branch and object through the outer instance, so after a type swap they act on
 * the new object.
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
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.SoundSetting;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class EditorGUIItemQuestObject extends EditorGUIItem {
	
	/**
	 * Kept so the inner callbacks can hand this item to the parent GUI when they re-set or remove
	 * its icon.
	 */
	private EditorGUIItemQuestObject thisItem;
	private Model model;
	private Branch branch;
	/**
	 * Replaced when the type changes, so callbacks must read it through the outer instance when
	 * they run, not capture it once.
	 */
	private QObject valueObject;
	/**
	 * The first slot for type-specific icons. It stays -1 until onClick has placed the common
	 * icons, and setObjectSettingsIcons uses it as both its clearing start and its placing start.
	 */
	private int currentSettingsStartingSlot;

	public EditorGUIItemQuestObject(String id, Model model, Branch branch, QObject value, int slot, Mat type, Text lore, String permission) {
		// The display name is the object id behind a color code, so it does not follow later name
		// edits.
		super(id, slot, type, "§6" + value.getId(), lore, permission);
		this.thisItem = this;
		this.currentSettingsStartingSlot = -1;
		this.model = model;
		this.branch = branch;
		this.valueObject = value;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// With no parent GUI the title is just the object id; otherwise Utils.getNewInventoryName
		// builds it from the parent's name with the colored id appended.
		EditorGUI objectGUI = new EditorGUI(fromGUI == null ? valueObject.getId() : (Utils.getNewInventoryName(fromGUI.getName(), "§b" + valueObject.getId() + "§r")));
		
		// Each icon takes ++slot, so the counter starts at -1 and the first icon lands in slot 0,
		// the next in 1, and so on.
		int slot = -1;
		
		objectGUI.setRegularItem(new EditorGUIItemText("name", this.valueObject.getName(), false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMNAME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
			@Override
			public void onSelect(Player player, String value) {
				EditorGUIItemQuestObject.this.valueObject.setName(value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		objectGUI.setRegularItem(new EditorGUIItemText("progress_name", this.valueObject.getRawProgressName(), true, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMPROGRESSNAME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				EditorGUIItemQuestObject.this.valueObject.setRawProgressName(value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		objectGUI.setRegularItem(new EditorGUIItemQuestObjectGoto("goto", this.valueObject.getGoto(), QCLocale.GUI_QUESTCREATOR_GOTONAME, ++slot, Mat.COMPASS, QCLocale.GUI_QUESTCREATOR_EDITORITEMGOTO, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, Goto value) {
				EditorGUIItemQuestObject.this.valueObject.setGoto(value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		// A null message is shown as an empty list, and whatever is saved is wrapped as a Text
		// under "en_US".
		objectGUI.setRegularItem(new EditorGUIItemTextList("message", this.valueObject.getMessage() == null ? Utils.emptyList() : this.valueObject.getMessage().getLines(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMPREMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				EditorGUIItemQuestObject.this.valueObject.setMessage(new Text("en_US", value));
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		objectGUI.setRegularItem(new EditorGUIItemSound("sound", this.valueObject.getSound(), ++slot, Mat.JUKEBOX, QCLocale.GUI_QUESTCREATOR_EDITORITEMPRESOUND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, SoundSetting value) {
				EditorGUIItemQuestObject.this.valueObject.setSound(value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		objectGUI.setRegularItem(new EditorGUIItemTextList("post_message", this.valueObject.getPostMessage() == null ? Utils.emptyList() : this.valueObject.getPostMessage().getLines(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMPOSTMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				EditorGUIItemQuestObject.this.valueObject.setPostMessage(new Text("en_US", value));
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		objectGUI.setRegularItem(new EditorGUIItemSound("post_sound", this.valueObject.getPostSound(), ++slot, Mat.JUKEBOX, QCLocale.GUI_QUESTCREATOR_EDITORITEMPOSTSOUND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, SoundSetting value) {
				EditorGUIItemQuestObject.this.valueObject.setPostSound(value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		// The value is truncated by the int cast, so an entry of 2.9 is stored as 2.
		objectGUI.setRegularItem(new EditorGUIItemNumber("waiting_time", this.valueObject.getWaitingTime(), 0, Double.MAX_VALUE, true, ++slot, Mat.CLOCK, QCLocale.GUI_QUESTCREATOR_EDITORITEMWAITINGTIME, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				EditorGUIItemQuestObject.this.valueObject.setWaitingTime((int) value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		// The chance is limited to 0 to 100 and truncated to an int like the waiting time.
		objectGUI.setRegularItem(new EditorGUIItemNumber("execution_chance", this.valueObject.getChance(), 0, 100, false, ++slot, Mat.CLOCK, QCLocale.GUI_QUESTCREATOR_EDITORITEMEXECUTIONCHANCE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				EditorGUIItemQuestObject.this.valueObject.setChance((int) value);
				EditorGUIItemQuestObject.this.model.saveToDisk();
			}
		});
		// The location setting adds its own icons starting at this slot; the type selector takes
		// the next ++slot.
		this.valueObject.getLocationSetting().addEditorIcons(this.model, objectGUI, ++slot);
		objectGUI.setRegularItem(new EditorGUIItemEnum<ObjectType>("type", this.valueObject.getType(), ObjectType.getTypes(), ++slot, Mat.IRON_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMOBJECTTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<ObjectType> value) {
				// Picking the type the object already has does nothing, so its settings are kept.
				if(!EditorGUIItemQuestObject.this.valueObject.getType().equals(value.getValue())) {
					// The new object keeps the old id, which the delete button later uses to
					// remove it from the branch.
					LoadResult<QObject> result = value.getValue().createNew(EditorGUIItemQuestObject.this.valueObject.getId());
					// A null result means creation failed: the error is logged and the object,
					// branch and GUI stay unchanged.
					if(result.getResult() == null) {
						QuestCreator.inst().error("Couldn't create object with type " + value.getValue().toString() + " from in-game editor : " + result.getError());
					} else {
						// Only the common fields are copied over; type-specific settings are
						// whatever createNew produced.
						QObject newObject = result.getResult();
						newObject.setName(EditorGUIItemQuestObject.this.valueObject.getName());
						newObject.setRawProgressName(EditorGUIItemQuestObject.this.valueObject.getRawProgressName());
						newObject.setGoto(EditorGUIItemQuestObject.this.valueObject.getGoto());
						newObject.setMessage(EditorGUIItemQuestObject.this.valueObject.getMessage());
						newObject.setSound(EditorGUIItemQuestObject.this.valueObject.getSound());
						newObject.setPostMessage(EditorGUIItemQuestObject.this.valueObject.getPostMessage());
						newObject.setPostSound(EditorGUIItemQuestObject.this.valueObject.getPostSound());
						newObject.setWaitingTime(EditorGUIItemQuestObject.this.valueObject.getWaitingTime());
						newObject.setChance(EditorGUIItemQuestObject.this.valueObject.getChance());
						newObject.setLocationSetting(EditorGUIItemQuestObject.this.valueObject.getLocationSetting());
						newObject.setForbidden(EditorGUIItemQuestObject.this.valueObject.getForbidden());
						// The swap must happen before setObjectSettingsIcons, which builds the
						// icons from this field, and before later callbacks run, so they edit the
						// new object.
						EditorGUIItemQuestObject.this.valueObject = newObject;
						EditorGUIItemQuestObject.this.branch.setObject(EditorGUIItemQuestObject.this.valueObject);
						EditorGUIItemQuestObject.this.model.saveToDisk();
						EditorGUIItemQuestObject.this.setObjectSettingsIcons(objectGUI);
						// Re-sets this item in the parent GUI, whose current value is the type
						// name, so the parent reflects the new type.
						if(fromGUI != null) {
							fromGUI.setRegularItem(thisItem);
						}
					}
				}
			}
		});
		// slot still holds the type selector's slot, so settings start right after it; a selector
		// at 10 puts them at 11.
		slot++;
		this.currentSettingsStartingSlot = slot; 
		this.setObjectSettingsIcons(objectGUI);
		// A persistent button in slot 50 that needs the delete permission; the confirm screen
		// shows the first lore line with {object} replaced by the id.
		objectGUI.setPersistentItem(new EditorGUIItem("delete", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMDELETE, null, "questcreator.editor.object.delete") {
			@Override
			public void onClick(Player player, EditorGUI clickGUI, int clickGUIPageIndex) {
				// ConfirmGUI gets both the parent GUI and the clicked GUI with their page indexes.
				new ConfirmGUI(QCLocale.GUI_QUESTCREATOR_DELETENAME.getLine(), QCLocale.GUI_QUESTCREATOR_EDITOROBJECTDELETELORE.getLines("{object}", EditorGUIItemQuestObject.this.valueObject.getId()).get(0), new ConfirmGUI.Performer(){
					@Override
					public void action() {
						// The object is removed from the branch by id, the model is saved, and its
						// icon is taken out of the parent GUI.
						EditorGUIItemQuestObject.this.branch.getObjects().remove(EditorGUIItemQuestObject.this.valueObject.getId());
						EditorGUIItemQuestObject.this.model.saveToDisk();
						if(fromGUI != null) {
							fromGUI.removeRegularItem(EditorGUIItemQuestObject.this.thisItem);
						}
					}
				}, fromGUI, fromGUIPageIndex, clickGUI, clickGUIPageIndex).open(player, 0);
			}
			@Override
			public List<String> getCurrentValue() {
				// These buttons have no value to show, so they return null.
				return null;
			}
		});
		objectGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI clickGUI, int clickGUIPageIndex) {
				// Goes back to the same parent page (or closes the inventory without a parent), then
				// unregisters this per-click GUI so it isn't kept around.
				if(fromGUI != null) {
					fromGUI.open(player, fromGUIPageIndex);
				} else {
					player.closeInventory();
				}
				objectGUI.unregister();
			}
			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
		// Opening happens only after every icon, including the type-specific ones, is in place.
		objectGUI.open(player);
	}
	
	// clears the type-specific icons and rebuilds them for the current object
	private void setObjectSettingsIcons(EditorGUI gui) {
		// The old type's icons are cleared from the starting slot up to, but not including, the
		// GUI's max regular slot, so none are left behind after a type swap.
		for(int slot = this.currentSettingsStartingSlot; slot < gui.getMaxRegularItemSlot(); slot++) {
			gui.removeRegularItem(slot, true);
		}
		// This starts one below the start slot so that the pre-increment puts the first icon
		// exactly on it.
		int slot = this.currentSettingsStartingSlot - 1;
		if(Utils.instanceOf(this.valueObject, AbstractEventQuestObject.class)) {
			@SuppressWarnings("rawtypes")
			AbstractEventQuestObject eventValueObject = (AbstractEventQuestObject) this.valueObject;
			// The cancel_event toggle appears only for event objects whose event class is
			// Cancellable; otherwise no slot is used here.
			if(Utils.instanceOf(eventValueObject.getEventClass(), Cancellable.class)) {
				boolean cancelEvent = eventValueObject.isCancelEvent();
				++slot;
				gui.setRegularItem(new EditorGUIItemBoolean("cancel_event", cancelEvent, slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORCANCELEVENT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, boolean value) {
						// eventValueObject is captured fresh on each rebuild, so it always matches
						// the object the icons were built for.
						eventValueObject.setCancelEvent(value);
						EditorGUIItemQuestObject.this.model.saveToDisk();
					}
				});
			}
		}
		// The object places its own icons after the last slot used, which is the start slot minus
		// one when no cancel toggle was added.
		slot = this.valueObject.addEditorIcons(this.model, gui, slot);
	}
	
	@Override
	public List<String> getCurrentValue() {
		// The parent icon's current value is a one-element list holding the object's type name.
		return Utils.asList(this.valueObject.getType().toString());
	}

}
