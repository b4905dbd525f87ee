/*
 * Selector GUIs for quest objects, built over one of two stores: a branch's objects, or any map of
 * id to object handed in by the caller, which uses EditorGUIItemQuestObjectEnd icons. Both
 * constructors add sorted icons, a create button in slot 49 and a back button in slot 52. Create
 * reads an id from chat; if it is free in that store, a new ObjectPlayerBlockPlace with that id is
 * stored, the whole model is saved, and the object's icon is added here and clicked to open its
 * editor. Back reopens the parent GUI and unregisters this selector.
 */
package be.galribex.questcreator.editor;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItem;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestObject;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestObjectEnd;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.object.type.player.ObjectPlayerBlockPlace;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class EditorObjectSelectorGUI extends EditorGUI {
	
	/**
	 * Same object as EditorObjectSelectorGUI.this; the anonymous classes use it to add icons to,
	 * and unregister, this selector.
	 */
	private EditorObjectSelectorGUI thisGUI = this;
	
	/**
	 * Lists and creates objects through the branch; duplicate ids are checked with
	 * branch.getObject.
	 */
	public EditorObjectSelectorGUI(Model model, Branch branch, EditorGUI fromGUI, int fromGUIPageIndex) {
		super(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_EDITOROBJECTSNAME.getLine()));
		List<QObject> list = Utils.asList(branch.getObjects().values());
		Collections.sort(list);
		for (QObject object : list) {
			setRegularItem(new EditorGUIItemQuestObject("object_" + object.getId(), model, branch, object, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, "questcreator.editor.object.edit") {});
		}
		
		setPersistentItem(new EditorGUIItem("create_object", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMCREATE, null, "questcreator.editor.object.create") {
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				player.closeInventory();
				QCLocale.MSG_QUESTCREATOR_CHATINPUTID.send(player);
				QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
					@Override
					public void onChat(Player player, String message) {
						// Only one trailing space is trimmed; e.g. "my obj " becomes "my obj",
						// then "my_obj".
						if (message.endsWith(" ")) message = message.substring(0, message.length() - 1);
						String id = Utils.unformat(message.replace(" ", "_"));
						// Underscores are removed only for the check, so they stay allowed in the
						// id.
						if (Utils.isAlphanumeric(id.replace("_", ""))) {
							if (branch.getObject(id) == null) {
								// Every object made here starts as an ObjectPlayerBlockPlace
								// carrying the typed id.
								QObject object = new ObjectPlayerBlockPlace(id);
								branch.setObject(object);
								// The branch is saved by writing its whole model to disk.
								model.saveToDisk();
								EditorGUIItemQuestObject objectIcon = new EditorGUIItemQuestObject("object_" + object.getId(), model, branch, object, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, "questcreator.editor.object.edit") {};
								thisGUI.setRegularItem(objectIcon);
								// fromGUI and fromGUIPageIndex are this onClick's parameters, the
								// GUI where create was clicked, so the failure paths reopen that
								// GUI, not the constructor's parent.
								objectIcon.onClick(player, fromGUI, fromGUIPageIndex);
								QCLocale.MSG_QUESTCREATOR_CREATEOBJECT.send(player, "{id}", id, "{branch}", branch.getId());
							}
							else {
								PCLocale.MSG_GENERIC_IDTAKEN.send(player, "{plugin}", QuestCreator.inst().getName(), "{id}", id);
								fromGUI.open(player, fromGUIPageIndex);
							}
						}
						else {
							PCLocale.MSG_GENERIC_INVALIDALPHANUMERIC.send(player, "{plugin}", QuestCreator.inst().getName(), "{error}", id);
							fromGUI.open(player, fromGUIPageIndex);
						}
					}
				});
			}
			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
		setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI clickGUI, int clickPageIndex) {
				// The parameters here are clickGUI and clickPageIndex, so fromGUI is the parent
				// passed to the constructor.
				fromGUI.open(player, fromGUIPageIndex);
				thisGUI.unregister();
			}
			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
	}
	
	/**
	 * Works on the caller's map directly: new objects are put into objectList itself, and only
	 * model.saveToDisk() makes them persist.
	 */
	public EditorObjectSelectorGUI(Model model, Map<String, QObject> objectList, EditorGUI fromGUI, int fromGUIPageIndex) {
		super(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_EDITOROBJECTSNAME.getLine()));
		List<QObject> list = Utils.asList(objectList.values());
		Collections.sort(list);
		for (QObject object : list) {
			setRegularItem(new EditorGUIItemQuestObjectEnd("object_" + object.getId(), model, objectList, object, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, "questcreator.editor.object.edit") {});
		}
		
		setPersistentItem(new EditorGUIItem("create_object", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMCREATE, null, "questcreator.editor.object.create") {
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				player.closeInventory();
				QCLocale.MSG_QUESTCREATOR_CHATINPUTID.send(player);
				QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
					@Override
					public void onChat(Player player, String message) {
						if (message.endsWith(" ")) message = message.substring(0, message.length() - 1);
						String id = Utils.unformat(message.replace(" ", "_"));
						if (Utils.isAlphanumeric(id.replace("_", ""))) {
							// containsKey means an id mapped to null still counts as taken.
							if (objectList.containsKey(id) == false) {
								QObject object = new ObjectPlayerBlockPlace(id);
								// The map key is the same id the object was made with, matching
								// the "object_" + id icon name.
								objectList.put(id, object);
								model.saveToDisk();
								EditorGUIItemQuestObjectEnd objectIcon = new EditorGUIItemQuestObjectEnd("object_" + object.getId(), model, objectList, object, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, "questcreator.editor.object.edit") {};
								thisGUI.setRegularItem(objectIcon);
								objectIcon.onClick(player, fromGUI, fromGUIPageIndex);
								// This message takes only the id, since no branch exists in this
								// form.
								QCLocale.MSG_QUESTCREATOR_CREATEOBJECTEND.send(player, "{id}", id);
							}
							else {
								PCLocale.MSG_GENERIC_IDTAKEN.send(player, "{plugin}", QuestCreator.inst().getName(), "{id}", id);
								fromGUI.open(player, fromGUIPageIndex);
							}
						}
						else {
							PCLocale.MSG_GENERIC_INVALIDALPHANUMERIC.send(player, "{plugin}", QuestCreator.inst().getName(), "{error}", id);
							fromGUI.open(player, fromGUIPageIndex);
						}
					}
				});
			}
			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
		setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
			@Override
			public void onClick(Player player, EditorGUI clickGUI, int clickPageIndex) {
				// Going back does not save; each creation has already written the model.
				fromGUI.open(player, fromGUIPageIndex);
				thisGUI.unregister();
			}
			@Override
			public List<String> getCurrentValue() {
				return null;
			}
		});
	}

}
