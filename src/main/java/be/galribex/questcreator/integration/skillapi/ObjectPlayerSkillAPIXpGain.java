/*
 * Quest objective that adds up the SkillAPI experience a player earns in one configured class
 * until a set amount is reached. Settings are stored as class_name and amount, and two editor
 * icons let a user pick a class from SkillAPI's registered classes and set the amount, saving the
 * model after each change. initialize sets the progress goal to amount and resolves className to
 * an RPGClass. progressInner then handles each PlayerExperienceGainEvent, resolving the class
 * again if it is still null, and counts the gain only when the location, the class and the
 * experience value all pass.
 */
package be.galribex.questcreator.integration.skillapi;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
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

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.event.PlayerExperienceGainEvent;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class ObjectPlayerSkillAPIXpGain extends AbstractEventQuestObject<PlayerExperienceGainEvent> {

	/**
	 * Name of the SkillAPI class to track, used as the key into SkillAPI.getClasses() to find
	 * rpgClass.
	 */
	String className;
	/**
	 * Marked transient, so serialization skips it; it is looked up again from className in
	 * initialize, or in progressInner when null.
	 */
	transient RPGClass rpgClass;
	/**
	 * Experience total to reach, which initialize turns into the progress goal; the loader reads
	 * it as an integer of at least 1, while the editor accepts fractional values from 1 up.
	 */
	double amount;

	/**
	 * Passes the event type that progressInner receives, along with the object type registered by
	 * the SkillAPI integration.
	 */
	public ObjectPlayerSkillAPIXpGain(final String id) {
		super(id, QuestCreator.inst().getIntegrationSkillAPI().OBJECT_PLAYER_SKILLAPI_XP_GAIN, PlayerExperienceGainEvent.class);
	}

	/**
	 * Problems are reported through result.setError and loading goes on: a missing or empty
	 * class_name, an amount below 1 (it defaults to 1 when absent) and an invalid location setting
	 * from the base class each set an error.
	 */
	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".class_name")) {
			this.className = config.getString(path + ".class_name", null);
			if (this.className.isEmpty()) {
				result.setError("setting 'class_name' can't be empty");
			}
		}
		else {
			result.setError("missing setting 'class_name'");
		}
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		if (!this.getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".class_name", this.className);
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// Maps each registered class name to a choice; the current choice is preselected only when
		// rpgClass is already resolved and equal to that class.
		final Map<String, ValueEnum<RPGClass>> values = new HashMap<>();
		ValueEnum<RPGClass> value = null;
		for (final RPGClass type : SkillAPI.getClasses().values()) {
			final ValueEnum<RPGClass> val = new ValueEnum<>(type.getName(), type, Mat.DIAMOND_PICKAXE);
			values.put(type.getName(), val);
			if (this.rpgClass != null && this.rpgClass.equals(val.getValue())) {
				value = val;
			}
		}
		gui.setRegularItem(new EditorGUIItemEnum<RPGClass>("class", value, values, ++slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final ValueEnum<RPGClass> value) {
				// Stores both the class object, so progressInner needs no lookup, and its name,
				// which saveSettings writes out.
				ObjectPlayerSkillAPIXpGain.this.className = (ObjectPlayerSkillAPIXpGain.this.rpgClass = value.getValue()).getName();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final double value) {
				ObjectPlayerSkillAPIXpGain.this.amount = value;
				model.saveToDisk();
			}
		});
		// Both icons take the next slots after the given one, and the last slot used is returned.
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		progress.setGoal(this.amount);
		// An unknown className leaves rpgClass null, so every event then yields NONE.
		this.rpgClass = SkillAPI.getClasses().get(this.className);
	}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress, final PlayerExperienceGainEvent event, final Player player) {
		// Read back when null: a quest resumed after a restart doesn't run initialize again.
		if (this.rpgClass == null) {
			this.rpgClass = SkillAPI.getClasses().get(this.className);
		}
		// Example: with a goal of 100 and 90 reached, a gain of 15 raises current to 105, and
		// isComplete then chooses between COMPLETE and PROGRESS.
		if (this.getLocationSetting().isValid(player, player.getLocation())) {
			if (this.rpgClass != null && this.rpgClass.equals(event.getPlayerClass().getData())) {
				// Zero or negative gains are skipped so they never lower progress.
				if (event.getExp() > 0) {
					progress.alterCurrent(event.getExp());
					return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
				}
			}
		}
		return Result.NONE;
	}
}
