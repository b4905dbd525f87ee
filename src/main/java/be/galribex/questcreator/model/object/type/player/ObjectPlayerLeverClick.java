/*
 * Counts right-clicks on lever blocks toward a configurable goal for a quest objective. The amount
 * is loaded and checked, saved back, and edited through one numeric icon that saves the model on
 * every change. initialize sets it as the goal of each progress, and progressInner filters
 * PlayerInteractEvents down to right-clicks on a lever in an allowed location, adding one per
 * match.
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

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ObjectPlayerLeverClick extends AbstractEventQuestObject<PlayerInteractEvent> {

	public ObjectPlayerLeverClick(final String id) {
		super(id, ObjectType.PLAYER_LEVER_CLICK, PlayerInteractEvent.class);
	}

	/**
	 * Lever clicks required; stays 1 when the config has no amount key.
	 */
	int amount = 1;

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.amount = config.getInt(path + ".amount", 1);
		// An amount below 1 only marks the result as failed; the bad value stays in the field.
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
		config.set(path + ".amount", this.amount);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// Uses the slot after the one passed in and returns it, so icons added later do not
		// overlap.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player p, final double value) {
				// The fraction of the editor's double is dropped, e.g. 2.0 becomes 2.
				ObjectPlayerLeverClick.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		progress.setGoal(this.amount);
	}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress,
			final PlayerInteractEvent event, final Player p) {
		// The null check must come first because interactions that hit no block have no clicked
		// block; left clicks and air clicks fall through to NONE.
		if (event.getClickedBlock() != null && event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			final Block block = event.getClickedBlock();
			// Matching on the material name means any block type whose name contains LEVER counts,
			// and the location tested is the lever's own, not the player's.
			if (block.getType().toString().contains("LEVER") && this.getLocationSetting().isValid(p, block.getLocation())) {
				progress.alterCurrent(1);
				// With amount 2, the first qualifying click returns PROGRESS and the second
				// returns COMPLETE.
				return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
			}
		}
		return Result.NONE;
	}
}
