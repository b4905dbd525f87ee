/*
 * Counts a player's dismounts from mobs toward a configurable goal for a quest objective. A
 * MobSetting filter and the amount are loaded and checked together, saved back, and edited through
 * the mob filter's icons followed by one numeric amount icon. initialize sets the amount as the
 * goal of each progress, and progressInner adds one for each EntityDismountEvent whose dismounted
 * entity lies in an allowed location and passes the mob filter.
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
import be.galribex.questcreator.util.setting.MobSetting;

import org.bukkit.entity.Player;
import org.spigotmc.event.entity.EntityDismountEvent;

public class ObjectPlayerMobDismount extends AbstractEventQuestObject<EntityDismountEvent> {

	public ObjectPlayerMobDismount(final String id) {
		super(id, ObjectType.PLAYER_MOB_DISMOUNT, EntityDismountEvent.class);
	}

	/**
	 * Filter deciding which dismounted entities count; loaded from the same path as the object's
	 * other settings.
	 */
	private MobSetting entity = new MobSetting();
	/**
	 * Dismounts required; stays 1 when the config has no amount key.
	 */
	int amount = 1;

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.entity.loadSettings(config, path, result);
		this.amount = config.getInt(path + ".amount", 1);
		// A value below 1 is reported on the result, but the mob filter has already been loaded
		// and the value is still stored.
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
		this.entity.saveSettings(config, path + ".mob");
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// The mob filter's icons come first and return the last slot they used, so the amount icon
		// lands in the slot right after them.
		slot = this.entity.addEditorIcons(model, gui, slot);
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player p, final double value) {
				// Casting the editor's double drops any fraction, so 4.0 becomes 4.
				ObjectPlayerMobDismount.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Each progress gets the configured amount as the goal that isComplete checks.
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress,
			final EntityDismountEvent event, final Player p) {
		// Both tests use the entity that was ridden, not the player; because of the short-circuit,
		// the mob filter runs only once the location passes.
		if (this.getLocationSetting().isValid(p, event.getDismounted().getLocation())
				&& this.entity.isValid(event.getDismounted())) {

			progress.alterCurrent(1);
			// With amount 1 the first matching dismount already returns COMPLETE.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}

}
