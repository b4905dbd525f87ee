/*
 * Teleports up to a configured number of living entities that match a mob setting and a location
 * setting to a fixed destination, then completes. Settings are read from and written to the YAML
 * configuration, and the editor exposes the destination and the count, saving the model whenever
 * either is changed. The work happens once in progressInner, which scans the world chosen from the
 * location setting and stops when enough entities have been moved.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemLocation;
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
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

public class ObjectServerMobTeleport extends AbstractTimerQuestObject
{
	public ObjectServerMobTeleport(String id) {
		super(id, ObjectType.SERVER_MOB_TELEPORT);
	}
	
	/**
	 * Filter that decides which living entities may be teleported.
	 */
	private MobSetting entity = new MobSetting();
	Location teleportTo;
	int amount = 1;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.entity.loadSettings(config, path, result);
		this.amount = config.getInt(path+".amount", 1);
		// The count defaults to 1, and any value below 1 is reported as a load error rather than
		// clamped.
		if(this.amount < 1) result.setError("amount must be at least 1");
		LocationSetting loc = this.getLocationSetting();
		if(loc.isEmpty()) result.setError("missing setting 'location'");
		if(!loc.isValid()) result.setError("could not find what location parameters you need, maybe you specified too many settings");
		// The destination is required; when the key is absent the field keeps its previous value
		// and an error is recorded.
		if(config.contains(path+".teleport_to")) this.teleportTo = config.getLocationWXYZ(path+".teleport_to", null);
		else result.setError("missing setting 'teleport_to'");
	}
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		this.entity.saveSettings(config, path+".mob");
		config.setLocation(path+".teleport_to", this.teleportTo);
		config.set(path+".amount", this.amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		slot = this.entity.addEditorIcons(model, gui, slot);
		// The pre-increment puts each item in the slot after the previous one, and the last slot
		// used is returned so later icons follow on.
		gui.setRegularItem(new EditorGUIItemLocation("teleport_to", this.teleportTo, false, ++slot, Mat.COBBLESTONE, QCLocale.GUI_QUESTCREATOR_EDITORITEMTELEPORTTO, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, Location value) {
				ObjectServerMobTeleport.this.teleportTo = value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, double value) {
				ObjectServerMobTeleport.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		
	}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		LocationSetting loc = this.getLocationSetting();
		if(loc.isValid()) {
			// A world-based location setting is resolved by world name; otherwise the world of its
			// base location is used.
			World world = loc.isWorld() ? Bukkit.getWorld(loc.getWorld()) : loc.getBase().getWorld();
			int current = 0;
			for(LivingEntity ent : Utils.asList(world.getLivingEntities())) {
				// An entity qualifies when it matches the mob setting and its position satisfies
				// the location setting evaluated for the quest's online leader.
				if(this.entity.isValid(ent) && loc.isValid(quest.getOnlineLeader().getPlayer(), ent.getLocation())) {
					ent.teleport(this.teleportTo, PlayerTeleportEvent.TeleportCause.PLUGIN);
					current++;
				}
				// This is checked after every entity, so the scan stops once the count is reached;
				// with amount 3 and five qualifying mobs, only the first three in list order are
				// moved.
				if(current >= this.amount) break;
			}
		}
		// Progress is marked done and the object completes even if the location setting was
		// invalid or no entity was teleported.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
