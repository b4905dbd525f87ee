/*
 * Runs a configured list of text actions for a quest in order, with one list entry per unit of
 * progress. Each entry is an action word, matched without regard to case, followed by parameters
 * separated by spaces. loadSettings checks only the word, and progressInner parses the parameters
 * when the entry runs. The progress counter is the index of the next entry; initialize sets its
 * goal to the list size. Every action except WAIT goes straight on to the next entry, so one call
 * runs entries until it hits a WAIT, an error or the end of the list. Two maps keyed by quest hold
 * each WAIT deadline and the message replacers.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.particle.ParticleManager;
import be.galribex.pyrcore.lib.versioncompat.sound.Sound;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemTextList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ObjectServerActionList extends AbstractTimerQuestObject {

	/**
	 * The first word of every action must be one of these after upper-casing, and progressInner
	 * has a branch for each.
	 */
	private static final List<String> KNOWN_ACTIONS = Utils.asList(new String[] {
			"WAIT",
			"MESSAGE",
			"SOUND",
			"PARTICLES",
			"EFFECT",
			"OBJECT",
	});

	public ObjectServerActionList(final String id) {
		super(id, ObjectType.SERVER_ACTION_LIST);
	}

	/**
	 * Raw config lines such as "SOUND name 0.5 2", kept as written; the editor replaces the whole
	 * list.
	 */
	List<String> rawActions = Utils.emptyList();

	// in initialize, for each quest
	private transient Map<Quest, Object[]> messageReplacers = new HashMap<>();

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);

		if (config.contains(path + ".actions")) {
			this.rawActions.addAll(config.getListFormatted(path + ".actions", null));
			for (final String raw : this.rawActions) {
				// Only the text before the first space is checked, so "message hi" yields
				// "MESSAGE".
				final String action = raw.split(" ")[0].toUpperCase();
				if (!KNOWN_ACTIONS.contains(action)) {
					result.setError("unknown action type '" + action + "'");
					// Checking stops at the first unknown word, after every entry has already been
					// added.
					return;
				}
			}
		} else {
			result.setError("missing setting 'actions'");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".actions", this.rawActions);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		gui.setRegularItem(new EditorGUIItemTextList("actions", this.rawActions, ++slot, Mat.MAP,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMACTIONS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final List<String> value) {
				// The edited list replaces the old one and the model is saved at once.
				ObjectServerActionList.this.rawActions = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Each action counts as one unit, so a list of 4 entries has a goal of 4.
		progress.setGoal(this.rawActions.size());
		this.messageReplacers.put(quest, quest.getMessageReplacers(true, true));
	}

	/**
	 * WAIT deadline per quest, in epoch milliseconds; until it passes, calls return NONE and leave
	 * the counter alone.
	 */
	private Map<Quest, Long> waitingEnd = new HashMap<>();

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		if (this.waitingEnd.containsKey(quest)) {
			if (System.currentTimeMillis() < this.waitingEnd.get(quest)) {
				return QObject.Result.NONE;
			} else {
				// Once the deadline has passed, it is dropped and the same call goes on to the
				// next entry.
				this.waitingEnd.remove(quest);
			}
		}
		// After three entries have run, the index is 3, which is the fourth entry.
		final int index = (int) progress.getCurrent();
		//increase progress on every case
		if (index >= this.rawActions.size()) {
			// At the end of the list the replacers are dropped, progress is pinned to the goal and
			// the object completes.
			this.messageReplacers.remove(quest);
			progress.setCurrent(progress.getGoal());
			return QObject.Result.COMPLETE;
		}
		final String rawAction = this.rawActions.get(index);
		final int space = rawAction.indexOf(' ');
		final String action = (space < 0 ? rawAction : rawAction.substring(0, space)).toUpperCase();
		// The line is split at the first space only, so the whole rest of the line becomes the
		// parameters.
		final String parameters = space < 0 ? "" : rawAction.substring(space + 1);
		// The counter moves before the action runs, so an entry that throws or is unknown is
		// counted anyway and is not retried.
		progress.alterCurrent(1);
		try {
			if (action.equals("WAIT")) {
				final int waitingSeconds = Integer.parseInt(parameters);
				// Returns PROGRESS right away; the next entry runs on the first call after the
				// deadline.
				this.waitingEnd.put(quest, System.currentTimeMillis() + Utils.getSecondsInMillis(waitingSeconds));
				return QObject.Result.PROGRESS;
			} else if (action.equals("MESSAGE")) {
				// Falls back to no replacers if initialize has not run for this quest.
				new Text("en_US", parameters)
				.send(PCUser.getOnlinePlayers(quest.getOnlineUsers()), this.messageReplacers.getOrDefault(quest, new Object[0]));
				// Recursing runs the next entry in the same call; the result is COMPLETE only if
				// the chain reached the end, otherwise PROGRESS.
				return this.progressInner(quest, activeBranch, progress).equals(Result.COMPLETE)
						? Result.COMPLETE
						: Result.PROGRESS;
			} else if (action.equals("SOUND")) {
				final String[] params = parameters.split(" ");
				final Sound sound = Sound.from(params[0]);
				// Volume and pitch default to 1, so "SOUND x 0.5" plays at volume 0.5 and pitch 1.
				final float volume = params.length > 1 ? Float.parseFloat(params[1]) : 1F;
				final float pitch = params.length > 2 ? Float.parseFloat(params[2]) : 1F;
				sound.play(PCUser.getOnlinePlayers(quest.getOnlineUsers()), volume, pitch);
				return this.progressInner(quest, activeBranch, progress).equals(Result.COMPLETE)
						? Result.COMPLETE
						: Result.PROGRESS;
			} else if (action.equals("PARTICLES")) {
				// Needs a type, a count, a quest-players-only flag and a serialized location; if
				// any is missing the code throws and ends in the catch.
				final String[] params = parameters.split(" ");
				final ParticleManager.Type particleType = ParticleManager.Type.from(params[0]);
				final int amount = Integer.parseInt(params[1]);
				final boolean questPlayersOnly = Boolean.parseBoolean(params[2]);
@SuppressWarnings("deprecation")
final Location location = Utils.unserializeWXYZLocation(params[3]);
				for (int i = 0; i < amount; i++) {
					ParticleManager.INSTANCE.send(particleType, location, 1f, 1,
							questPlayersOnly
							? PCUser.getOnlinePlayers(quest.getOnlineUsers())
									: location.getWorld().getPlayers());
				}
				return this.progressInner(quest, activeBranch, progress).equals(Result.COMPLETE)
						? Result.COMPLETE
						: Result.PROGRESS;
			} else if (action.equals("EFFECT")) {
				final String[] params = parameters.split(" ");
				final PotionEffectType effectType = Utils.potionEffectTypeOrNull(params[0]);
				final int level = Integer.parseInt(params[1]);
				final int duration = Integer.parseInt(params[2]);
				// The config level starts at 1, and the amplifier starts at 0, with 0 kept as 0:
				// level 2 gives amplifier 1.
				final PotionEffect effect = new PotionEffect(effectType, duration, level == 0 ? 0 : level - 1);
				for (final Player player : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
					player.addPotionEffect(effect);
				}
				return this.progressInner(quest, activeBranch, progress).equals(Result.COMPLETE)
						? Result.COMPLETE
						: Result.PROGRESS;
			} else if (action.equals("OBJECT")) {
				final String[] params = parameters.split(" ");
				final Branch branch = quest.getModel().getBranch(params[0]);
				final QObject object = branch.getObject(params[1]);
				// An object that is not SERVER is logged and skipped, and the rest of the chain's
				// result is returned as it is.
				if (!object.getType().getCategory().equals(ObjectType.Category.SERVER)) {
					QuestCreator.inst().error("Object '" + object.getId()
					+ "' can't be run (not a SERVER object) for action '" + rawAction
					+ "' for object " + this.getId()
					+ " of branch " + activeBranch.getBranchId()
					+ " in quest " + quest.getModelId()
					+ " (leader " + quest.getLeader().getOfflinePlayer().getName()
					+ ")");
					return this.progressInner(quest, activeBranch, progress);
				}
				// A nested action list is logged and skipped the same way.
				if (object.getType().equals(ObjectType.SERVER_ACTION_LIST)) {
					QuestCreator.inst().error("Object '" + object.getId()
					+ "' can't be run (can't run a SERVER_ACTION_LIST in an object of same type) for action '" + rawAction
					+ "' for object " + this.getId()
					+ " of branch " + activeBranch.getBranchId()
					+ " in quest " + quest.getModelId()
					+ " (leader " + quest.getLeader().getOfflinePlayer().getName()
					+ ")");
					return this.progressInner(quest, activeBranch, progress);
				}
				// The target runs with a new ObjectProgression and null branch arguments each
				// time.
				object.progress(quest, null, new ObjectProgression(quest), null, null);
				return this.progressInner(quest, activeBranch, progress).equals(Result.COMPLETE)
						? Result.COMPLETE
						: Result.PROGRESS;
			} else {
				QuestCreator.inst().error("Unknown action type for '" + rawAction
						+ "' for object " + this.getId()
						+ " of branch " + activeBranch.getBranchId()
						+ " in quest " + quest.getModelId()
						+ " (leader " + quest.getLeader().getOfflinePlayer().getName()
						+ ")");
				// Does not recurse, so the list pauses here even though the counter has moved past
				// this entry.
				return Result.NONE;
			}
		} catch (final Throwable exception) {
			// Any Throwable from parsing or running is logged and NONE is returned; the next call
			// resumes at the following entry.
			exception.printStackTrace();
			QuestCreator.inst().error("Couldn't decode action '" + rawAction
					+ "' for object " + this.getId()
					+ " of branch " + activeBranch.getBranchId()
					+ " in quest " + quest.getModelId()
					+ " (leader " + quest.getLeader().getOfflinePlayer().getName()
					+ ")");
			return Result.NONE;
		}
	}

}
