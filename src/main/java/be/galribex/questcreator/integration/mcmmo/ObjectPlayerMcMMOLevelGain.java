/*
 * Quest objective that counts the levels a player gains in one mcMMO skill until a target number
 * is reached. Settings come from YAML or the editor, which saves the model to disk after each
 * change. initialize sets the progress goal from amount, and progressInner receives each level-up
 * event forwarded by the quest manager, ignoring those for other skills, outside the location
 * setting or without any level gained.
 */
package be.galribex.questcreator.integration.mcmmo;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;

import org.bukkit.entity.Player;

public class ObjectPlayerMcMMOLevelGain extends AbstractEventQuestObject<McMMOPlayerLevelUpEvent> {

    /**
     * Skill name as text, matched case-insensitively against the event's skill name.
     */
    String skill;
    /**
     * Target number of levels, used directly as the progress goal.
     */
    double amount;

    public ObjectPlayerMcMMOLevelGain(String id) {
        super(id, QuestCreator.inst().getIntegrationMcMMO().OBJECT_PLAYER_MCMMO_LEVEL_GAIN, McMMOPlayerLevelUpEvent.class);
    }

    @Override
    public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
        super.loadSettings(config, path, loadGoto, result);
        if (config.contains(path + ".skill")) {
            skill = config.getString(path + ".skill", null);
            // An empty name could never match an event's skill, so it is rejected.
            if (skill.isEmpty()) {
                result.setError("setting 'skill' can't be empty");
            }
        } else {
            result.setError("missing setting 'skill'");
        }
        // Absent means 1; anything below 1, such as 0 or 0.5, is an error.
        amount = config.getDouble(path + ".amount", 1);
        if (amount < 1) {
            result.setError("amount must be at least 1");
        }
        // The location setting from the superclass must resolve to a usable combination of
        // parameters.
        if (!getLocationSetting().isValid()) {
            result.setError("could not find what location parameters you need, maybe you specified too many settings");
        }
    }

    @Override
    public void saveSettings(YMLConfiguration config, String path) {
        super.saveSettings(config, path);
        config.set(path + ".skill", skill);
        config.set(path + ".amount", amount);
    }

    @Override
    public int addEditorIcons(Model model, EditorGUI gui, int slot) {
        // Maps the stored name back to a constant to preselect it; a name matching no constant
        // gives null.
        SkillType type = Utils.valueOfOrNull(SkillType.class, skill);
        gui.setRegularItem(new EditorGUIItemEnum<SkillType>("skill", type, Utils.asList(SkillType.values()), ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILLTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ValueEnum<SkillType> value) {
                skill = value.getName();
                model.saveToDisk();
            }
        });
        gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, double value) {
                // Truncated to a whole number even though the field is a double, so 2.7 becomes
                // 2.0.
                amount = (int) value;
                model.saveToDisk();
            }
        });
        return slot;
    }

    @Override
    public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
        // The goal is taken from amount when progress starts, so later edits to amount do not
        // change progress already running.
        progress.setGoal(amount);
    }

    @Override
    protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, McMMOPlayerLevelUpEvent event, Player player) {
        // Events outside the location setting, for another skill, or reporting no levels gained
        // leave progress untouched.
        if (!getLocationSetting().isValid(player, player.getLocation()) || !event.getSkill().getName().equalsIgnoreCase(skill) || event.getLevelsGained() <= 0) {
            return Result.NONE;
        }
        // A multi-level jump counts in full: with a goal of 5 and 3 already counted, a gain of 2
        // levels completes the objective.
        progress.alterCurrent(event.getLevelsGained());
        return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
    }

}
