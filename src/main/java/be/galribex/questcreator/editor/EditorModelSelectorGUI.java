/*
 * Builds the root editor GUI, listing every model held by the ModelManager, sorted, with a create
 * button in slot 49 and no back button. Create closes the inventory and waits for the player's
 * next chat line through a ChatInput. The reply becomes a lower-case id; if no model has it, a
 * Model backed by "<id>.yml" in the quests folder is saved, put into the manager's map, added here
 * as an icon and opened at once through that icon's click. A taken or invalid id reopens the GUI
 * the button was clicked in.
 */
package be.galribex.questcreator.editor;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItem;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestModel;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class EditorModelSelectorGUI extends EditorGUI {
	
	public EditorModelSelectorGUI() {
		// As the root menu, its title is the locale line alone, not joined to a parent's name.
		super(QCLocale.GUI_QUESTCREATOR_EDITORMODELSNAME.getLine());
		List<Model> list = Utils.asList(QuestCreator.inst().getModelManager().getModels().values());
		Collections.sort(list);
		for (Model model : list) {
			setRegularItem(new EditorGUIItemQuestModel("model_" + model.getId(), model, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITOREDITLORE, "questcreator.editor.model.edit") {});
		}
		setPersistentItem(new EditorGUIItem("create_model", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMCREATE, null, "questcreator.editor.model.create") {
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				player.closeInventory();
				QCLocale.MSG_QUESTCREATOR_CHATINPUTID.send(player);
				QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
					@Override
					public void onChat(Player player, String message) {
						// Only one trailing space is removed before spaces become underscores.
						if (message.endsWith(" ")) message = message.substring(0, message.length() - 1);
						// Lower case, as ModelManager keys models and loads them from their files.
						String id = Utils.unformat(message.replace(" ", "_")).toLowerCase();
						if (Utils.isAlphanumeric(id.replace("_", ""))) {
							// The lookup uses the lower-cased id, so "Quest" and "quest" count as
							// the same model.
							if (QuestCreator.inst().getModelManager().getModel(id) == null) {
								Model model = new Model(id, new File(QuestCreator.inst().getQuestsFolder(), id + ".yml"));
								model.saveToDisk();
								// Putting straight into the manager's map makes the new model
								// visible to later lookups without a reload; the file was already
								// written just above.
								QuestCreator.inst().getModelManager().getModels().put(id, model);
								EditorGUIItemQuestModel modelIcon = new EditorGUIItemQuestModel("model_" + model.getId(), model, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITOREDITLORE, "questcreator.editor.model.edit") {};
								EditorModelSelectorGUI.this.setRegularItem(modelIcon);
								// fromGUI is this onClick's parameter, the GUI the create button
								// was clicked in.
								modelIcon.onClick(player, fromGUI, fromGUIPageIndex);
								QCLocale.MSG_QUESTCREATOR_CREATEMODEL.send(player, "{id}", id);
							}
							else {
								PCLocale.MSG_GENERIC_NAMETAKEN.send(player, "{plugin}", QuestCreator.inst().getName(), "{id}", id);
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
	}

}
