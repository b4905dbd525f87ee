/*
 * Shows a model's branches, sorted, as icons in a paged editor GUI, with a create button in slot
 * 49 and a back button in slot 52. Create closes the inventory and registers a ChatInput for the
 * player. The typed reply becomes an id; if the model has no branch with that id, a new Branch is
 * added to the model, saved to disk, added here as an icon and opened at once through that icon's
 * own click. Back reopens the parent GUI and unregisters this selector.
 */
package be.galribex.questcreator.editor;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItem;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestBranch;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Model;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class EditorBranchSelectorGUI extends EditorGUI {
	
	/**
	 * Gives the anonymous button and ChatInput classes a handle on this selector; it is the same
	 * object as EditorBranchSelectorGUI.this.
	 */
	private EditorBranchSelectorGUI thisGUI = this;
	
	public EditorBranchSelectorGUI(Model model, EditorGUI fromGUI, int fromGUIPageIndex) {
		super(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_EDITORBRANCHESNAME.getLine()));
		List<Branch> list = Utils.asList(model.getBranches().values());
		// Icons are added in Branch's natural order, so that ordering decides where each branch
		// appears.
		Collections.sort(list);
		for (Branch branch : list) {
			setRegularItem(new EditorGUIItemQuestBranch("branch_" + branch.getId(), model, branch, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITOREDITLORE, "questcreator.editor.branch.edit") {});
		}
		
		setPersistentItem(new EditorGUIItem("create_branch", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMCREATE, null, "questcreator.editor.branch.create") {
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				player.closeInventory();
				QCLocale.MSG_QUESTCREATOR_CHATINPUTID.send(player);
				QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
					@Override
					public void onChat(Player player, String message) {
						// Only one trailing space is dropped, so "a b  " ends as "a_b_" after the
						// spaces are replaced.
						if (message.endsWith(" ")) message = message.substring(0, message.length() - 1);
						String id = Utils.unformat(message.replace(" ", "_"));
						// Underscores are stripped only for this check, so ids may contain them.
						if (Utils.isAlphanumeric(id.replace("_", ""))) {
							if (model.getBranch(id) == null) {
								Branch branch = new Branch(id);
								model.setBranch(branch);
								// The model is written to disk before the icon is built and
								// opened.
								model.saveToDisk();
								EditorGUIItemQuestBranch branchIcon = new EditorGUIItemQuestBranch("branch_" + branch.getId(), model, branch, -1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITOREDITLORE, "questcreator.editor.branch.edit") {};
								thisGUI.setRegularItem(branchIcon);
								// Here fromGUI and fromGUIPageIndex are this onClick's own
								// parameters, the GUI and page the button was clicked in, not the
								// constructor's arguments; the failure paths below reopen that
								// same GUI.
								branchIcon.onClick(player, fromGUI, fromGUIPageIndex);
								QCLocale.MSG_QUESTCREATOR_CREATEBRANCH.send(player, "{id}", id, "{model}", model.getId());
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
				// This onClick names its parameters clickGUI and clickPageIndex, so fromGUI here
				// is the parent passed to the constructor.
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
