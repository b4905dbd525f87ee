/*
 * Counts potion splashes toward a quest objective, optionally only those carrying one configured
 * effect type. loadSettings reads the effect and a target amount from YAML and records problems in
 * the LoadResult, saveSettings writes them back, and addEditorIcons exposes both as editor items
 * that store a change and save the model to disk. initialize makes amount the progression goal,
 * and progressInner then adds one per PotionSplashEvent whose potion lands where the location
 * setting allows and passes the effect filter.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ObjectPlayerPotionThrow  extends AbstractEventQuestObject<PotionSplashEvent> {

	public ObjectPlayerPotionThrow(String id) {
		super(id, ObjectType.PLAYER_POTION_THROW, PotionSplashEvent.class);
	}

	/**
	 * Null means no effect filter, so any potion counts; it stays null when the config has no
	 * effect key.
	 */
	PotionEffectType effect = null;
	int amount = 1;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		
		if (config.contains(path + ".effect")) {
			// An unrecognised name yields null, which records an error but leaves effect null.
			this.effect = Utils.potionEffectTypeOrNull(config.getString(path + ".effect", null));
			if (this.effect == null) {
				result.setError("unknown effect type '" + config.getString(path + ".effect", null) + "'");
			}
		}
		
		// A missing key defaults to 1; a value below 1 is still stored but reported as an error.
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		
		// This argument-free check validates the location setting's own configuration, unlike the
		// per-event check in progressInner.
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
		
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		
		// The effect is saved by name, the same string loadSettings parses back.
		config.set(path + ".effect", this.effect == null ? null : this.effect.getName());
		config.set(path + ".amount", this.amount);
		
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
				
		{
			PotionEffectType value = this.effect;
			List<PotionEffectType> list = Utils.asList(PotionEffectType.values());
			// The slot is advanced before each item, so the first item lands one past the slot
			// passed in and the returned value is the last slot used.
			slot++;
			gui.setRegularItem(new EditorGUIItemEnum<PotionEffectType>("effect", value, list, slot, Mat.POTION, QCLocale.GUI_QUESTCREATOR_EDITORITEMEFFECT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, ValueEnum<PotionEffectType> value) {
					ObjectPlayerPotionThrow.this.effect = value.getValue();
					model.saveToDisk();
				}
			});
		}
		
		{
			double value = this.amount;
			slot++;
			gui.setRegularItem(new EditorGUIItemNumber("amount", value, 1, Double.MAX_VALUE, false, slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, double value) {
					// The editor enforces a minimum of 1; the cast truncates, so 2.7 becomes 2.
					ObjectPlayerPotionThrow.this.amount = (int) value;
					model.saveToDisk();
				}
			});
		}
		
		return slot;
		
	}
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(this.amount);
	}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PotionSplashEvent event, Player player) {
		ThrownPotion potion = event.getPotion();
		// The potion's landing location is tested, not the thrower's position.
		if (!this.getLocationSetting().isValid(player, potion.getLocation())) {
			return Result.NONE;
		}
		// Either no filter is set or the potion carries the effect; each such splash adds exactly
		// one.
		if (this.effect == null || this.hasEffect(potion)) {
			progress.alterCurrent(1);
			// COMPLETE once the progression reports its goal reached, otherwise PROGRESS.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}

	/**
	 * Scans the potion's effects for one of the configured type; with no configured type it
	 * returns true.
	 */
	private boolean hasEffect(ThrownPotion potion) {
		if (this.effect != null) {
			for (PotionEffect eff : potion.getEffects()) {
				if (eff.getType().equals(this.effect)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

}
