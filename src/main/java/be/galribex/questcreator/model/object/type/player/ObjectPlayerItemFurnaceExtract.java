/*
 * Counts items a player takes out of a furnace toward a quest goal, filtered by material and the
 * inherited location setting. loadSettings derives the goal amount and saveSettings writes it
 * back. initialize sets the progression goal from that amount. Each FurnaceExtractEvent passed to
 * progressInner adds the extracted count when both filters match. The editor's amount icon changes
 * the same field and saves the model at once.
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

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.FurnaceExtractEvent;

public class ObjectPlayerItemFurnaceExtract extends AbstractEventQuestObject<FurnaceExtractEvent>
{
    public ObjectPlayerItemFurnaceExtract(final String id)
    {
        super(id, ObjectType.PLAYER_ITEM_FURNACE_EXTRACT, FurnaceExtractEvent.class);
    }
    
    /**
     * Item filter checked against the extracted material; a set item's stack size also becomes the
     * goal.
     */
    private ItemSetting item = new ItemSetting();
    int amount = 1;
    
    @Override
    public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result)
    {
        super.loadSettings(config, path, loadGoto, result);
        this.item.loadSettings(config, path, result);
        // With an item configured as a stack of 32, the goal is 32; with no item, the amount key
        // is read and defaults to 1.
        this.amount = this.item.getItem() == null ? config.getInt(path + ".amount", 1) : this.item.getItem().getAmount();
        if (this.amount < 1) result.setError("amount must be at least 1");
        if (!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
    }
    
    @Override
    public void saveSettings(final YMLConfiguration config, final String path)
    {
        super.saveSettings(config, path);
        this.item.saveSettings(config, path + ".item");
        // Amount is stored only when no item is set, since loading otherwise takes it from the
        // item.
        if (this.item.getItem() == null) config.set(path + ".amount", this.amount);
    }
    
    @Override
    public int addEditorIcons(final Model model, final EditorGUI gui, int slot)
    {
        slot = this.item.addEditorIcons(model, gui, true, slot);
        // The amount icon follows directly after the item icons, and its slot is returned for the
        // next caller.
        gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
            @Override public void onSelect(final Player player, final double value){
                // Truncates the editor value to int; initialize copies it into the goal.
                ObjectPlayerItemFurnaceExtract.this.amount = (int) value;
                model.saveToDisk();
            }});
        return slot;
    }
    
    @Override
    public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress)
    {
        progress.setGoal(this.amount);
    }
    
    @Override
    protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress, final FurnaceExtractEvent event, final Player player)
    {
        // Location falls back to the player's position when the event has no block. The item
        // filter receives only the extracted material type, not a full item stack.
        if (this.getLocationSetting().isValid(player, event.getBlock() == null ? player.getLocation() : event.getBlock().getLocation()) && this.item.isValid(event.getItemType()))
        {
            // Adds the number extracted in this event: taking 8 at once toward a goal of 10 leaves
            // 2 to go.
            progress.alterCurrent(event.getItemAmount());
            return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
        }
        return Result.NONE;
    }
}
