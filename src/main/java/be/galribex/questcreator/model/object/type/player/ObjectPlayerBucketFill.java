/*
 * Quest objective that counts bucket fills, optionally limited to one bucket type and to a
 * location. loadSettings reads bucket_type and amount, and saveSettings writes them back. The
 * editor icons change the same two fields and save the model at once. initialize copies amount
 * into the progression goal, and progressInner adds one step for each fill event that matches.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.BucketType;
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

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBucketFillEvent;

public class ObjectPlayerBucketFill extends AbstractEventQuestObject<PlayerBucketFillEvent> {

	public ObjectPlayerBucketFill(String id) {
		super(id, ObjectType.PLAYER_BUCKET_FILL, PlayerBucketFillEvent.class);
	}

	/**
	 * Null means any bucket type counts. It stays null when bucket_type is missing from the config
	 * or names an unknown type.
	 */
	BucketType bucketType = null;
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// The key is only read when it is present, so a missing setting leaves the type
		// unrestricted instead of raising an error.
		if (config.contains(path + ".bucket_type")) {
			bucketType = BucketType.get(config.getString(path + ".bucket_type", null));
			if (bucketType == null) {
				result.setError("unknown bucket type '" + config.getString(path + ".bucket_type", null) + "'");
			}
		}

		amount = config.getInt(path + ".amount", 1);
		if (amount < 1) {
			result.setError("amount must be at least 1");
		}
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".bucket_type", bucketType == null ? null : bucketType.toString());
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		BucketType bucketType = this.bucketType;
		gui.setRegularItem(new EditorGUIItemEnum<BucketType>("bucket_type", bucketType, Utils.asList(BucketType.values()), slot + 1, Mat.BUCKET, QCLocale.GUI_QUESTCREATOR_EDITORITEMBUCKETTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<BucketType> value) {
				ObjectPlayerBucketFill.this.bucketType = value.getValue();
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, slot + 2, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The editor's lower bound of 1 keeps amount valid. The cast drops any fraction,
				// for example 2.9 becomes 2, and Java clamps values above Integer.MAX_VALUE to
				// that maximum.
				ObjectPlayerBucketFill.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		// Two icons were placed after slot, so the last index used, slot + 2, is returned.
		return slot + 2;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, PlayerBucketFillEvent event, Player player) {
		// The type is worked out from the clicked block, not from the bucket being held.
		BucketType blockType = BucketType.get(event.getBlockClicked());
		// Unlike the block-based objectives, the location check uses where the player stands.
		if (!getLocationSetting().isValid(player, player.getLocation())) {
			return Result.NONE;
		}
		// a clicked block without a bucket type is counted as milk
		if (bucketType == null || bucketType.equals(blockType == null ? BucketType.MILK : blockType)) {
			progress.alterCurrent(1D);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}
}
