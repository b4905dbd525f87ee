/*
 * An editor menu entry that holds a text value. Clicking it opens a sub-menu with an edit button,
 * an optional clear button and a back button. Edit closes the inventory and registers a chat
 * listener, and the player's next message becomes the value. Edit and clear both write the shared
 * value field, call the subclass hook onSelect, and put this entry back into the parent menu so it
 * redraws. Back and clear reopen the parent at the page it was opened from and unregister the
 * sub-menu.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.util.ChatInput;
import be.galribex.questcreator.editor.util.EditorGUI;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class EditorGUIItemText extends EditorGUIItem {

    /**
     * Never null after construction: a null argument is stored as an empty string, which means no
     * text.
     */
    protected String value;
    private boolean allowClear;

    public EditorGUIItemText(String id, String value, boolean allowClear, int slot, Mat type, Text name, Text lore, String permission) {
        super(id, slot, type, name, lore, permission);
        this.value = value == null ? "" : value;
        this.allowClear = allowClear;
    }

    public EditorGUIItemText(String id, String value, boolean allowClear, int slot, Mat type, String name, Text lore, String permission) {
        super(id, slot, type, name, lore, permission);
        this.value = value == null ? "" : value;
        this.allowClear = allowClear;
    }

    /**
     * The nested buttons use this to put this entry back into the parent menu after the value
     * changes, so the parent shows the new value.
     */
    private EditorGUIItemText thisItem = this;

    @Override
    public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
        final EditorGUI textGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_TEXTNAME.getLine()));
        textGUI.setRegularItem(new EditorGUIItem("edit", 0, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMTEXTEDIT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {

            // Refers to the edit button itself, so the chat callback can set it into the sub-menu
            // again and refresh the value it shows.
            private EditorGUIItem editItem = this;

            @Override
            public void onClick(Player player, final EditorGUI gui, final int pageIndex) {
                player.closeInventory();
                QCLocale.MSG_QUESTCREATOR_CHATINPUT.send(player, "{current}", Utils.asNiceString(this.getCurrentValue(), true));
                QuestCreator.inst().getChatInputs().put(player, new ChatInput() {
                    @Override
                    public void onChat(Player player, String message) {
                        // Removes only one trailing space, so "hello  " becomes "hello ".
                        if (message.endsWith(" ")) {
                            message = message.substring(0, message.length() - 1);
                        }
                        // typing "cancel" leaves the value unchanged
                        if (!Utils.unformat(message.replace(" ", "")).equals("cancel")) {
                            // The value is written before onSelect runs, so the subclass and
                            // getCurrentValue already see the new text inside the hook.
                            EditorGUIItemText text = EditorGUIItemText.this;
                            EditorGUIItemText.this.value = message;
                            text.onSelect(player, message);
                            textGUI.setRegularItem(editItem);
                            fromGUI.setRegularItem(EditorGUIItemText.this.thisItem);
                        }
                        // Reopens the sub-menu at its page whether the input was accepted or
                        // cancelled.
                        gui.open(player, pageIndex);
                    }
                });
            }

            @Override
            public List<String> getCurrentValue() {
                return Utils.asList(EditorGUIItemText.this.value);
            }
        });
        // Without allowClear there is no clear button, so the value can only be replaced through
        // chat.
        if (this.allowClear) {
            textGUI.setPersistentItem(new EditorGUIItem("clear", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMTEXTCLEAR, null, null) {
                @Override
                public void onClick(Player player, EditorGUI gui, int pageIndex) {
                    EditorGUIItemText text = EditorGUIItemText.this;
                    EditorGUIItemText.this.value = "";
                    text.onSelect(player, "");
                    fromGUI.setRegularItem(EditorGUIItemText.this.thisItem);
                    fromGUI.open(player, fromGUIPageIndex);
                    // Unregistered only after the parent is reopened. The menu is built again on
                    // every click, so it is not reused.
                    textGUI.unregister();
                }

                @Override
                public List<String> getCurrentValue() {
                    return null;
                }
            });
        }
        textGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
            @Override
            public void onClick(Player player, EditorGUI gui, int pageIndex) {
                fromGUI.open(player, fromGUIPageIndex);
                textGUI.unregister();
            }

            @Override
            public List<String> getCurrentValue() {
                return null;
            }
        });
        textGUI.open(player, 0);
    }

    @Override
    public List<String> getCurrentValue() {
        // An empty value is shown as "/" rather than an empty list entry.
        return Utils.asList(this.value != null && !this.value.isEmpty() ? this.value : "/");
    }

    /**
     * Called with the new text after value is updated: the chat message when edited, or "" when
     * cleared.
     */
    public abstract void onSelect(Player player, String text);

}
