/*
 * Shows a quest branch as an item labelled with its name. Clicking it opens a sub-menu that edits
 * the display name, auto start flag and start object id, and each change is written to the branch
 * and saved to disk at once. Another item opens the object selector for the branch. Delete asks
 * for confirmation, then removes the branch from the model by id, saves, and drops this item from
 * the parent. Back returns to the parent menu, or closes the inventory when there is none.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.editor.ConfirmGUI;
import be.galribex.questcreator.editor.EditorObjectSelectorGUI;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Model;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemQuestBranch extends EditorGUIItem
{
	/**
	 * Lets the anonymous items below refer to this outer item, for example to remove it from the
	 * parent menu after a delete.
	 */
	private EditorGUIItemQuestBranch thisItem = this;
	private Model model;
	private Branch valueBranch;

	/**
	 * The value must be non-null, since its name, or its id when it has none, builds the item label with a green colour code.
	 */
	public EditorGUIItemQuestBranch(String id, Model model, Branch value, int slot, Mat type, Text lore, String permission)
	{
		super(id, slot, type, "§a" + (value.getName() == null ? value.getId() : value.getName()), lore, permission);
		this.model = model;
		valueBranch = value;
	}

	@Override
	public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex)
	{
		// With no parent menu the title is just the branch id. Otherwise it is built from the
		// parent's name and the id, wrapped in an aqua colour code and a reset.
		EditorGUI branchGUI = new EditorGUI(fromGUI == null ? valueBranch.getId() : Utils.getNewInventoryName(fromGUI.getName(), "§b" + valueBranch.getId() + "§r"));
		branchGUI.setRegularItem(new EditorGUIItemText("display_name", valueBranch.getName(), true, 0, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMDISPLAYNAME,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, String text)
			{
				valueBranch.setName(text);
				// The whole model is saved after every single field change, which is why the
				// sub-menu has no separate save item.
				model.saveToDisk();
			}
		});
		branchGUI.setRegularItem(new EditorGUIItemBoolean("auto_start", valueBranch.isAutoStart(), 1, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMAUTOSTART,
				QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, boolean value)
			{
				valueBranch.setAutoStart(value);
				model.saveToDisk();
			}
		});
		branchGUI.setRegularItem(new EditorGUIItemText("start_object_id", valueBranch.getStartObjectId(), false, 2, Mat.PAPER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMSTARTOBJECTID, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override
			public void onSelect(Player player, String text)
			{
				valueBranch.setStartObjectId(text);
				model.saveToDisk();
			}
		});
		// Slot 27 sits apart from the field items in slots 0 to 2.
		branchGUI.setRegularItem(new EditorGUIItem("objects", 27, Mat.GOLDEN_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMOBJECTS, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex)
			{
				// Here fromGUI is the inner click's parameter, which shadows the outer one, so the
				// selector receives the branch menu the click came from rather than the parent
				// menu.
				new EditorObjectSelectorGUI(model, valueBranch, fromGUI, fromGUIPageIndex).open(player, 0);
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		// Unlike the other items, delete is guarded by the branch delete permission.
		branchGUI.setPersistentItem(new EditorGUIItem("delete", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMDELETE, null, "questcreator.editor.branch.delete")
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2)
			{
				// The prompt text is the first line of the localized lore with {branch} replaced
				// by the id. The confirm menu receives both the parent menu and the branch menu,
				// each with its page.
				new ConfirmGUI(QCLocale.GUI_QUESTCREATOR_DELETENAME.getLine(), QCLocale.GUI_QUESTCREATOR_EDITORBRANCHDELETELORE.getLines("{branch}", valueBranch.getId()).get(0),
						new ConfirmGUI.Performer() {
					@Override
					public void action()
					{
						// The branch is removed by its id, the model is saved, and this item is
						// dropped from the parent list.
						model.getBranches().remove(valueBranch.getId());
						model.saveToDisk();
						// An item opened without a parent menu has no list to remove itself from.
						if (fromGUI != null)
							fromGUI.removeRegularItem(thisItem);
					}
				}, fromGUI, fromGUIPageIndex, fromGUI2, fromGUIPageIndex2).open(player, 0);
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		branchGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null)
		{
			@Override
			public void onClick(Player player, EditorGUI fromGUI2, int fromGUIPageIndex2)
			{
				if (fromGUI != null)
					fromGUI.open(player, fromGUIPageIndex);
				else
					player.closeInventory();
				// The branch menu is unregistered after leaving, whichever way the player exits.
				branchGUI.unregister();
			}

			@Override
			public List<String> getCurrentValue()
			{
				return null;
			}
		});
		branchGUI.open(player);
	}

	@Override
	public List<String> getCurrentValue()
	{
		// No current-value lines are shown, since the label already carries the branch name.
		return null;
	}
}
