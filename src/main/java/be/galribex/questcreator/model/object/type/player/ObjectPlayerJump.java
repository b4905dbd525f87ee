/*
 * Counts jumps a player makes, optionally limited by the inherited location setting. With no item
 * filter, loadSettings reads amount straight from the config and saveSettings always writes it.
 * initialize copies the amount into the progression goal. Each PlayerMoveEvent reaching
 * progressInner is tested for an upward step, and a match adds exactly one.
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

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class ObjectPlayerJump extends AbstractEventQuestObject<PlayerMoveEvent>
{
    public ObjectPlayerJump(final String id)
    {
        super(id, ObjectType.PLAYER_JUMP, PlayerMoveEvent.class);
    }
    
    /**
     * Number of jumps required; defaults to 1, and loading records an error below 1.
     */
    int amount = 1;
    
    @Override
    public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result)
    {
        super.loadSettings(config, path, loadGoto, result);
        // A missing key yields 1; a stored 0 or negative value is kept, but an error is recorded.
        this.amount = config.getInt(path + ".amount", 1);
        if (this.amount < 1) result.setError("amount must be at least 1");
        if (!this.getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
    }
    
    @Override
    public void saveSettings(final YMLConfiguration config, final String path)
    {
        super.saveSettings(config, path);
        config.set(path + ".amount", this.amount);
    }
    
    @Override
    public int addEditorIcons(final Model model, final EditorGUI gui, int slot)
    {
        // With no item icons before it, the amount icon takes the slot after the incoming one, and
        // that slot is returned.
        gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
            @Override public void onSelect(final Player player, final double value){
                // Truncates the editor's double to int before storing it.
                ObjectPlayerJump.this.amount = (int) value;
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
    protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress, final PlayerMoveEvent event, final Player player)
    {
        // a rise of at least 0.4 blocks in one move counts as a jump
        if (event.getTo().getY() - event.getFrom().getY() >= 0.4 && this.getLocationSetting().isValid(player, player.getLocation()))
        {
            // The location check uses the player's current location rather than the event's from
            // or to point. Each match adds exactly one: a move from y 64.0 to 64.42 rises 0.42 and
            // counts, while flat walking or falling returns NONE.
            progress.alterCurrent(1);
            // COMPLETE once the progression reports the goal reached, PROGRESS for a jump short of
            // it.
            return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
        }
        return Result.NONE;
    }
}
