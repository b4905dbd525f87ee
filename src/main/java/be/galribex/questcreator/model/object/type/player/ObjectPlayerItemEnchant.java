/*
 * Counts items a player enchants toward a quest goal, matched against an item setting and the
 * inherited location setting. loadSettings derives the goal amount and saveSettings writes it
 * back. initialize hands the amount to the progression as its goal. Each EnchantItemEvent routed
 * to progressInner then adds the enchanted stack size when both filters match. The editor's amount
 * icon edits the same field and saves the model straight away.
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
import org.bukkit.event.enchantment.EnchantItemEvent;

public class ObjectPlayerItemEnchant extends AbstractEventQuestObject<EnchantItemEvent>
{
    public ObjectPlayerItemEnchant(final String id)
    {
        super(id, ObjectType.PLAYER_ITEM_ENCHANT, EnchantItemEvent.class);
    }
    
    /**
     * Item filter for the enchanted item; when it holds an item, its stack size also sets the
     * goal.
     */
    private ItemSetting item = new ItemSetting();
    int amount = 1;
    
    @Override
    public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result)
    {
        super.loadSettings(config, path, loadGoto, result);
        this.item.loadSettings(config, path, result);
        // A set item supplies the goal from its own stack size, for example 3 for a stack of 3;
        // otherwise the amount key is read, defaulting to 1.
        this.amount = this.item.getItem() == null ? config.getInt(path + ".amount", 1) : this.item.getItem().getAmount();
        if (this.amount < 1) result.setError("amount must be at least 1");
        if (!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
    }
    
    @Override
    public void saveSettings(final YMLConfiguration config, final String path)
    {
        super.saveSettings(config, path);
        this.item.saveSettings(config, path + ".item");
        // Amount is written only when no item is set, matching loading, where a set item's stack
        // size replaces it.
        if (this.item.getItem() == null) config.set(path + ".amount", this.amount);
    }
    
    @Override
    public int addEditorIcons(final Model model, final EditorGUI gui, int slot)
    {
        slot = this.item.addEditorIcons(model, gui, true, slot);
        // The number icon takes the slot right after the item icons, and that slot is returned to
        // the caller.
        gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
            @Override public void onSelect(final Player player, final double value){
                // The double from the editor is truncated to int before being stored.
                ObjectPlayerItemEnchant.this.amount = (int) value;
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
    protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress, final EnchantItemEvent event, final Player player)
    {
        // Uses the enchanting block's location when the event has one and the player's own
        // location otherwise.
        if (this.getLocationSetting().isValid(player, event.getEnchantBlock() == null ? player.getLocation() : event.getEnchantBlock().getLocation()) && this.item.isValid(event.getItem(), false))
        {
            // Adds the stack size of the enchanted item rather than a fixed 1.
            progress.alterCurrent(event.getItem().getAmount());
            // COMPLETE is reported once the progression says the goal is reached, PROGRESS for a
            // counted event short of it.
            return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
        }
        return Result.NONE;
    }
}
