/*
 * Counts a player's projectile hits toward a quest objective, filtered by location, hit block and
 * projectile type. loadSettings reads a block setting, an optional projectile type and a target
 * amount, recording problems in the LoadResult; saveSettings writes them back and addEditorIcons
 * adds the block setting's items before its own two. initialize makes amount the goal, and
 * progressInner adds one per ProjectileHitEvent that passes all three filters.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.ProjectileType;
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
import be.galribex.questcreator.util.setting.BlockSetting;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;

public class ObjectPlayerProjectileShoot extends AbstractEventQuestObject<ProjectileHitEvent> {

	public ObjectPlayerProjectileShoot(String id) {
		super(id, ObjectType.PLAYER_PROJECTILE_SHOOT, ProjectileHitEvent.class);
	}

	/**
	 * Filters on the block the projectile hits; it is loaded, saved and edited together with the
	 * other settings.
	 */
	private BlockSetting blockSetting = new BlockSetting();
	
	/**
	 * Null means any projectile type counts.
	 */
	ProjectileType projectileType = null;
	int amount = 1;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		
		blockSetting.loadSettings(config, path, result);
		
		if (config.contains(path + ".projectile_type")) {
			// An unknown name gives null and records an error, leaving no type filter.
			this.projectileType = ProjectileType.get(config.getString(path + ".projectile_type", null));
			if (this.projectileType == null) {
				result.setError("unknown projectile type '" + config.getString(path + ".projectile_type", null) + "'");
			}
		}
		
		// A missing key defaults to 1; a value below 1 is kept but reported as an error.
		this.amount = config.getInt(path + ".amount", 1);
		if (this.amount < 1) {
			result.setError("amount must be at least 1");
		}
		
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
		
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		
		blockSetting.saveSettings(config, path + ".block");
		
		config.set(path + ".projectile_type", this.projectileType == null ? null : this.projectileType.toString());
		config.set(path + ".amount", this.amount);
		
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
				
		// Icon slots continue from the value blockSetting returns, so its items come before the
		// type and amount items.
		slot = blockSetting.addEditorIcons(model, gui, false, slot);
		
		{
			ProjectileType value = this.projectileType;
			List<ProjectileType> list = Utils.asList(ProjectileType.values());
			slot++;
			gui.setRegularItem(new EditorGUIItemEnum<ProjectileType>("effect", value, list, slot, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMPROJECTILETYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
				@Override
				public void onSelect(Player player, ValueEnum<ProjectileType> value) {
					ObjectPlayerProjectileShoot.this.projectileType = value.getValue();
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
					// The editor enforces a minimum of 1; the cast truncates any fraction.
					ObjectPlayerProjectileShoot.this.amount = (int) value;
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
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, ProjectileHitEvent event, Player p) {
		Projectile projectile = event.getEntity();
		// All three must hold: the projectile's own location passes the location setting, the hit
		// block passes the block filter (Bukkit gives null when an entity was hit), and the
		// projectile maps through ProjectileType.get to the configured type unless none is set.
		if (this.getLocationSetting().isValid(p, projectile.getLocation()) && this.blockSetting.isValid(event.getHitBlock()) && (this.projectileType == null || this.projectileType.equals(ProjectileType.get(projectile)))) {
			progress.alterCurrent(1);
			// COMPLETE once the progression reports its goal reached, otherwise PROGRESS.
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}

}
