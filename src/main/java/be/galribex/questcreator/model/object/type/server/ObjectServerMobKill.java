/*
 * Quest step that removes living entities matching a mob filter inside the object's location area,
 * up to a set count, and then completes at once. Loading reads the filter, the count and the
 * location and reports errors through the LoadResult. Saving writes the filter and the count, and
 * the editor icons change both and save the model. progressInner finds the world from the location
 * setting and walks its living entities. It removes each one that passes both the filter and the
 * area test for the online leader, and stops once the count is reached.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;
import be.galribex.questcreator.util.setting.MobSetting;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class ObjectServerMobKill extends AbstractTimerQuestObject {

	public ObjectServerMobKill(String id) {
		super(id, ObjectType.SERVER_MOB_KILL);
	}

	/**
	 * Filter that decides which entities count; it also adds its own editor icons before the
	 * amount icon.
	 */
	private MobSetting entity = new MobSetting();
	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		entity.loadSettings(config, path, result);
		// With no amount key the count is Integer.MAX_VALUE, so by default every matching entity
		// in the world is removed.
		amount = config.getInt(path + ".amount", Integer.MAX_VALUE);
		if (amount < 1){
			result.setError("amount must be at least 1");
		}
		LocationSetting loc = getLocationSetting();
		if (loc.isEmpty()){
			result.setError("missing setting 'location'");
		}
		// This uses isValid rather than canGetRandom because this step only tests entity positions
		// against the area and never picks a location.
		if (!loc.isValid()){
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		entity.saveSettings(config, path + ".mob");

		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {

		slot = entity.addEditorIcons(model, gui, slot);
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1D, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null){
			@Override
			public void onSelect(Player player, double value) {
				amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		LocationSetting loc = getLocationSetting();
		if (loc.isValid()) {
			// A setting that names a world is looked up by name; otherwise the world of the base
			// location is used.
			World world = loc.isWorld() ? Bukkit.getWorld(loc.getWorld()) : loc.getBase().getWorld();
			int current = 0;
			for (LivingEntity ent : Utils.asList(world.getLivingEntities())) {
				// Both the mob filter and the area test must pass, and the area test uses the
				// online leader's player.
				if (entity.isValid(ent) && loc.isValid(quest.getOnlineLeader().getPlayer(), ent.getLocation())) {
					ent.remove();
					current++;
				}
				// The count is checked after every entity, so with amount 3 and five matches only
				// the first three in list order are removed.
				if (current >= amount) {
					break;
				}
			}
		}
		// The step completes even when the setting is invalid and nothing was removed.
		progress.setCurrent(1D);
		return Result.COMPLETE;
	}
}
