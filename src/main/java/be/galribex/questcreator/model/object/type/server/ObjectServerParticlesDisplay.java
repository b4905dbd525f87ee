/*
 * Spawns a configured particle type a set number of times at locations taken from the object's
 * location setting, then completes at once. loadSettings reads particle_type, amount and
 * quest_players_only and checks the inherited location setting. saveSettings writes the same three
 * keys back. addEditorIcons lets an editor change each of them and saves the model after every
 * change. progressInner reads those fields each time it runs, so an edit made in the editor
 * applies to the next run.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.particle.ParticleManager;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ObjectServerParticlesDisplay extends AbstractTimerQuestObject
{
	/**
	 * Stays null when particle_type is missing or names no constant of ParticleManager.Type;
	 * loading then reports an error instead of falling back to a default.
	 */
	ParticleManager.Type particleType;

	public ObjectServerParticlesDisplay(String id) { super(id, ObjectType.SERVER_PARTICLES_DISPLAY); }

	/**
	 * Number of send calls per run; loading defaults it to 1 and reports an error for anything
	 * below 1.
	 */
	int amount = 1;
	/**
	 * When true, particles go only to the quest's online players; otherwise they go to every
	 * player in the chosen location's world. Loading defaults it to true.
	 */
	boolean questPlayersOnly;

	@Override public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result)
	{
		super.loadSettings(config, path, loadGoto, result);
		if (!config.contains(path+".particle_type"))
			result.setError("missing setting 'particle_type'");
		else {
			particleType = Utils.valueOfOrNull(ParticleManager.Type.class, config.getString(path+".particle_type", null));
			if (particleType == null)
				result.setError("unknown particle type '"+config.getString(path+".particle_type", null));
		}
		// Read even when particle_type failed, so amount is still checked in the same load.
		amount = config.getInt(path+".amount", 1);
		if (amount < 1)
			result.setError("amount must be at least 1");
		questPlayersOnly = config.getBoolean(path+".quest_players_only", true);

		final LocationSetting loc = getLocationSetting();
		if (loc.isEmpty())
			result.setError("missing setting 'location'");
		// Runs whether or not the emptiness check failed, so one load can report both location
		// errors.
		if (!loc.canGetRandom())
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
	}

	@Override public void saveSettings(YMLConfiguration config, String path)
	{
		super.saveSettings(config, path);
		config.set(path+".particle_type", this.particleType == null ? null : this.particleType.toString());
		config.set(path+".amount", this.amount);
		config.set(path+".quest_players_only", this.questPlayersOnly);
	}

	@Override public int addEditorIcons(Model model, EditorGUI gui, int slot)
	{
		gui.setRegularItem(new EditorGUIItemEnum<ParticleManager.Type>("particle_type", this.particleType, Utils.asList(ParticleManager.Type.values()), ++slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMPARTICLETYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@SuppressWarnings("synthetic-access")
			@Override public void onSelect(Player player, ValueEnum<ParticleManager.Type> value)
			{
				particleType = value.getValue();
				model.saveToDisk();
			}
		});
		// The icon accepts 1 up to Double.MAX_VALUE and the setter truncates to int, so choosing
		// 2.7 stores 2.
		gui.setRegularItem(new EditorGUIItemNumber("amount", this.amount, 1, Double.MAX_VALUE, false, ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@Override public void onSelect(Player player, double value)
			{
				amount = (int)value;
				model.saveToDisk();
			}
		});
		// The local copy feeds the icon's starting value; it shadows the field, which is why the
		// setter below assigns through ObjectServerParticlesDisplay.this.
		final boolean questPlayersOnly = this.questPlayersOnly;
		gui.setRegularItem(new EditorGUIItemBoolean("quest_player_only", questPlayersOnly, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMQUESTPLAYERSONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null)
		{
			@SuppressWarnings("synthetic-access")
			@Override public void onSelect(Player player, boolean value)
			{
				ObjectServerParticlesDisplay.this.questPlayersOnly = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress)
	{
		final LocationSetting loc = getLocationSetting();
		// When the location setting is not valid nothing is sent, but the object still completes
		// below.
		if (loc.isValid())
			for (int i = 0 ; i < amount ; ++i) {
				// The location is resolved anew on every pass, so the setting is consulted amount
				// times, each time with the online leader and the online quest players.
				final Location locat = loc.getLocationOrRandom(quest.getOnlineLeader().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers()));
				// A null location skips only this pass; the loop carries on with the remaining
				// count.
				if (locat == null)
					continue;
				ParticleManager.INSTANCE.send(particleType, locat, 1F, 1, questPlayersOnly ? PCUser.getOnlinePlayers(quest.getOnlineUsers()) : locat.getWorld().getPlayers());
			}
		// Progress is set to full and COMPLETE is returned on every call, however many particles
		// were sent.
		progress.setCurrent(1.0);
		return Result.COMPLETE;
	}
}
