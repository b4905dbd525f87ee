/*
 * Sets blocks in the world from a block setting at the object's location setting, then completes
 * in one call. Loading checks that the block setting is valid and that the location is present and
 * can be resolved, and sets an error for each check that fails. progressInner chooses the area
 * from which location fields are set. It sets the base block alone, the blocks round the base out
 * to the near radius, or the box between the base and the bound.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.BlockSetting;
import be.galribex.questcreator.util.setting.LocationSetting;

import org.bukkit.World;
import org.bukkit.block.Block;

public class ObjectServerBlockPlace extends AbstractTimerQuestObject {

	public ObjectServerBlockPlace(final String id) {
		super(id, ObjectType.SERVER_BLOCK_PLACE);
	}

	private BlockSetting blockSetting = new BlockSetting();

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		this.blockSetting.loadSettings(config, path, result);
		if (!this.blockSetting.isValid()) {
			result.setError("invalid block settings");
		}
		final LocationSetting loc = this.getLocationSetting();
		// An empty location and a set of fields that can't be resolved are checked separately, and
		// both checks always run.
		if (loc.isEmpty()) {
			result.setError("missing setting 'location'");
		}
		if (!loc.canGetRandom()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		this.blockSetting.saveSettings(config, path + ".block");
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// Only the block setting adds icons here; the returned slot is the last one it used.
		slot = this.blockSetting.addEditorIcons(model, gui, false, slot);

		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

	@SuppressWarnings("deprecation")
	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		final LocationSetting loc = this.getLocationSetting();
		// Only a base, with near and away both zero and no bound: just the block at the base is
		// set.
		if (loc.getBase() != null
				&& loc.getNear() == 0
				&& loc.getAway() == 0
				&& loc.getBound() == null) {
			this.blockSetting.set(loc.getBase().getBlock());
		} else if (loc.getBase() != null
				&& loc.getNear() > 0
				&& loc.getAway() == 0
				&& loc.getBound() == null) {
			// A base with a positive near and no bound: every block in the keys of the
			// getBlocksRound map is set.
			for (final Block block : Utils.getBlocksRound(loc.getBase(), loc.getNear()).keySet()) {
				this.blockSetting.set(block);
			}
		} else if (loc.getBase() != null
				&& loc.getBound() != null
				&& loc.getNear() == 0
				&& loc.getAway() == 0) {
			final double x1 = loc.getBase().getX();
			final double y1 = loc.getBase().getY();
			final double z1 = loc.getBase().getZ();
			final double x2 = loc.getBound().getX();
			final double y2 = loc.getBound().getY();
			final double z2 = loc.getBound().getZ();
			// Taking the min and max of each axis makes the order of the corners irrelevant; both
			// ends are included after truncating to int. For example, x values of 10.7 and 8.2
			// give columns 8, 9 and 10.
			final double minX = Math.min(x1, x2);
			final double maxX = Math.max(x1, x2);
			final double minY = Math.min(y1, y2);
			final double maxY = Math.max(y1, y2);
			final double minZ = Math.min(z1, z2);
			final double maxZ = Math.max(z1, z2);
			// Every block in the box is taken from the base's world.
			final World world = loc.getBase().getWorld();
			for (int x = (int) minX; x <= (int) maxX; x++) {
				for (int y = (int) minY; y <= (int) maxY; y++) {
					for (int z = (int) minZ; z <= (int) maxZ; z++) {
						this.blockSetting.set(world.getBlockAt(x, y, z));
					}
				}
			}
		}
		// Any other mix of fields, such as away above zero, sets no block but still completes.
		progress.setCurrent(1);
		return QObject.Result.COMPLETE;
	}

}
