/*
 * Clicking this item opens a freshly built editor inventory for one quest Model, where each entry
 * edits one field of that model. Every field entry writes the chosen value into the shared
 * valueModel and then calls saveToDisk, so each change is persisted as soon as it is made. Most
 * field entries take consecutive slots from a running counter, and the GPS and Dynmap entries
 * appear only when their integrations are loaded. Conditions, branches and object lists sit at
 * fixed slots 27 to 31, and delete and back are persistent items at slots 50 and 52. The GUI and
 * page the click came from are passed down so that sub-editors, delete and back can return to or
 * update that caller.
 */
package be.galribex.questcreator.editor.item;

import be.galribex.pyrcore.lib.Perm;
import be.galribex.pyrcore.lib.gui.ItemData;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.ConfirmGUI;
import be.galribex.questcreator.editor.EditorBranchSelectorGUI;
import be.galribex.questcreator.editor.EditorObjectSelectorGUI;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.util.QuestCooldown;
import be.galribex.questcreator.model.util.QuestSaving;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Subclasses supply the remaining behaviour of EditorGUIItem; this class handles the click and
 * reports a null current value.
 */
public abstract class EditorGUIItemQuestModel extends EditorGUIItem {

    /**
     * Holds a reference to this item for the delete confirmation callback, because inside the
     * nested anonymous classes a bare "this" would refer to the anonymous instance rather than to
     * this item.
     */
    private EditorGUIItemQuestModel thisItem = this;
    /**
     * The single model that every sub-item reads its initial value from and writes back into; all
     * the anonymous handlers below reach it through EditorGUIItemQuestModel.this.
     */
    private Model valueModel;

    /**
     * The item title is the model id in gold, so value must not be null because getId is called on
     * it before the field is assigned.
     */
    @SuppressWarnings("synthetic-access")
    public EditorGUIItemQuestModel(String id, Model value, int slot, Mat type, Text lore, String permission) {
        super(id, slot, type, ChatColor.GOLD + value.getId(), lore, permission);
        this.valueModel = value;
    }

    /**
     * Builds a new EditorGUI on every click, so each opening shows the model's values as they are
     * at click time rather than a cached screen.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
        // Créer la GUI principale de l'éditeur de quêtes
        String name = fromGUI == null ? this.valueModel.getId() : Utils.getNewInventoryName(fromGUI.getName(), ChatColor.AQUA + this.valueModel.getId() + ChatColor.RESET);
        // With a caller GUI, the title is derived from the caller's name plus the model id in
        // aqua, which chains the titles of nested editors; without one, the bare id is used.
        final EditorGUI modelGUI = new EditorGUI(name);

        // Ajouter tous les Items
        int slot = -1;
        // display name
        modelGUI.setRegularItem(new EditorGUIItemText("display_name", this.valueModel.getDisplayName(), false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMDISPLAYNAME,
                QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, String value) {
                    // The slot counter starts at -1 and uses pre-increment, so this first entry
                    // lands in slot 0 and each following ++slot entry takes the next slot.
                    EditorGUIItemQuestModel.this.valueModel.setDisplayName(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // lore/description
        modelGUI.setRegularItem(new EditorGUIItemTextList("description", this.valueModel.getDescription(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMDESCRIPTION,
                QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, List<String> value) {
                    // The new description list replaces the old one in a single setter call before
                    // the save.
                    EditorGUIItemQuestModel.this.valueModel.setDescription(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // max concurrent instances
        modelGUI.setRegularItem(new EditorGUIItemNumber("max_concurrent_instances", this.valueModel.getMaxConcurrentInstances(), 1D, Double.MAX_VALUE, false, ++slot, Mat.LADDER,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMMAXCONCURRENTINSTANCES, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, double value) {
                    // The editor bounds this value to at least 1, and the (int) cast truncates
                    // toward zero, so an entry of 3.7 is stored as 3; by Java's narrowing rules,
                    // values above Integer.MAX_VALUE saturate to Integer.MAX_VALUE.
                    EditorGUIItemQuestModel.this.valueModel.setMaxConcurrentInstances((int) value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // min players
        modelGUI.setRegularItem(new EditorGUIItemNumber("min_players", this.valueModel.getMinPlayers(), 1D, Double.MAX_VALUE, false, ++slot, Mat.LADDER,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMMINPLAYERS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, double value) {
                    // Like the other number fields, this truncates the double to int, with a lower
                    // bound of 1.
                    EditorGUIItemQuestModel.this.valueModel.setMinPlayers((int) value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}
                // Unlike the other entries, this one overrides getCurrentValue to read the model
                // directly. Its lore therefore reflects the latest saved value rather than the
                // value captured when the entry was constructed.
                @Override public List<String> getCurrentValue() {
                    return Utils.asList("" + EditorGUIItemQuestModel.this.valueModel.getMinPlayers()); }});
        // max players
        modelGUI.setRegularItem(new EditorGUIItemNumber("max_players", this.valueModel.getMaxPlayers(), -1D, Double.MAX_VALUE, false, ++slot, Mat.LADDER,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMMAXPLAYERS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, double value) {
                    // Its lower bound is -1 rather than the 1 used for min players, so -1 can be
                    // chosen here.
                    EditorGUIItemQuestModel.this.valueModel.setMaxPlayers((int) value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // max completions
        modelGUI.setRegularItem(new EditorGUIItemNumber("max_completions", this.valueModel.getMaxCompletions(), -1D, Double.MAX_VALUE, true, ++slot, Mat.LADDER,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMMAXCOMPLETIONS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, double value) {
                    // This field also allows -1 as its lower bound, and it passes true where the
                    // earlier number entries pass false.
                    EditorGUIItemQuestModel.this.valueModel.setMaxCompletions((int) value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // cooldown
        modelGUI.setRegularItem(new EditorGUIItemQuestCooldown("cooldown",  this.valueModel.getCooldown(),  ++slot, Mat.CLOCK,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMCOOLDOWN, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, QuestCooldown value) {
                    // The cooldown entry hands back a QuestCooldown object, which is stored as is.
                    EditorGUIItemQuestModel.this.valueModel.setCooldown(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // time limit
        modelGUI.setRegularItem(new EditorGUIItemNumber("time_limit", this.valueModel.getTimeLimit(), 0D, Double.MAX_VALUE, true, ++slot, Mat.CLOCK,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMTIMELIMIT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, double value) {
                    // Zero is the lowest accepted time limit, and the double is truncated to int
                    // as in the other number fields.
                    EditorGUIItemQuestModel.this.valueModel.setTimeLimit((int) value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // action bar
        modelGUI.setRegularItem(new EditorGUIItemText("actionbar", this.valueModel.getActionbar(), true, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMACTIONBAR,
                QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, String text) {
                    // Like the permission entry, the action bar text editor passes true for its
                    // boolean flag, whereas the display name passes false.
                    EditorGUIItemQuestModel.this.valueModel.setActionbar(text);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // send status message
        modelGUI.setRegularItem(new EditorGUIItemBoolean("send_status_message", this.valueModel.isSendStatusMessage(), ++slot, Mat.BAKED_POTATO,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMSENDSTATUSMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, boolean value) {
                    // Both message flags are stored straight from the toggled boolean.
                    EditorGUIItemQuestModel.this.valueModel.setSendStatusMessage(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // send objective update message
        modelGUI.setRegularItem(new EditorGUIItemBoolean("send_objective_update_message", this.valueModel.isSendObjectUpdateMessage(), ++slot, Mat.BAKED_POTATO,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMSENDOBJECTUPDATEMESSAGE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, boolean value) {
                    EditorGUIItemQuestModel.this.valueModel.setSendObjectUpdateMessage(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // restricted worlds
        modelGUI.setRegularItem(new EditorGUIItemTextList("restricted_worlds", this.valueModel.getRestrictedWorlds(), ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMRESTRICTEDWORLDS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onSelect(Player player, List<String> list) {
                // The whole list is replaced through the setter, so entries removed in the editor
                // disappear from the model.
                EditorGUIItemQuestModel.this.valueModel.setRestrictedWorlds(list);
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // permission
        modelGUI.setRegularItem(new EditorGUIItemText("permission", this.valueModel.getPermission() == null ? null : this.valueModel.getPermission().getName(), true, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMPERMISSION,
                QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){@SuppressWarnings("synthetic-access") @Override public void onSelect(Player player, String text) {
                    // A new Perm is built from the entered text on every select. When the model
                    // has no permission, the entry starts with null text because of the null check
                    // used in its constructor arguments.
                    EditorGUIItemQuestModel.this.valueModel.setPermission(new Perm(null, text));
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();}});
        // item available
        modelGUI.setRegularItem(new EditorGUIItemItem("item_available", this.valueModel.getItemAvailable(), true, ++slot, Mat.CHAINMAIL_CHESTPLATE,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMAVAILABLE.getLine(), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ItemData item) {
                // Each of the five display-item entries follows the same pattern: store the chosen
                // ItemData in its own model field, then save.
                EditorGUIItemQuestModel.this.valueModel.setItemAvailable(item);
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // item progress
        modelGUI.setRegularItem(new EditorGUIItemItem("item_progress", this.valueModel.getItemProgress(), true, ++slot, Mat.CHAINMAIL_CHESTPLATE,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMPROGRESS.getLine(), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ItemData item) {
                EditorGUIItemQuestModel.this.valueModel.setItemProgress(item);
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // item cooldown
        modelGUI.setRegularItem(new EditorGUIItemItem("item_cooldown", this.valueModel.getItemCooldown(), true, ++slot, Mat.CHAINMAIL_CHESTPLATE,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMCOOLDOWN.getLine(), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ItemData item) {
                EditorGUIItemQuestModel.this.valueModel.setItemCooldown(item);
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // item completed
        modelGUI.setRegularItem(new EditorGUIItemItem("item_completed", this.valueModel.getItemCompleted(), true, ++slot, Mat.CHAINMAIL_CHESTPLATE,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMCOMPLETED.getLine(), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ItemData item) {
                EditorGUIItemQuestModel.this.valueModel.setItemCompleted(item);
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // item unavailable
        modelGUI.setRegularItem(new EditorGUIItemItem("item_unavailable", this.valueModel.getItemUnavailable(), true, ++slot, Mat.CHAINMAIL_CHESTPLATE,
                QCLocale.GUI_QUESTCREATOR_EDITORITEMITEMUNAVAILABLE.getLine(), QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ItemData item) {
                EditorGUIItemQuestModel.this.valueModel.setItemUnavailable(item);
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // GPS
        if (QuestCreator.inst().getIntegrationGPS() != null) {
            modelGUI.setRegularItem(new EditorGUIItemBoolean("gps_enable", this.valueModel.isGpsEnable(), ++slot, Mat.BAKED_POTATO,
                    QCLocale.GUI_QUESTCREATOR_EDITORITEMGPSENABLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
                @Override
                public void onSelect(Player player, boolean value) {
                    EditorGUIItemQuestModel.this.valueModel.setGpsEnable(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();
                }
            });
        }
        // Dynmap
        if (QuestCreator.inst().getIntegrationDynmap() != null) {
            // The Dynmap entry follows the same rule, so with both integrations loaded GPS takes
            // slot 18, Dynmap 19 and saving 20. Every counter-based slot therefore stays below the
            // fixed slot 27.
            Location location = this.valueModel.getDynmapMarkerLocation();
            ++slot;
            // Here the slot is incremented on its own line before construction, with the same
            // effect as the inline ++slot used elsewhere.
            modelGUI.setRegularItem(new EditorGUIItemLocation("gynmap_marker", location, true, slot, Mat.CHEST,
                    QCLocale.GUI_QUESTCREATOR_EDITORITEMDYNMAPMARKER, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
                @Override
                public void onSelect(Player player, Location value) {
                    EditorGUIItemQuestModel.this.valueModel.setDynmapMarkerLocation(value);
                    EditorGUIItemQuestModel.this.valueModel.saveToDisk();
                }});
        }
        // Saving
        modelGUI.setRegularItem(new EditorGUIItemEnum<QuestSaving>("saving", this.valueModel.getSaving(), Utils.asList(QuestSaving.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMSAVING, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ValueEnum<QuestSaving> value) {
                // The enum editor returns a ValueEnum wrapper, so the QuestSaving constant is
                // unwrapped before it is stored.
                EditorGUIItemQuestModel.this.valueModel.setSaving(value.getValue());
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // Start Conditions
        modelGUI.setRegularItem(new EditorGUIItemConditionList("conditions", Utils.asList(this.valueModel.getStartConditions().values()), 27, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMSTARTCONDITIONS,
                QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, List<Condition> conditions) {
                // The map is emptied and then refilled from the edited list, so conditions dropped
                // in the editor are removed and each remaining one is re-added through
                // setStartCondition.
                EditorGUIItemQuestModel.this.valueModel.getStartConditions().clear();
                for (Condition c : conditions) {
                    // Conditions are added in list order, and the single save comes after the
                    // loop.
                    EditorGUIItemQuestModel.this.valueModel.setStartCondition(c);
                }
                EditorGUIItemQuestModel.this.valueModel.saveToDisk();
            }
        });
        // Branches
        modelGUI.setRegularItem(new EditorGUIItem("branches", 28, Mat.STICK, QCLocale.GUI_QUESTCREATOR_EDITORITEMBRANCHES, null, null) {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
                // Inside this handler, fromGUI and fromGUIPageIndex are the handler's own
                // parameters, which shadow the outer method's. The branch selector therefore
                // returns to the GUI this entry was clicked in, not to the caller of the model
                // editor.
                new EditorBranchSelectorGUI(EditorGUIItemQuestModel.this.valueModel, fromGUI, fromGUIPageIndex).open(player, 0);
            }

            @Override
            public List<String> getCurrentValue() {
                // Navigation entries like this one only open another screen and report no current
                // value.
                return null;
            }
        });
        // Success objects
        modelGUI.setRegularItem(new EditorGUIItem("success_objects", 29, Mat.GOLDEN_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMSUCCESSOBJECTS, null, null) {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
                // The success, fail and cancel entries open the same selector class and differ
                // only in which object collection of the model they pass.
                new EditorObjectSelectorGUI(EditorGUIItemQuestModel.this.valueModel, EditorGUIItemQuestModel.this.valueModel.getSuccessObjects(), fromGUI, fromGUIPageIndex).open(player, 0);
            }

            @Override
            public List<String> getCurrentValue() {
                return null;
            }
        });
        // Fail objects
        modelGUI.setRegularItem(new EditorGUIItem("fail_objects", 30, Mat.GOLDEN_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMFAILOBJECTS, null, null) {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
                // This passes the fail collection, again with the handler's own shadowing GUI
                // parameters.
                new EditorObjectSelectorGUI(EditorGUIItemQuestModel.this.valueModel, EditorGUIItemQuestModel.this.valueModel.getFailObjects(), fromGUI, fromGUIPageIndex).open(player, 0);
            }

            @Override
            public List<String> getCurrentValue() {
                return null;
            }
        });
        // Cancel objects
        modelGUI.setRegularItem(new EditorGUIItem("cancel_objects", 31, Mat.GOLDEN_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMCANCELOBJECTS, null, null) {
            @SuppressWarnings("synthetic-access")
            @Override
            public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
                // This passes the cancel collection.
                new EditorObjectSelectorGUI(EditorGUIItemQuestModel.this.valueModel, EditorGUIItemQuestModel.this.valueModel.getCancelObjects(), fromGUI, fromGUIPageIndex).open(player, 0);
            }

            @Override
            public List<String> getCurrentValue() {
                return null;
            }
        });
        // delete
        modelGUI.setPersistentItem(new EditorGUIItem("delete", 50, Mat.TNT, QCLocale.GUI_QUESTCREATOR_EDITORITEMDELETE, null, "questcreator.editor.model.delete") {
            // The delete item is persistent at slot 50 and carries its own permission string,
            // unlike the other entries, which pass null.
            @SuppressWarnings("synthetic-access")
            @Override public void onClick(Player p, EditorGUI parentGUI, int parentGUIPageIndex) {
                // Only the first line of the localized delete lore is used, with {model} replaced
                // by the model id.
                new ConfirmGUI(QCLocale.GUI_QUESTCREATOR_DELETENAME.getLine(),
                        QCLocale.GUI_QUESTCREATOR_EDITORMODELDELETELORE.getLines("{model}", EditorGUIItemQuestModel.this.valueModel.getId()).get(0), new ConfirmGUI.Performer() {@Override public void action() {
                    // Models are removed from the manager's map by lowercased id, so that map is
                    // looked up with lowercase keys. The model's file is then deleted from disk.
                    QuestCreator.inst().getModelManager().getModels().remove(EditorGUIItemQuestModel.this.valueModel.getId().toLowerCase());
                    EditorGUIItemQuestModel.this.valueModel.getFile().delete();
                    // Here fromGUI is the outer onClick parameter, because this handler names its
                    // own parameters parentGUI. The model's entry is therefore removed from the
                    // GUI that opened the editor, and there is nothing to remove when the editor
                    // was opened directly.
                    if (fromGUI != null) {
                        // thisItem is used because it identifies the outer item that the caller
                        // GUI holds.
                        fromGUI.removeRegularItem(EditorGUIItemQuestModel.this.thisItem);
                    }
                }}, fromGUI, fromGUIPageIndex, parentGUI, parentGUIPageIndex).open(p, 0);
            }
            @Override public List<String> getCurrentValue() {
                return null;
            }});
        // back
        modelGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
            @SuppressWarnings("synthetic-access")
            @Override public void onClick(Player p, EditorGUI parentGUI, int parentGUIPageIndex) {
                // Back returns to the caller GUI at the page it was on, or closes the inventory
                // when there was no caller.
                if (fromGUI != null) {
                    fromGUI.open(p, fromGUIPageIndex);
                } else {
                    p.closeInventory();
                }
                // The editor is unregistered after leaving it because a new one is built on every
                // click; without this, each opening would leave another registered GUI behind.
                modelGUI.unregister();
            }
            @Override public List<String> getCurrentValue() {
                return null;
            }});

        // Ouvrir la GUI pour le joueur donné
        modelGUI.open(player);
    }

    /**
     * The model entry itself shows no current-value lines; its gold-coloured id title is what
     * identifies it in the caller GUI.
     */
    @Override
    public List<String> getCurrentValue() {
        return null;
    }
}
