/*
 * A quest object that changes SkillAPI skill points for players and then finishes at once. The
 * amount, class_name and operation settings are read from YAML in loadSettings and written back in
 * saveSettings. They are edited through three editor icons whose handlers update the field and
 * call model.saveToDisk. When progressInner runs, it resolves the configured class to its group
 * and applies ADD, SET or TAKE to each online quest player's class in that group. TAKE stops at
 * zero, and the object completes even when the class name matches no registered class.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.data.PCUser;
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
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class ObjectServerSkillAPIPointsChange extends AbstractTimerQuestObject {

    /**
     * Chooses how amount is applied in progressInner: ADD gives points, SET replaces the current
     * count, and TAKE subtracts and floors the result at zero.
     */
    public static enum Operation {
        ADD,
        SET,
        TAKE;
    }

    public ObjectServerSkillAPIPointsChange(String id) {
        super(id, QuestCreator.inst().getIntegrationSkillAPI().OBJECT_SERVER_SKILLAPI_POINTS_CHANGE);
    }

    /**
     * These defaults stay in effect until loadSettings or an editor handler overwrites them.
     */
    int amount = 1;
    /**
     * Holds a SkillAPI class name, not an RPGClass; progressInner looks it up among the keys of
     * SkillAPI.getClasses().
     */
    String className;
    Operation operation = Operation.ADD;

    @Override
    public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
        super.loadSettings(config, path, loadGoto, result);

        // A missing key yields 1; a zero or negative value is reported as an error but is still
        // stored.
        this.amount = config.getInt(path + ".amount", 1);

        if (this.amount <= 0) {
            result.setError("amount must be greater than 0");
        }

        // The contains check makes an absent key an explicit load error instead of a silent null.
        if (config.contains(path + ".class_name")) {
            this.className = config.getString(path + ".class_name", null);
        } else {
            result.setError("mising setting 'class_name'");
        }

        if (config.contains(path + ".operation")) {
            // valueOfOrNull gives null for text that names no constant, so an unrecognized value
            // leaves the field null and records an error.
            this.operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
            if (this.operation == null) {
                result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
            }
        } else {
            result.setError("missing setting 'operation'");
        }
    }

    @Override
    public void saveSettings(YMLConfiguration config, String path) {
        super.saveSettings(config, path);
        config.set(path + ".amount", this.amount);
        config.set(path + ".class_name", this.className);
        // The null guard writes a null operation as null rather than calling toString on it.
        config.set(path + ".operation", this.operation == null ? null : this.operation.toString());
    }

    @Override
    public int addEditorIcons(Model model, EditorGUI gui, int slot) {
        // Maps every registered class name to a selectable entry and remembers the one equal to
        // the configured class; value stays null when className matches no class, so the icon
        // starts with no selection.
        final Map<String, ValueEnum<RPGClass>> values = new HashMap<>();
        ValueEnum<RPGClass> value = null;
        RPGClass current = SkillAPI.getClass(this.className);
        for (RPGClass rpgClass : SkillAPI.getClasses().values()) {
            final ValueEnum<RPGClass> val = new ValueEnum<>(rpgClass.getName(), rpgClass, Mat.DIAMOND_PICKAXE);
            values.put(rpgClass.getName(), val);
            if (val != null && val.getValue().equals(current)) {
                value = val;
            }
        }
        // Each icon takes the next slot through ++slot, and the method returns the last slot used:
        // called with 5, the icons land on 6, 7 and 8, and 8 is returned.
        gui.setRegularItem(new EditorGUIItemEnum<RPGClass>("class", value, values, ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ValueEnum<RPGClass> value) {
                // Only the name is kept, and saveToDisk persists the change right away.
                ObjectServerSkillAPIPointsChange.this.className = value.getValue().getName();
                model.saveToDisk();
            }
        });
        final Operation operation = this.operation;
        final List<Operation> list = Utils.asList(Operation.values());
        gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, list, ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, ValueEnum<Operation> value) {
                ObjectServerSkillAPIPointsChange.this.operation = value.getValue();
                model.saveToDisk();
            }
        });
        gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1.0, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
            @Override
            public void onSelect(Player player, double value) {
                // The cast truncates, so 2.9 becomes 2; doubles above Integer.MAX_VALUE saturate
                // to Integer.MAX_VALUE.
                ObjectServerSkillAPIPointsChange.this.amount = (int) value;
                model.saveToDisk();
            }
        });
        return slot;
    }

    @Override
    public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

    @Override
    protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
        // When className is not a registered class, no player is touched, but the object still
        // completes below.
        if (SkillAPI.getClasses().containsKey(this.className)) {
            // Players are tested and changed by the class's group, not by the class name, so
            // data.getClass(group) returns whatever class the player holds in that group.
            String group = SkillAPI.getClasses().get(this.className).getGroup();
            for (Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
                PlayerData data = SkillAPI.getPlayerData(pl);
                if (!data.hasClass(group)) {
                    continue;
                }
                if (this.operation.equals(Operation.ADD)) {
                    data.getClass(group).givePoints(this.amount);
                } else if (this.operation.equals(Operation.SET)) {
                    data.getClass(group).setPoints(this.amount);
                } else if (this.operation.equals(Operation.TAKE)) {
                    // Example: a player with 3 points and an amount of 5 gets -2, which is clamped
                    // to 0.
                    int newAmount = data.getClass(group).getPoints() - this.amount;
                    if (newAmount < 0) {
                        newAmount = 0;
                    }
                    data.getClass(group).setPoints(newAmount);
                }
            }
        }
        // Progress is set to full and COMPLETE is returned on every path, so the object finishes
        // after a single pass.
        progress.setCurrent(1.0);
        return Result.COMPLETE;
    }

}
