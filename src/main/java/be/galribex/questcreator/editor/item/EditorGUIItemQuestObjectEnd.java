/*
 * Opens an editor screen for one quest object, with icons for its messages, sounds, execution
 * chance, location and type, followed by icons that depend on the object's concrete class. Each
 * edit handler shown writes into valueObject and then saves the whole model to disk. Changing the
 * type builds a new object, copies the shared fields over, stores it in the shared map under the
 * same id and rebuilds the type-dependent icons from currentSettingsStartingSlot onward. The
 * parent screen's icon for this item is refreshed or removed through thisItem.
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
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.SoundSetting;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class EditorGUIItemQuestObjectEnd extends EditorGUIItem {

	/**
	 * Self reference for use inside the anonymous icons below, where this means the anonymous
	 * instance; it is handed to the parent GUI to redraw or remove this icon.
	 */
	private EditorGUIItemQuestObjectEnd thisItem;
	private Model model;
	/**
	 * The map the edited object lives in, keyed by object id; a type change overwrites the entry
	 * and delete removes it.
	 */
	private Map<String, QObject> objectList;
	/**
	 * Replaced by a new instance when the type changes, so the handlers read this field on each
	 * call instead of keeping the old object.
	 */
	private QObject valueObject;
	/**
	 * First slot of the type-dependent icons; it is -1 until onClick has laid out the fixed icons,
	 * and it must be set before setObjectSettingsIcons runs.
	 */
	private int currentSettingsStartingSlot;

	public EditorGUIItemQuestObjectEnd(String id, Model model, Map<String, QObject> objectList, QObject value, int slot, Mat type, Text lore, String permission) {
		super(id, slot, type, "§6" + value.getId(), lore, permission);
		this.thisItem = this;
		this.currentSettingsStartingSlot = -1;
		this.model = model;
		this.objectList = objectList;
		this.valueObject = value;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
		// With no parent screen the title is just the object id; otherwise it is built from the
		// parent's name plus the id.
		EditorGUI objectGUI = new EditorGUI(fromGUI == null ? valueObject.getId() :
			Utils.getNewInventoryName(fromGUI.getName(), "§b" + valueObject.getId() + "§r"));
		// Each fixed icon takes ++slot: message 0, sound 1, post message 2, post sound 3, chance
		// 4, location 5 and type 6.
		int slot = -1;

		// A missing message is shown as an empty list; the chosen lines are stored as a new Text
		// in en_US and saved at once.
		objectGUI.setRegularItem(new EditorGUIItemTextList("message", valueObject.getMessage() == null ? Utils.emptyList() : valueObject.getMessage().getLines(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMPREMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				valueObject.setMessage(new Text("en_US", value));
				model.saveToDisk();
			}
		});

		objectGUI.setRegularItem(new EditorGUIItemSound("sound", valueObject.getSound(), ++slot, Mat.JUKEBOX, QCLocale.GUI_QUESTCREATOR_EDITORITEMPRESOUND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, SoundSetting value) {
				valueObject.setSound(value);
				model.saveToDisk();
			}
		});

		objectGUI.setRegularItem(new EditorGUIItemTextList("post_message", valueObject.getPostMessage() == null ? Utils.emptyList() : valueObject.getPostMessage().getLines(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMPOSTMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				valueObject.setPostMessage(new Text("en_US", value));
				model.saveToDisk();
			}
		});

		objectGUI.setRegularItem(new EditorGUIItemSound("post_sound", valueObject.getPostSound(), ++slot, Mat.JUKEBOX, QCLocale.GUI_QUESTCREATOR_EDITORITEMPOSTSOUND, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, SoundSetting value) {
				valueObject.setPostSound(value);
				model.saveToDisk();
			}
		});

		// Chance is bounded to 0..100 and truncated to an int when stored, so 42.7 becomes 42.
		objectGUI.setRegularItem(new EditorGUIItemNumber("execution_chance", valueObject.getChance(), 0, 100, false, ++slot, Mat.CLOCK, QCLocale.GUI_QUESTCREATOR_EDITORITEMEXECUTIONCHANCE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				valueObject.setChance((int) value);
				model.saveToDisk();
			}
		});

		// The location setting adds its own icons, starting at this slot.
		valueObject.getLocationSetting().addEditorIcons(model, objectGUI, ++slot);

		objectGUI.setRegularItem(new EditorGUIItemEnum<ObjectType>("type", valueObject.getType(), ObjectType.getTypes(), ++slot, Mat.IRON_INGOT, QCLocale.GUI_QUESTCREATOR_EDITORITEMOBJECTTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<ObjectType> value) {
				if(!valueObject.getType().equals(value.getValue())) {
					// Player-run types can't be chosen. Such a type only sends the
					// disallowed-type message.
					if(!value.getValue().isPlayerRunObject()) {
						// The new object keeps the old id, so the map entry below is overwritten
						// rather than duplicated.
						LoadResult<QObject> result = value.getValue().createNew(valueObject.getId());
						if(result.getResult() == null) QuestCreator.inst().error("Couldn't create object with type " + value.getValue().toString() + " from in-game editor : " + result.getError());
						else {
							QObject newObject = result.getResult();
							// Only the fields common to all object types are copied; type-specific
							// settings stay as createNew made them.
							newObject.setName(valueObject.getName());
							newObject.setRawProgressName(valueObject.getRawProgressName());
							newObject.setGoto(valueObject.getGoto());
							newObject.setMessage(valueObject.getMessage());
							newObject.setSound(valueObject.getSound());
							newObject.setPostMessage(valueObject.getPostMessage());
							newObject.setPostSound(valueObject.getPostSound());
							newObject.setWaitingTime(valueObject.getWaitingTime());
							newObject.setChance(valueObject.getChance());
							newObject.setLocationSetting(valueObject.getLocationSetting());
							newObject.setForbidden(valueObject.getForbidden());
							valueObject = newObject;
							objectList.put(valueObject.getId(), valueObject);
							model.saveToDisk();
							// Rebuilds the type-dependent icons for the new class, then redraws
							// this item in the parent so its lore shows the new type.
							setObjectSettingsIcons(objectGUI);
							fromGUI.setRegularItem(thisItem);
						}
					}
					else QCLocale.MSG_QUESTCREATOR_DISALLOWEDOBJECTTYPE.send(player);
				}
			}
		});

		// Records where the type-dependent icons begin, so a later type change can clear exactly
		// this range.
		currentSettingsStartingSlot = ++slot;

		setObjectSettingsIcons(objectGUI);

		// Delete asks for confirmation first. On confirm it removes the object by id, saves the
		// model and drops this item from the parent.
		objectGUI.setPersistentItem(new EditorGUIItem("delete", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMDELETE, null, "questcreator.editor.object.delete") {
			@Override
			public void onClick(Player player, EditorGUI currentGUI, int currentGUIPageIndex) {
				new ConfirmGUI(QCLocale.GUI_QUESTCREATOR_DELETENAME.getLine(), QCLocale.GUI_QUESTCREATOR_EDITOROBJECTDELETELORE.getLines("{object}", valueObject.getId()).get(0),
						new ConfirmGUI.Performer() { @Override public void action() { objectList.remove(valueObject.getId()); model.saveToDisk(); fromGUI.removeRegularItem(thisItem); }},
						fromGUI, fromGUIPageIndex, currentGUI, currentGUIPageIndex).open(player, 0);
			}
			@Override public List<String> getCurrentValue() { return null; } });

		// Back reopens the parent at its earlier page and unregisters this screen.
		objectGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI currentGUI, int currentGUIPageIndex) {
				fromGUI.open(player, fromGUIPageIndex);
				objectGUI.unregister();
			}
			@Override public List<String> getCurrentValue() { return null; } });

		objectGUI.open(player);
	}

	// clears the type-specific icons and adds the ones of the current object type
	private void setObjectSettingsIcons(EditorGUI gui) {
		// Clears every slot from the start slot up to the GUI's maximum regular slot, so icons of
		// a previous type don't linger.
		for(int slot = currentSettingsStartingSlot ; slot < gui.getMaxRegularItemSlot() ; slot++) gui.removeRegularItem(slot, true);

		// Starts one below, so the first ++slot lands on currentSettingsStartingSlot.
		int slot = currentSettingsStartingSlot - 1;
		if(Utils.instanceOf(valueObject, AbstractEventQuestObject.class)) {
			AbstractEventQuestObject<?> eventValueObject = (AbstractEventQuestObject<?>) valueObject;
			// The cancel toggle is offered only when the object's event class is a Bukkit
			// Cancellable.
			if(Utils.instanceOf(eventValueObject.getEventClass(), Cancellable.class))
				gui.setRegularItem(new EditorGUIItemBoolean("cancel_event", eventValueObject.isCancelEvent(), ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORCANCELEVENT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player, boolean value) {
						eventValueObject.setCancelEvent(value);
						model.saveToDisk();
					}
				});
		}
		// The object then adds its own type-specific icons after slot and returns a slot number,
		// which is kept in slot.
		slot = valueObject.addEditorIcons(model, gui, slot);
	}

	@Override
	public List<String> getCurrentValue() {
		// The parent icon's lore shows the object's current type name.
		return Utils.asList(valueObject.getType().toString());
	}
}
