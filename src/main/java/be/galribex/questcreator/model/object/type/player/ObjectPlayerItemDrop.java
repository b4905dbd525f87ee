/*
 * Counts items a player drops toward a quest goal, filtered by an item setting and the inherited
 * location setting. loadSettings derives the goal amount and saveSettings writes it back under the
 * same path. initialize copies the amount into the progression goal. Each PlayerDropItemEvent
 * passed to progressInner then adds the dropped stack size when both filters match. The editor's
 * amount icon edits the same field and saves the model to disk at once.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.ItemSetting;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerDropItemEvent;

public class ObjectPlayerItemDrop extends AbstractEventQuestObject<PlayerDropItemEvent>
{
    public ObjectPlayerItemDrop(final String id)
    {
        super(id, ObjectType.PLAYER_ITEM_DROP, PlayerDropItemEvent.class);
    }
    
    /**
     * Item filter used by loading, saving, editor icons and event matching; when it holds an item,
     * that item's stack size becomes the goal.
     */
    private ItemSetting item = new ItemSetting();
    int amount = 1;
    
    @Override
    public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result)
    {
        super.loadSettings(config, path, loadGoto, result);
        this.item.loadSettings(config, path, result);
        // When an item is set, its stack size wins over any stored amount key: an item stack of 16
        // gives a goal of 16 whatever the config says.
        this.amount = this.item.getItem() == null ? config.getInt(path + ".amount", 1) : this.item.getItem().getAmount();
        if (this.amount < 1) result.setError("amount must be at least 1");
        if (!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
    }
    
    @Override
    public void saveSettings(final YMLConfiguration config, final String path)
    {
        super.saveSettings(config, path);
        this.item.saveSettings(config, path + ".item");
        // Amount is written even when an item is set, although loading then takes the goal from
        // the item's stack size.
        config.set(path + ".amount", this.amount);
    }
    
    @Override
    public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress)
    {
        progress.setGoal(this.amount);
    }
    
    @Override
    public int addEditorIcons(final Model model, final EditorGUI gui, int slot)
    {
        slot = this.item.addEditorIcons(model, gui, true, slot);
        // The pre-increment puts the number icon in the slot after the item icons, and the
        // returned slot is this last used one.
        gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
            @Override public void onSelect(final Player player, final double value){
                // Truncates the chosen double to int; initialize copies the value into the goal,
                // so a change reaches a progression when it is next initialized.
                ObjectPlayerItemDrop.this.amount = (int) value;
                model.saveToDisk();
            }});
        return slot;
    }
    
    @Override
    protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress, final PlayerDropItemEvent event, final Player player)
    {
        final Item drop = event.getItemDrop();
        if (this.getLocationSetting().isValid(player, drop.getLocation(), false) && this.item.isValid(drop.getItemStack(), false))
        {
            // Adds the whole stack size, not 1, so dropping a stack of 5 adds 5 in a single event.
            progress.alterCurrent(drop.getItemStack().getAmount());
            // The entity is removed only after its stack size has been counted.
            if (this.item.isRemoveAfterAction()) drop.remove();
            return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
        }
        return Result.NONE;
    }
}
