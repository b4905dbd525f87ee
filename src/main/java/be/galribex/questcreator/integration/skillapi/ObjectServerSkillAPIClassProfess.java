/*
 * Timed quest step that gives the configured SkillAPI class to each online quest player who has no
 * class in that class's group yet, then completes right away. Only class_name is stored, and the
 * editor offers one icon that picks from SkillAPI's registered classes and saves the model.
 * initialize does nothing; all the work happens in progressInner, which sets current to 1 and
 * returns COMPLETE on every run, even when the class name is unknown.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ObjectServerSkillAPIClassProfess extends AbstractTimerQuestObject {

    /**
     * Name of the class to profess, used as the key into SkillAPI.getClasses().
     */
    private String className;

    public ObjectServerSkillAPIClassProfess(final String id) {
        super(id, QuestCreator.inst().getIntegrationSkillAPI().OBJECT_SERVER_SKILLAPI_CLASS_PROFESS);
    }

    @Override
    public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
        // Only the presence of class_name is checked, so an empty or unknown name still loads and
        // then makes progressInner profess nobody.
        super.loadSettings(config, path, loadGoto, result);
        if (config.contains(path + ".class_name")) {
            this.className = config.getString(path + ".class_name", null);
        }
        else {
            result.setError("mising setting 'class_name'");
        }
    }

    @Override
    public void saveSettings(final YMLConfiguration config, final String path) {
        super.saveSettings(config, path);
        config.set(path + ".class_name", this.className);
    }

    @Override
    public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
        final Map<String, ValueEnum<RPGClass>> values = new HashMap<>();
        ValueEnum<RPGClass> value = null;
        // Resolves the stored name so the matching choice can be preselected; if nothing matches,
        // no choice is preselected.
        final RPGClass current = SkillAPI.getClass(this.className);
        for (final RPGClass rpgClass : SkillAPI.getClasses().values()) {
            final ValueEnum<RPGClass> val = new ValueEnum<>(rpgClass.getName(), rpgClass, Mat.DIAMOND_PICKAXE);
            values.put(rpgClass.getName(), val);
            if (val != null && val.getValue().equals(current)) {
                value = val;
            }
        }
        gui.setRegularItem(new EditorGUIItemEnum<RPGClass>("class", value, values, ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(final Player player, final ValueEnum<RPGClass> value) {
                ObjectServerSkillAPIClassProfess.this.className = value.getValue().getName();
                model.saveToDisk();
            }
        });
        return slot;
    }

    @Override
    public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

    @Override
    protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
        // The containsKey guard keeps an unknown name from being used to look up a class.
        if (SkillAPI.getClasses().containsKey(this.className)) {
            final RPGClass rpgClass = SkillAPI.getClasses().get(this.className);
            for (final Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
                final PlayerData data = SkillAPI.getPlayerData(pl);
                // The check uses the class group, so a player who already holds any class of that
                // group keeps it and is not professed.
                if (!data.hasClass(rpgClass.getGroup())) {
                    data.profess(rpgClass);
                }
            }
        }
        // Completion does not depend on how many players were professed, so the step always
        // finishes after one run.
        progress.setCurrent(1);
        return Result.COMPLETE;
    }
}
