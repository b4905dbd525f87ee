package be.galribex.questcreator.editor;

import be.galribex.pyrcore.lib.gui.GUI;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.item.EditorGUIItem;
import be.galribex.questcreator.editor.util.EditorGUI;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Two-button prompt. Confirm runs the action, opens returnAction (when there is one), then
 * unregisters both this prompt and fromGUI. Cancel only reopens fromGUI.
 */
public class ConfirmGUI extends EditorGUI {
	
	public ConfirmGUI(String name, String actionMessage, Performer action, GUI returnAction, int returnActionPageIndex, EditorGUI fromGUI, int fromGUIPageIndex) {
		super(Utils.getNewInventoryName(fromGUI.getName(), name));
		setRegularItem(new EditorGUIItem("confirm", 20, Mat.DIAMOND, QCLocale.GUI_QUESTCREATOR_EDITORITEMCONFIRM, QCLocale.GUI_QUESTCREATOR_EDITORCONFIRMLORE, null) {
			public void onClick(Player player, EditorGUI clickGUI, int clickPageIndex) {
				// The action runs before returnAction opens, so any change it makes is already
				// applied when the player lands there.
				action.action();
				// Without a GUI to return to, unregistering this prompt below closes the inventory.
				if (returnAction != null) returnAction.open(player, returnActionPageIndex);
				fromGUI.unregister();
				ConfirmGUI.this.unregister();
			}
			public List<String> getCurrentValue() {
				// The confirm icon shows actionMessage, so the player sees what will happen before
				// clicking.
				return Utils.asList(actionMessage);
			}
		});
		setRegularItem(new EditorGUIItem("cancel", 24, Mat.COAL, QCLocale.GUI_QUESTCREATOR_EDITORITEMCANCEL, QCLocale.GUI_QUESTCREATOR_EDITORCANCELLORE, null) {
			public void onClick(Player player, EditorGUI clickGUI, int clickPageIndex) {
				fromGUI.open(player, fromGUIPageIndex);
				ConfirmGUI.this.unregister();
			}
			public List<String> getCurrentValue() {
				return null;
			}
		});
	}

	public static interface Performer {
		
		public void action();
		
	}

}
