/*
 * Tracks a quest objective met by gaining raw mcMMO experience in one configured skill.
 * loadSettings and saveSettings read and write the skill name and XP amount under the objective's
 * YAML path, and the two editor items overwrite the same fields and save the model. initialize
 * sets the progress goal to the amount, after which progressInner adds the raw XP of every
 * matching event until progress reports complete.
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
import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

import org.bukkit.entity.Player;

public class ObjectPlayerMcMMOXpGain extends AbstractEventQuestObject<McMMOPlayerXpGainEvent> {

	/**
	 * Skill name as text; it is compared case-insensitively with the event skill's name, so its
	 * case in the config does not matter.
	 */
	String skill;
	/**
	 * XP goal, stored as a double and passed straight to the progress goal.
	 */
	double amount;

	public ObjectPlayerMcMMOXpGain(String id) {
		super(id, QuestCreator.inst().getIntegrationMcMMO().OBJECT_PLAYER_MCMMO_XP_GAIN, McMMOPlayerXpGainEvent.class);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".skill")) {
			this.skill = config.getString(path + ".skill", null);
			if(this.skill.isEmpty()) result.setError("setting 'skill' can't be empty");
		} else result.setError("missing setting 'skill'");
		// An absent amount defaults to 1; a value below 1 is still stored but marks the load
		// result with an error.
		this.amount = config.getDouble(path + ".amount", 1);
		if(this.amount < 1) result.setError("amount must be at least 1");
		if(!getLocationSetting().isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".skill", this.skill);
		config.set(path + ".amount", this.amount);
	}

	/*----------------------------------------------------------------------------------------------------------------*/

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Turns the stored skill name into a SkillType for the editor's current selection.
		SkillType type = Utils.valueOfOrNull(SkillType.class, this.skill);
        gui.setRegularItem(new EditorGUIItemEnum<SkillType>("skill", type, Utils.asList(SkillType.values()), ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILLTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null, model) {

            @Override
            public void onSelect(Player player, ValueEnum<SkillType> value) {
            	ObjectPlayerMcMMOXpGain.this.skill = value.getName();
                model.saveToDisk();
            }
        });
       	gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null, model) {

            @Override
            public void onSelect(Player player, double value) {
            	// The cast drops the fraction, so an entered 12.7 is stored as 12.0 even though
            	// the field is a double.
            	ObjectPlayerMcMMOXpGain.this.amount = (int) value;
                model.saveToDisk();
            }
        });
		// Returns the last slot used: called with 5, the items sit in 6 and 7, and 7 is returned.
		return slot;
	}

	/*----------------------------------------------------------------------------------------------------------------*/

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// The goal equals the configured XP amount; with the default of 1, the first matching gain
		// of at least 1 XP completes it.
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, McMMOPlayerXpGainEvent event, Player player) {
		// Check location
		if (!getLocationSetting().isValid(player, player.getLocation())) return Result.NONE;
		// Check condition
		if (!event.getSkill().getName().equalsIgnoreCase(this.skill)) return Result.NONE;
		// The negated comparison rejects zero, negative and NaN gains, so progress is never
		// lowered by an event.
		if (!(event.getRawXpGained() > 0)) return Result.NONE;
		// Set progress
		progress.alterCurrent(event.getRawXpGained());
		// Return result
		return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
	}
}
