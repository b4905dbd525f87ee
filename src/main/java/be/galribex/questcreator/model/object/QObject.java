package be.galribex.questcreator.model.object;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.ForbiddenActionType;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.setting.LocationSetting;
import be.galribex.questcreator.util.setting.SoundSetting;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Base of every quest object: the settings all types share (name, goto, messages, sounds, waiting
 * time, chance, location, forbidden actions) and the progress contract. One instance belongs to a
 * model and is shared by all quests of that model, so progress lives in ObjectProgression. Natural
 * order is by id ignoring case.
 */
public abstract class QObject implements Comparable<QObject> {

	/**
	 * What a progress check did, in increasing order: nothing, progress, completion.
	 */
	public static enum Result {
		NONE,
		PROGRESS,
		COMPLETE;

		/**
		 * True if this result is the other one or a later one, e.g. COMPLETE is at least PROGRESS.
		 */
		public boolean isAtLeast(Result other) {
			return ordinal() >= other.ordinal();
		}
	}

	private String id;
	private ObjectType type;
	private String name = null;
	/**
	 * Null keeps the objective secret in progress details.
	 */
	private String rawProgressName = null;
	/**
	 * Null means none: the branch ends once this object completes.
	 */
	private Goto objectGoto = null;
	private Text message = null;
	private SoundSetting sound = null;
	private Text postMessage = null;
	private SoundSetting postSound = null;
	/**
	 * Seconds to wait before the object becomes active.
	 */
	private int waitingTime = 0;
	/**
	 * Chance in percent to enter this object through a goto. Only 0 to 100 is rolled; the default
	 * -1 always enters it.
	 */
	private int chance = -1;
	private LocationSetting locationSetting = new LocationSetting();
	private List<ForbiddenActionType> forbidden = new ArrayList<>();

	public QObject(String id, ObjectType type) {
		this.id = id;
		this.type = type;
	}

	// -------------------------------------------- //
	// GETTERS & SETTERS
	// -------------------------------------------- //

	public String getId() { return id; }
	public ObjectType getType() { return type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getRawProgressName() { return rawProgressName; }
	public void setRawProgressName(String rawProgressName) { this.rawProgressName = rawProgressName; }
	public Goto getGoto() { return objectGoto; }
	public void setGoto(Goto objectGoto) { this.objectGoto = objectGoto; }
	public Text getMessage() { return message; }
	public void setMessage(Text message) { this.message = message; }
	public SoundSetting getSound() { return sound; }
	public void setSound(SoundSetting sound) { this.sound = sound; }
	public Text getPostMessage() { return postMessage; }
	public void setPostMessage(Text postMessage) { this.postMessage = postMessage; }
	public SoundSetting getPostSound() { return postSound; }
	public void setPostSound(SoundSetting postSound) { this.postSound = postSound; }
	public int getWaitingTime() { return waitingTime; }
	public void setWaitingTime(int waitingTime) { this.waitingTime = waitingTime; }
	public int getChance() { return chance; }
	public void setChance(int chance) { this.chance = chance; }
	public LocationSetting getLocationSetting() { return locationSetting; }
	public void setLocationSetting(LocationSetting locationSetting) { this.locationSetting = locationSetting; }
	public List<ForbiddenActionType> getForbidden() { return forbidden; }
	public void setForbidden(List<ForbiddenActionType> forbidden) { this.forbidden = forbidden; }

	/**
	 * Never null: without a progress name, the name is used, and without a name, the id (only
	 * admins see it then, since players get the secret line).
	 */
	public String getProgressName() {
		return rawProgressName != null ? rawProgressName : (name != null ? name : id);
	}

	// -------------------------------------------- //
	// IO
	// -------------------------------------------- //

	/**
	 * Reads the shared keys under path; subclasses call this first, then read their own keys.
	 * The goto is read only with loadGoto (branch objects).
	 */
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		if (config.contains(path + ".name")) {
			this.name = config.getStringFormatted(path + ".name", null);
		}
		if (config.contains(path + ".progress_name")) {
			this.rawProgressName = config.getStringFormatted(path + ".progress_name", null);
		}
		// goto, written "TYPE [setting]"
		if (loadGoto && config.contains(path + ".goto")) {
			List<String> gotoRaw = Utils.split(" ", config.getString(path + ".goto", null), false);
			Goto.Type gotoType = Utils.valueOfOrNull(Goto.Type.class, gotoRaw.get(0));
			if (gotoType == null) {
				result.setError("unknown goto type '" + gotoRaw.get(0) + "'");
			} else if (gotoType.requireSetting() && gotoRaw.size() <= 1) {
				result.setError("goto type '" + gotoRaw.get(0) + "' requires a parameter");
			} else {
				this.objectGoto = new Goto(gotoType, gotoType.requireSetting() ? gotoRaw.get(1) : null);
			}
		}
		// messages and sounds; message lines are stored under the en_US locale
		if (config.contains(path + ".message")) {
			this.message = new Text("en_US", config.getList(path + ".message", null));
		}
		if (config.contains(path + ".sound")) {
			this.sound = new SoundSetting();
			this.sound.loadSettings(config, path + ".sound", result);
		}
		if (config.contains(path + ".post_message")) {
			this.postMessage = new Text("en_US", config.getList(path + ".post_message", null));
		}
		if (config.contains(path + ".post_sound")) {
			this.postSound = new SoundSetting();
			this.postSound.loadSettings(config, path + ".post_sound", result);
		}
		this.waitingTime = config.getInt(path + ".waiting_time", 0);
		this.chance = config.getInt(path + ".execution_chance", -1);
		// location, read from path.location
		this.locationSetting.loadSettings(config, path);
		// forbidden actions, a list of ForbiddenActionType names
		if (config.contains(path + ".forbidden_actions")) {
			for (String raw : config.getList(path + ".forbidden_actions", null)) {
				ForbiddenActionType action = Utils.valueOfOrNull(ForbiddenActionType.class, raw);
				if (action == null) {
					result.setError("unknown forbidden action '" + raw + "'");
				} else {
					this.forbidden.add(action);
				}
			}
		}
	}

	/**
	 * Clears the section, then writes the type and the shared keys as loadSettings reads them;
	 * subclasses call this first.
	 */
	public void saveSettings(YMLConfiguration config, String path) {
		config.set(path, null);
		config.set(path + ".type", this.type.toString());
		config.set(path + ".name", this.name);
		config.set(path + ".progress_name", this.rawProgressName);
		config.set(path + ".goto", this.objectGoto == null ? null : this.objectGoto.getType().toString() + (this.objectGoto.getType().requireSetting() ? " " + this.objectGoto.getSetting() : ""));
		config.set(path + ".message", this.message == null ? null : this.message.getLines());
		if (this.sound != null) {
			this.sound.saveSettings(config, path + ".sound");
		}
		config.set(path + ".post_message", this.postMessage == null ? null : this.postMessage.getLines());
		if (this.postSound != null) {
			this.postSound.saveSettings(config, path + ".post_sound");
		}
		config.set(path + ".waiting_time", this.waitingTime);
		config.set(path + ".execution_chance", this.chance);
		this.locationSetting.saveSettings(config, path + ".location");
		List<String> forbiddenNames = new ArrayList<>();
		for (ForbiddenActionType action : this.forbidden) {
			forbiddenNames.add(action.toString());
		}
		config.set(path + ".forbidden_actions", forbiddenNames.isEmpty() ? null : forbiddenNames);
	}

	// -------------------------------------------- //
	// ICONS
	// -------------------------------------------- //

	/**
	 * Adds the type's own icons, incrementing slot before each one. Returns the last slot used.
	 */
	public abstract int addEditorIcons(Model model, EditorGUI gui, int slot);

	// -------------------------------------------- //
	// PROGRESS
	// -------------------------------------------- //

	/**
	 * Called once for each new progress of this object in a branch, e.g. to set its goal.
	 */
	public abstract void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress);

	/**
	 * Checks the object for an event and its player, or for a timer tick when both are null.
	 * activeBranch is null when the object runs outside a branch (end objects, action lists).
	 */
	public abstract Result progress(Quest quest, BranchProgression activeBranch, ObjectProgression progress, Event event, Player player);

	/**
	 * Sends the message and plays the sound given for the object's start to the quest's online
	 * players.
	 */
	public void preMessageSound(Quest quest) {
		send(quest, this.message, this.sound);
	}

	/**
	 * Sends the message and plays the sound given for the object's completion to the quest's
	 * online players.
	 */
	public void postMessageSound(Quest quest) {
		send(quest, this.postMessage, this.postSound);
	}

	private void send(Quest quest, Text text, SoundSetting soundSetting) {
		List<Player> players = PCUser.getOnlinePlayers(quest.getOnlineUsers());
		if (text != null) {
			text.send(players, quest.getMessageReplacers(true, true));
		}
		if (soundSetting != null) {
			soundSetting.play(players);
		}
	}

	/**
	 * Logs an error met while the object runs.
	 */
	protected void logError(String message) {
		QuestCreator.inst().error("Object " + this.id + " (" + this.type + ") : " + message);
	}

	@Override
	public int compareTo(QObject other) {
		return this.id.compareToIgnoreCase(other.id);
	}

	// -------------------------------------------- //
	// STATIC
	// -------------------------------------------- //

	/**
	 * Reads path.type and lets that type build the object and load its settings. A missing or
	 * unknown type gives a result with only an error.
	 */
	public static LoadResult<QObject> loadObject(String id, boolean loadGoto, YMLConfiguration config, String path) {
		if (!config.contains(path + ".type")) {
			return new LoadResult<QObject>("object " + id).setError("missing setting 'type'");
		}
		ObjectType type = ObjectType.getType(config.getString(path + ".type", null));
		if (type == null) {
			return new LoadResult<QObject>("object " + id).setError("unknown object type '" + config.getString(path + ".type", null) + "'");
		}
		return type.createNew(id, loadGoto, config, path);
	}

}
