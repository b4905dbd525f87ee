/*
 * Tracks one run of a quest model for a leader and any coop players: their roles, the progress of
 * each branch, its timestamps, limited items and protected mobs. It stores all of this as JSON,
 * either in a file or in a MySQL row. A quest is built either to start, and then start() registers
 * it and opens the auto-start branches, or to load, and then a pull method fills it. check() runs
 * on each event and, with a null event, on each timer tick. It moves every active branch forward,
 * applies gotos when objects complete, updates the GPS and the actionbar, and ends the quest
 * through stop(). stop() runs the post objects, applies cooldowns, history and statistics, removes
 * the quest from the board and fires QuestStopEvent. The mustSave flag is set by mutations and
 * gates every push.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.data.Statistics;
import be.galribex.pyrcore.lib.data.DataElement;
import be.galribex.pyrcore.lib.data.mysql.Query;
import be.galribex.pyrcore.lib.messenger.Replacer;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Pair;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.Compat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.event.QuestStopEvent;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.object.type.ObjectDiverge;
import be.galribex.questcreator.model.object.type.ObjectGroup;
import be.galribex.questcreator.model.object.type.server.ObjectServerCheckpointCreate;
import be.galribex.questcreator.model.util.QuestCooldown;
import be.galribex.questcreator.model.util.QuestSaving;
import be.galribex.questcreator.model.util.QuestState;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.quest.QuestError;
import be.galribex.questcreator.util.FollowedObjectData;
import be.galribex.questcreator.util.QuestHistoryElement;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Extends DataElement so the quest board can pull, push and delete it through the json and mysql
 * hooks at the end of the class.
 */
public class Quest extends DataElement {

	/**
	 * Returned by pauseQuest. ALREADY_PAUSED means nothing changed. MUST_DELETE is chosen when the
	 * model saves as PLAYER_EPHEMERIAL, and MUST_SAVE in every other case.
	 */
	public enum PauseResult {
		ALREADY_PAUSED, MUST_SAVE, MUST_DELETE
	}

	private UUID uuid;
	private String modelId;
	/**
	 * A new quest counts as running even before start() is called.
	 */
	private QuestState state = QuestState.RUNNING;
	/**
	 * A value of -1 means not yet set. start() treats any started value above 0 as already started
	 * and returns.
	 */
	private long started = -1, lastUpdate = -1, ended = -1;
	/**
	 * Dirty flag, set through mustSave(). jsonPush clears it only after a successful write, and
	 * getMySQLPushQuery clears it when it builds its query. JsonData does not carry it, so a
	 * loaded quest starts clean.
	 */
	private transient boolean mustSave = false;
	private StartCause startCause = null;
	private StopCause stopCause = null;
	/**
	 * Maps each user to a role. The starting constructor puts exactly one LEADER and one PLAYER
	 * entry per coop user.
	 */
	private Map<PCUser, QuestUserRole> users = new HashMap<>();
	/**
	 * Keyed by branch id. Ended branches stay in the map, so the code checks isEnded wherever it
	 * needs only running branches, and the mandatory count in check() includes them.
	 */
	private Map<String, BranchProgression> currentBranches = new HashMap<>();
	private List<FollowedObjectData> followedPath = new ArrayList<>();
	/**
	 * Holds a branch id and an object id. With both null, no object has progressed yet.
	 */
	private Pair<String, String> lastProgressedObject = new Pair<>(null, null);
	private boolean cameraMode = false;
	/**
	 * Holds serialized item keys, so isLimitedItem matches by string equality on the key, not by
	 * item identity.
	 */
	private List<String> items = new ArrayList<>();
	private List<UUID> mobs = new ArrayList<>();
	// transient
	private transient Pair<String, String> lastGps = null;
	/**
	 * Resolved lazily by getModel from modelId and not serialized, because a loaded quest carries
	 * only the id.
	 */
	private transient Model model = null;

	// Loading
	/**
	 * Used for db/json quests loading.
	 */
	public Quest(UUID questUUID) {
		// Sets only the id. The remaining state comes from jsonPull or mysqlPull, and the model is
		// looked up on first use.
		this.uuid = questUUID;
	}

	// Starting
	public Quest(Model model, PCUser leader, List<PCUser> coopPlayers) {
		// Prepares the quest without running it. start() must follow to record times, register it
		// with the board and open branches.
		this.model = model;
		this.modelId = model.getId();
		this.uuid = UUID.randomUUID();
		this.users.put(leader, QuestUserRole.LEADER);
		// If the leader is also passed in coopPlayers, this later put replaces the LEADER role
		// with PLAYER, and getLeader then finds no leader.
		if (coopPlayers != null) {
			for (PCUser coop : coopPlayers) {
				this.users.put(coop, QuestUserRole.PLAYER);
			}
		}
	}

	// Data
	public UUID getUniqueId() {
		return this.uuid;
	}

	public String getModelId() {
		return this.modelId;
	}

	public Model getModel() {
		// Looks the model up on every call until it is found, so a model that is registered later
		// is picked up.
		if (this.model == null) {
			this.model = QuestCreator.inst().getModelManager().getModel(this.modelId);
		}
		if (this.model == null) {
			// Passing false for both post and cancel objects makes stop() reach its missing-model
			// branch before it calls getModel, so this call does not recurse. The exception that
			// follows still reaches the caller, so almost any method here can throw QuestError.
			this.stop(StopCause.INVALID, false, false, false);
			throw new QuestError("Could not find model " + this.modelId + ", stopped quest.");
		}
		return this.model;
	}

	public QuestState getState() {
		return this.state;
	}

	public long getStarted() {
		return this.started;
	}

	public long getLastUpdate() {
		return this.lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public long getEnded() {
		return this.ended;
	}

	public StartCause getStartCause() {
		return this.startCause;
	}

	public StopCause getStopCause() {
		return this.stopCause;
	}

	public void mustSave() {
		this.mustSave = true;
	}

	public List<FollowedObjectData> getFollowedPath() {
		return this.followedPath;
	}

	public Pair<String, String> getLastProgressedObjectId() {
		// Loaded data may hold null here. It is replaced with an empty pair and flagged for saving
		// so the next push writes the repaired value.
		if (this.lastProgressedObject == null) {
			this.lastProgressedObject = new Pair<>(null, null);
			this.mustSave();
		}
		return this.lastProgressedObject;
	}

	public Pair<BranchProgression, QObject> getLastProgressedObject() {
		Pair<String, String> last = this.getLastProgressedObjectId();
		// Returns null when nothing has progressed, or when the branch is no longer in
		// currentBranches. An object id that the model lacks makes getValidBranchObject stop the
		// quest and throw.
		if (last.getA() == null || last.getB() == null) {
			return null;
		}
		BranchProgression branch = this.getCurrentBranch(last.getA());
		return branch == null ? null : new Pair<>(branch, this.getValidBranchObject(last.getA(), last.getB()));
	}

	public Pair<BranchProgression, QObject> getNextPlayerObject() {
		// Branches are visited in HashMap order, so when several branches qualify, which one is
		// "next" depends on that order. Ended branches and complete objects are passed over, and
		// the first incomplete player-run object is returned.
		for (BranchProgression branch : this.currentBranches.values()) {
			if (branch.isEnded()) {
				continue;
			}
			for (String objectId : branch.getCurrentObjects().getObjectsIds()) {
				if (!branch.getObjectProgression(objectId).isComplete()) {
					QObject object = this.getValidBranchObject(branch.getBranchId(), objectId);
					if (object.getType().isPlayerRunObject()) {
						return new Pair<>(branch, object);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Used for the gps.
	 * @return The last progressed object while it is under way, else the first incomplete player-run object
	 */
	public Pair<BranchProgression, QObject> getLastObjectOrNextPlayerObject() {
		Pair<BranchProgression, QObject> last = this.getLastProgressedObject();
		// A completed object, one its branch moved on from (no progress kept), or one of an ended branch is no longer under way
		ObjectProgression progress = last == null ? null : last.getA().getObjectProgression(last.getB().getId());
		// For example, if the last object is complete at 5/5, the GPS moves on to the next
		// player-run object, while one at 2/5 on a running branch stays the target.
		return progress == null || progress.isComplete() || last.getA().isEnded() ? this.getNextPlayerObject() : last;
	}

	public boolean isCameraMode() {
		return this.cameraMode;
	}

	public void setCameraMode(boolean cameraMode) {
		// Creative players keep flight allowed whatever the mode. Everyone else can fly only while
		// camera mode is on. In camera mode players are hidden from everyone and slowed to 0.005,
		// and leaving it shows them again and resets both speeds.
		this.cameraMode = cameraMode;
		for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
			pl.setAllowFlight(pl.getGameMode().equals(GameMode.CREATIVE) ? true : cameraMode);
			pl.setFlying(cameraMode);
			if (cameraMode) {
				Utils.hideFromAll(pl);
				pl.setFlySpeed(0.005f);
				pl.setWalkSpeed(0.005f);
			} else {
				Utils.showToAll(pl);
				Utils.resetFlySpeed(pl);
				Utils.resetWalkSpeed(pl);
			}
		}
	}

	/**
	 * Keeps camera mode players at their recorded location unless they moved far away from it
	 */
	public void updateCameraModeLocations() {
		if (this.cameraMode) {
			for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
				if (!pl.isFlying()) {
					pl.setFlying(true);
				}
				// Anchor locations live in the quest manager, keyed by player UUID, and are shared
				// across quests.
				Location loc = QuestCreator.inst().getQuestManager().getCameraModeLocations().get(pl.getUniqueId());
				// With no anchor, the distance is treated as 6 so the branch below records one.
				// For example, a player 3 blocks from the anchor is pulled back, one 0.1 blocks
				// away is left alone, and one 7 blocks away gets a new anchor where they stand.
				double distance = loc == null ? 6 : Utils.distance(pl.getLocation(), loc);
				if (distance > 5) {
					QuestCreator.inst().getQuestManager().getCameraModeLocations().put(pl.getUniqueId(), pl.getLocation());
					continue;
				}
				if (distance > 0.2) {
					pl.teleport(loc, PlayerTeleportEvent.TeleportCause.PLUGIN);
				}
			}
		}
	}

	public void addLimitedItem(ItemStack item) {
		// The second argument of serializeItemKey must match the one in isLimitedItem, or the keys
		// would not compare equal.
		this.items.add(Utils.serializeItemKey(item, false));
	}

	public boolean isLimitedItem(ItemStack item) {
		return this.items.contains(Utils.serializeItemKey(item, false));
	}

	public void addProtectedMob(Entity entity) {
		// Adding the same entity twice adds its UUID twice. isProtectedMob is unaffected, because
		// it only tests membership.
		this.mobs.add(entity.getUniqueId());
	}

	public boolean isProtectedMob(Entity entity) {
		return this.mobs.contains(entity.getUniqueId());
	}

	// Branches / object progression
	public void start(StartCause startCause) {
		// Prevents a second start from resetting the timestamps or reopening branches.
		if (this.started > 0) {
			return;
		}
		this.startCause = startCause;
		this.started = System.currentTimeMillis();
		this.lastUpdate = System.currentTimeMillis();
		this.mustSave();
		// The quest joins the board before its branches exist, and getModel below can still throw
		// if the model is gone.
		QuestCreator.inst().getData().getQuests().add(this);
		// Start auto-start branches
		for (Branch branch : this.getModel().getBranches().values()) {
			if (branch.isAutoStart()) {
				BranchProgression activeBranch = new BranchProgression(this, branch);
				activeBranch.initializeCurrentObjects(false);
				this.currentBranches.put(branch.getId(), activeBranch);
				QuestCreator.inst().advancedDebug("Started branch " + activeBranch.getBranchId() + " in quest " + this.modelId + " (leader " + this.getLeader().toStringName() + ")");
			}
		}
	}

	public boolean skip() {
		// For each running branch, this ends its current objects as if they had completed: it
		// posts their message and sound, then applies their goto. END returns true because the
		// quest is already stopped. BRANCH and NONE end the branch, and OBJECT leaves it on its
		// new object.
		for (BranchProgression activeBranch : Utils.asList(this.currentBranches.values())) {
			if (activeBranch.isEnded()) {
				continue;
			}
			QuestCreator.inst().advancedDebug("Skipped object " + activeBranch.getCurrentObjectId() + " for branch " + activeBranch.getBranchId() + " in quest " + this.modelId + " (leader " + this.getLeader().toStringName() + ")");
			activeBranch.getCurrentObjects().postMessageSound(this);
			Goto objectGoto = activeBranch.getCurrentObjects().getGoto();
			ApplyGotoResult gotoResult = objectGoto == null ? ApplyGotoResult.NONE : this.applyGoto(activeBranch, objectGoto);
			switch (gotoResult) {
			case END:
				return true;
			case BRANCH:
			case NONE:
				activeBranch.end();
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Check the objects progression, if it must go on, and if the quest must end or not.
	 * @param event
	 * @param player
	 * @return 2147483647 for stop(), else, the number of actions done
	 */
	public int check(Event event, Player player, int actions) {
		// Paused and ended quests return the count unchanged without touching branches.
		if (!this.getState().isActive()) {
			return actions;
		}
		// Check de la limite de temps
		int maxMinutes = this.getModel().getTimeLimit();
		// The limit is in minutes. The 60L forces long arithmetic so large limits cannot overflow
		// an int. For example, 30 minutes gives 1,800,000 ms since start.
		if (maxMinutes > 0 && System.currentTimeMillis() - this.started > maxMinutes * 60L * 1000L) {
			this.stop(StopCause.TIME_LIMIT, false, true, false);
			// Integer.MAX_VALUE tells the caller the quest has been stopped and should not be used
			// further.
			return Integer.MAX_VALUE;
		}
		// Avancement de chaque branche actief
		int progressedBranches = 0;
		// The do/while re-checks the same branch after each COMPLETE until it ends or stops
		// completing, so a chain of objects that complete at once all run in one call.
		for (BranchProgression activeBranch : Utils.asList(this.currentBranches.values())) {
			if (activeBranch.isEnded()) {
				continue;
			}
			QObject.Result result;
			do {
				result = activeBranch.check(event, player);
				// Counts one per PROGRESS-or-better result, not one per branch. A branch that
				// completes three objects in a row adds 3 to both counters.
				if (result.isAtLeast(QObject.Result.PROGRESS)) {
					QuestCreator.inst().advancedDebug("Checking " + (event == null ? "timer" : "event " + event.getClass().getSimpleName())
							+ " for branch " + activeBranch.getBranchId() + " (objects " + activeBranch.getCurrentObjectId() + ") in quest "
							+ this.modelId + " (leader " + this.getLeader().toStringName() + ") : " + result);
					progressedBranches++;
					actions++;
					if (result.equals(QObject.Result.COMPLETE)) {
						activeBranch.getCurrentObjects().postMessageSound(this);
						Goto objectGoto = activeBranch.getCurrentObjects().getGoto();
						ApplyGotoResult gotoResult = objectGoto == null ? ApplyGotoResult.NONE : this.applyGoto(activeBranch, objectGoto);
						switch (gotoResult) {
						case END:
							// applyGoto has already stopped the quest, so the remaining branches
							// and steps are skipped.
							return Integer.MAX_VALUE;
						case BRANCH:
						case NONE:
							// BRANCH means another branch took over and NONE means there is
							// nowhere to go, so this branch ends. OBJECT leaves it running on the
							// new object and the loop checks it again.
							activeBranch.end();
							break;
						default:
							break;
						}
					}
				}
			}
			while (result.equals(QObject.Result.COMPLETE) && !activeBranch.isEnded());
		}
		// Check de si il reste des branches actives, sinon on end
		if (this.currentBranches.isEmpty()) {
			this.stop(StopCause.INVALID, false, false, true);
			QuestCreator.inst().error("Quest with model " + this.modelId + " has no active branches, ending quest (INVALID)");
			return Integer.MAX_VALUE;
		}
		// Check de si toutes les branches obligatoires sont finies, auquel cas il faut finir la quête
		int mandatoryBranches = 0, mandatoryBranchesEnded = 0;
		for (BranchProgression branch : this.currentBranches.values()) {
			if (branch.getBranch().isMandatory()) {
				mandatoryBranches++;
				if (branch.isEnded()) {
					mandatoryBranchesEnded++;
				}
			}
		}
		// With no mandatory branches the quest never ends here. It needs a QUEST_SUCCESS or
		// QUEST_FAIL goto, or the time limit. For example, with two mandatory branches and one
		// ended, the quest goes on.
		if (mandatoryBranches > 0 && mandatoryBranchesEnded >= mandatoryBranches) {
			this.stop(StopCause.END_SUCCESS, true, true, false);
			return Integer.MAX_VALUE;
		}
		// Mise à jour de l'objet GPS si existant (via un timer)
		if (event == null && this.getModel().isGpsEnable() && QuestCreator.inst().getIntegrationGPS() != null) {
			Pair<BranchProgression, QObject> gpsObj = this.getLastObjectOrNextPlayerObject();
			if (gpsObj != null) {
				Location center = gpsObj.getB().getLocationSetting().getClosestLocationFor(this.getOnlineLeader().getPlayer());
				// The shared target is resent only when the target object has changed since
				// lastGps, so ticks on the same object do not reset players' GPS.
				if (center != null && (this.lastGps == null || !this.lastGps.getA().equals(gpsObj.getA().getBranchId()) || !this.lastGps.getB().equals(gpsObj.getB().getId()))) {
					QuestCreator.inst().getIntegrationGPS().setTarget(PCUser.getOnlinePlayers(this.users.keySet()), center);
					this.lastGps = new Pair<>(gpsObj.getA().getBranchId(), gpsObj.getB().getId());
				}
				// Check si les joueurs se sont éloignés
				for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
					// Players whose GPS is inactive and who are outside the object's valid
					// location get the target again, one by one.
					if (center != null && !QuestCreator.inst().getIntegrationGPS().isActive(pl) && !gpsObj.getB().getLocationSetting().isValid(pl)) {
						QuestCreator.inst().getIntegrationGPS().setTarget(pl, center);
					}
				}
			} else {
				// With no object to point at, GPS stops for everyone. Clearing lastGps makes the
				// next object's target be sent.
				QuestCreator.inst().getIntegrationGPS().stop(PCUser.getOnlinePlayers(this.users.keySet()));
				this.lastGps = null;
			}
		}
		// Mise à jour de l'actionbar si progression
		if (event == null || progressedBranches > 0) {
			this.sendActionbar();
		}
		// Sauvegarde si il y a eu de la progression
		if (progressedBranches > 0) {
			this.mustSave();
		}
		return actions;
	}

	private ApplyGotoResult applyGoto(BranchProgression activeBranch, Goto objectGoto) {
		// OBJECT goto. A chance between 0 and 100 is rolled, and a roll above it skips the object
		// and applies that object's own goto at once. For example, chance 30 with roll 70 skips
		// it. A chance outside that range, such as -1, always enters the object.
		if (objectGoto.getType().equals(Goto.Type.OBJECT)) {
			QObject nextObj = this.getValidBranchObject(activeBranch.getBranchId(), objectGoto.getSetting());
			if (nextObj.getChance() >= 0 && nextObj.getChance() <= 100 && Utils.random(0, 100) > nextObj.getChance()) {
				QuestCreator.inst().advancedDebug("GOTO object " + nextObj.getId() + " of branch " + activeBranch.getBranchId() + " in quest " + this.modelId + " (leader " + this.getLeader().toStringName() + ") : no chance, so skip it and apply GOTO instantly");
				return nextObj.getGoto() == null ? ApplyGotoResult.NONE : this.applyGoto(activeBranch, nextObj.getGoto());
			} else {
				// The branch moves to the new object and stays active, which tells the callers not
				// to end it.
				activeBranch.setCurrentObjectId(nextObj.getId());
				activeBranch.initializeCurrentObjects(false);
				QuestCreator.inst().advancedDebug("GOTO object " + nextObj.getId() + " of branch " + activeBranch.getBranchId() + " in quest " + this.modelId + " (leader " + this.getLeader().toStringName() + ")");
				return ApplyGotoResult.OBJECT;
			}
		} else if (objectGoto.getType().equals(Goto.Type.BRANCH)) {
			String branchId = objectGoto.getSetting();
			// The target branch is started only if its id is absent. Ended branches keep their
			// ids, so a branch that has ended is never restarted. BRANCH is returned either way,
			// and the caller ends the branch that issued the goto.
			if (this.getCurrentBranchesIds().contains(branchId) == false) {
				Branch newBranch = this.getValidBranch(branchId);
				BranchProgression newBranchProgress = new BranchProgression(this, newBranch);
				newBranchProgress.initializeCurrentObjects(false);
				this.addBranch(newBranchProgress);
				QuestCreator.inst().advancedDebug("Started branch " + newBranchProgress.getBranchId() + " in quest " + this.getModelId() + " (leader " + this.getLeader().toStringName() + ")");
			}
			return ApplyGotoResult.BRANCH;
		} else if (objectGoto.getType().equals(Goto.Type.QUEST_SUCCESS)) {
			// Both quest-ending gotos run the post objects, success or fail, but not the cancel
			// objects.
			this.stop(StopCause.END_SUCCESS, true, true, false);
			return ApplyGotoResult.END;
		} else if (objectGoto.getType().equals(Goto.Type.QUEST_FAIL)) {
			this.stop(StopCause.END_FAIL, false, true, false);
			return ApplyGotoResult.END;
		}
		// Any other goto type changes nothing, and the caller ends the branch.
		return ApplyGotoResult.NONE;
	}

	public Branch getValidBranch(String branchId) {
		// A branch id the model lacks stops the quest as INVALID and then throws, so callers never
		// receive null.
		Branch branch = this.getModel().getBranch(branchId);
		if (branch == null) {
			this.stop(StopCause.INVALID, false, false, false);
			throw new QuestError("Could not find branch with id " + branchId + " for quest with model " + this.modelId + ", stopped quest");
		}
		return branch;
	}

	public QObject getValidBranchObject(String branchId, String objectId) {
		Branch branch = this.getValidBranch(branchId);
		// Checks the branch first, so a bad branch id throws before the object is looked up.
		QObject object = branch.getObject(objectId);
		if (object == null) {
			this.stop(StopCause.INVALID, false, false, false);
			throw new QuestError("Could not find object with id " + objectId + " for branch " + branchId + " for quest with model " + this.modelId + ", stopped quest");
		}
		return object;
	}

	public BranchProgression getCurrentBranch(String branchId) {
		return this.currentBranches.get(branchId);
	}

	public List<String> getCurrentBranchesIds() {
		// Includes ended branches, which applyGoto relies on to avoid reopening them.
		return Utils.asList(this.currentBranches.keySet());
	}

	public void addBranch(BranchProgression branch) {
		// A duplicate id is ignored and does not flag a save.
		if (!this.currentBranches.containsKey(branch.getBranchId())) {
			this.currentBranches.put(branch.getBranchId(), branch);
			this.mustSave();
		}
	}

	// Start/end/cooldown
	public PauseResult pauseQuest() {
		if (this.isPaused()) {
			return PauseResult.ALREADY_PAUSED;
		}
		// Marks the quest dirty so the paused state is persisted.
		this.state = QuestState.PAUSED;
		this.mustSave();
		// Camera-mode players get visibility and normal speeds back, but flight stays as camera
		// mode set it. cameraMode itself is kept so resumeQuest can restore the effect.
		if (this.isCameraMode()) {
			for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
				pl.setAllowFlight(pl.getGameMode().equals(GameMode.CREATIVE) ? true : this.cameraMode);
				pl.setFlying(this.cameraMode);
				Utils.showToAll(pl);
				Utils.resetFlySpeed(pl);
				Utils.resetWalkSpeed(pl);
			}
		}
		QuestCreator.inst().advancedDebug("Paused quest " + this.uuid + " (model " + this.modelId + ")");
		// The result depends only on the model's saving mode. The caller acts on it.
		return this.getModel().getSaving().equals(QuestSaving.PLAYER_EPHEMERIAL) ? PauseResult.MUST_DELETE : PauseResult.MUST_SAVE;
	}

	public boolean resumeQuest() {
		// Every user, leader and coop alike, must be online. Otherwise the online ones get a
		// message naming the missing player and the quest stays PAUSED.
		for (PCUser user : this.users.keySet()) {
			if (user.getPlayer() == null) {
				QCLocale.MSG_QUESTCREATOR_CANTRESUMECOOP.send(PCUser.getOnlinePlayers(this.users.keySet()), "{player}", user.getOfflinePlayer().getName(), this.getMessageReplacers(false, false));
				return false;
			}
		}
		this.state = QuestState.RUNNING;
		this.mustSave();
		if (this.isCameraMode()) {
			for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
				pl.setAllowFlight(pl.getGameMode().equals(GameMode.CREATIVE) ? true : this.cameraMode);
				pl.setFlying(this.cameraMode);
				Utils.hideFromAll(pl);
				pl.setFlySpeed(0.005f);
				pl.setWalkSpeed(0.005f);
			}
		}
		// Branches that have a checkpoint are collected here and handled in a second pass, after
		// all the others are reinitialized.
		final List<BranchProgression> checkpointBranches = new ArrayList<>();
		for (final BranchProgression activeBranch : this.currentBranches.values()) {
			if (activeBranch.isEnded()) {
				continue;
			}
			if (activeBranch.getLatestCheckpointId() != null) {
				checkpointBranches.add(activeBranch);
				continue;
			}
			// For branches without a checkpoint, the current objects are reinitialized in place.
			// Any diverge object replays its message and sends its choices again 20 ticks later.
			activeBranch.initializeCurrentObjects(true);
			for (String objectId : activeBranch.getCurrentObjects().getObjectsIds()) {
				final QObject object = this.getValidBranchObject(activeBranch.getBranchId(), objectId);
				if (object instanceof ObjectDiverge) {
					new BukkitRunnable() {
						@Override
						public void run() {
							object.preMessageSound(Quest.this);
							((ObjectDiverge) object).sendChoices(Quest.this, activeBranch);
						}
					}.runTaskLater(QuestCreator.inst(), 20L);
				}
			}
		}
		for (BranchProgression activeBranch : checkpointBranches) {
			QObject obj = this.getValidBranchObject(activeBranch.getBranchId(), activeBranch.getLatestCheckpointId());
			// A checkpoint id that does not name a SERVER_CHECKPOINT_CREATE object is logged, and
			// that branch is left as it is.
			if (!obj.getType().equals(ObjectType.SERVER_CHECKPOINT_CREATE)) {
				QuestCreator.inst().error("Couldn't resume quest to checkpoint " + activeBranch.getLatestCheckpointId() + " (not a checkpoint object) for branch " + activeBranch.getBranchId() + " in quest " + this.getModelId() + " (leader " + this.getLeader().toStringName() + ")");
				continue;
			}
			activeBranch.setCurrentObjectId(activeBranch.getLatestCheckpointId());
			// The branch goes back to its checkpoint with any waiting time cleared, and then the
			// checkpoint's restart goto is applied like a completion goto.
			activeBranch.setWaitingTimeEnd(0L);
			activeBranch.initializeCurrentObjects(true);
			Goto restartGoto = ((ObjectServerCheckpointCreate) obj).getRestartGoto();
			ApplyGotoResult gotoResult = restartGoto == null ? ApplyGotoResult.NONE : this.applyGoto(activeBranch, restartGoto);
			switch (gotoResult) {
			case END:
				// The restart goto stopped the quest, so any checkpoint branches after this one
				// are not resumed.
				return true;
			case BRANCH:
			case NONE:
				activeBranch.end();
				break;
			default:
				break;
			}
		}
		QuestCreator.inst().advancedDebug("Resumed quest " + this.uuid + " (model " + this.modelId + ")");
		return true;
	}

	public boolean isPaused() {
		return this.state.equals(QuestState.PAUSED);
	}

	/**
	 * Stop a quest.
	 * @param stopCause The stop cause
	 * @param succeed The Quest's result
	 * @param executePostObjects To execute or not the success/fail server objects
	 * @param executeCancelObjects To execute or not the cancel server objects
	 */
	public void stop(StopCause stopCause, boolean succeed, boolean executePostObjects, boolean executeCancelObjects) {
		// Camera-mode effects are undone first, leaving flight allowed only for creative players.
		if (this.isCameraMode()) {
			for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
				pl.setAllowFlight(pl.getGameMode().equals(GameMode.CREATIVE));
				pl.setFlying(false);
				Utils.showToAll(pl);
				Utils.resetFlySpeed(pl);
				Utils.resetWalkSpeed(pl);
			}
		}
		// Each kind of post object has its own try block, so a failure among the success or fail
		// objects does not prevent the cancel objects. runPostObject also catches per object, so
		// one failing object does not skip the rest.
		try {
			if (executePostObjects) {
				if (succeed) {
					for (QObject object : this.getModel().getSuccessObjects().values()) {
						this.runPostObject(object, "Couldn't execute success object " + object.getId() + " for quest " + this.getModel().getId());
					}
				} else {
					for (QObject object : this.getModel().getFailObjects().values()) {
						this.runPostObject(object, "Couldn't execute fail object " + object.getId() + " for quest " + this.getModel().getId());
					}
				}
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
			QuestCreator.inst().error("Couldn't execute " + (succeed ? "success" : "fail") + " objects for quest " + this.getModel().getId());
		}
		try {
			if (executeCancelObjects) {
				for (QObject object : this.getModel().getCancelObjects().values()) {
					this.runPostObject(object, "Couldn't execute cancel object " + object.getId() + " for quest " + this.getModel().getId());
				}
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
			QuestCreator.inst().error("Couldn't execute cancel objects for quest " + this.getModel().getId());
		}
		// Notify End
		this.state = QuestState.ENDED;
		this.ended = System.currentTimeMillis();
		this.stopCause = stopCause;
		// A quest whose model is gone (see getModel) leaves the board without its model's cooldown, GPS or messages
		if (this.model == null && QuestCreator.inst().getModelManager().getModel(this.modelId) == null) {
			QuestCreator.inst().getData().getQuests().delete(this.getUniqueId());
			return;
		}
		// Regarde si le cooldown est à appliquer ou pas
		QuestCooldown cooldown = this.getModel().getCooldown();
		boolean applyCooldown = false;
		if (cooldown.getType().equals(QuestCooldown.Type.ENABLED)) {
			applyCooldown = true;
		} else if (cooldown.getType().equals(QuestCooldown.Type.ENABLED_SUCCESS)) {
			applyCooldown = succeed;
		}
		// Gps
		if (this.getModel().isGpsEnable() && QuestCreator.inst().getIntegrationGPS() != null) {
			QuestCreator.inst().getIntegrationGPS().stop(PCUser.getOnlinePlayers(this.users.keySet()));
		}
		// Sends quest result
		for (PCUser user : this.users.keySet()) {
			// Apply cooldown + log end
			QCUser qcUser = QuestCreator.inst().getData().getUsers().getElement(user);
			if (qcUser != null) {
				if (applyCooldown) {
					// The cooldown end is the current time plus the model's setting passed through
					// getMinutesInMillis, recorded for this model on each user.
					qcUser.setCooldownEnd(this.modelId, System.currentTimeMillis() + Utils.getMinutesInMillis(cooldown.getSetting()));
				}
				if (succeed) {
					// Only successful runs are written to a user's history, along with the path
					// they followed and all timestamps.
					qcUser.addQuestHistory(new QuestHistoryElement(this.uuid, this.modelId, this.followedPath, this.started, this.lastUpdate, this.ended, this.startCause, this.stopCause));
				}
			}
			// Send message
			Player player = user.getPlayer();
			// Users who are offline get no message. A time-limit stop gets its own message, which
			// shows the limit converted from minutes to seconds.
			if (player != null && this.getModel().isSendStatusMessage()) {
				if (succeed) {
					QCLocale.MSG_QUESTCREATOR_QUESTENDSUCCESS.send(player, "{quest}", this.getModel().getDisplayName());
				} else if (stopCause.equals(StopCause.TIME_LIMIT)) {
					QCLocale.MSG_QUESTCREATOR_QUESTENDMAXTIME.send(player, "{quest}", this.getModel().getDisplayName(), "{time}", Utils.formatDurationSeconds(this.getModel().getTimeLimit() * 60));
				} else {
					QCLocale.MSG_QUESTCREATOR_QUESTEND.send(player, "{quest}", this.getModel().getDisplayName());
				}
			}
			// Statistiques
			String stat = succeed
					? "questcreator_" + (this.users.size() > 1 ? "coop_" : "") + "quests_ended"
							: stopCause.equals(StopCause.END_FAIL)
							? "questcreator_" + (this.users.size() > 1 ? "coop_" : "") + "quests_failed" : null;
			// The stat is null unless the quest succeeded or failed through END_FAIL. A quest with
			// more than one user adds "coop_" to the key. For example, a failed three-player quest
			// increments questcreator_coop_quests_failed for each of the three users.
			if (stat != null) {
				Statistics stats = PyrCore.inst().getData().getStatistics();
				stats.set(stat, user.getUniqueId(), stats.get(stat, user.getUniqueId()) + 1);
			}
		}
		// Delete quest
		QuestCreator.inst().getData().getQuests().delete(this.getUniqueId());
		QuestCreator.inst().getData().getQuestQueue().startQuestQueues();
		// Call event
		Bukkit.getPluginManager().callEvent(new QuestStopEvent(this, succeed));
		// Others
		Set<PCUser> coop = this.getCoopUsers();
		QuestCreator.inst().advancedDebug("Stopped quest " + this.model.getDisplayName()
		+ " for leader " + this.getLeader().toStringName()
		+ ((coop == null || coop.isEmpty()) ? "" : (" and " + coop.size() + " coop players" + Utils.getPlural(coop.size())))
		+ " (" + stopCause.toString() + ")");
	}

	private void runPostObject(QObject object, String errorLog) {
		try {
			// Only objects in the SERVER category run. Others are skipped silently. Each runs with
			// a fresh ObjectProgression and no player or event.
			if (object.getType().getCategory().equals(ObjectType.Category.SERVER)) {
				object.progress(this, null, new ObjectProgression(this), null, null);
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
			QuestCreator.inst().error(errorLog);
		}
	}

	// Users
	public Set<PCUser> getUsers(QuestUserRole... roles) {
		// A null or empty roles argument means every user.
		return this.getUsers(roles == null ? null : Utils.asList(roles));
	}

	public Set<PCUser> getUsers(Collection<QuestUserRole> roles) {
		if (roles == null || roles.isEmpty()) {
			// Without a filter this returns a read-only view of the live key set. With a filter it
			// returns a read-only set built from the matching users.
			return Collections.unmodifiableSet(this.users.keySet());
		}
		Set<PCUser> result = new HashSet<>();
		for (PCUser user : this.users.keySet()) {
			if (roles.contains(this.users.get(user))) {
				result.add(user);
			}
		}
		return Collections.unmodifiableSet(result);
	}

	public PCUser getLeader() {
		Set<PCUser> result = this.getUsers(QuestUserRole.LEADER);
		// Returns null when no user holds LEADER. If several do, HashSet order decides which one
		// is returned.
		return result.isEmpty() ? null : result.iterator().next();
	}

	public Set<PCUser> getCoopUsers() {
		return this.getUsers(QuestUserRole.PLAYER);
	}

	public Set<PCUser> getOnlineUsers(QuestUserRole... roles) {
		return this.getOnlineUsers(roles == null ? null : Utils.asList(roles));
	}

	public Set<PCUser> getOnlineUsers(Collection<QuestUserRole> roles) {
		if (roles == null || roles.isEmpty()) {
			// No roles means all roles, so every user is tested for being online.
			roles = Utils.asList(QuestUserRole.values());
		}
		Set<PCUser> result = new HashSet<>();
		for (PCUser user : this.users.keySet()) {
			if (roles.contains(this.users.get(user))) {
				// A user counts as online only on their current profile and with a Player present.
				// The returned set is a fresh mutable one.
				if (user.isCurrentProfile() && user.getPlayer() != null) {
					result.add(user);
				}
			}
		}
		return result;
	}

	public PCUser getOnlineLeader() {
		Set<PCUser> result = this.getOnlineUsers(QuestUserRole.LEADER);
		return result.isEmpty() ? null : result.iterator().next();
	}

	public Set<PCUser> getOnlineCoopUsers() {
		return this.getOnlineUsers(QuestUserRole.PLAYER);
	}

	public boolean isUser(PCUser user) {
		for (PCUser us : this.users.keySet()) {
			if (us.equals(user)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasRole(PCUser user, QuestUserRole role) {
		for (PCUser us : this.users.keySet()) {
			if (us.equals(user)) {
				// Returns false for users who are not part of this quest.
				return this.users.get(us).equals(role);
			}
		}
		return false;
	}

	public Object[] getMessageReplacers(boolean includeVariables, boolean includeBranches) {
		// Builds a flat array of placeholders, each followed by its value, in the form that
		// message sending and Replacer take.
		List<Object> replacers = new ArrayList<>();
		OfflinePlayer leader = Utils.getOfflinePlayer(this.getLeader().getUniqueId());
		if (includeVariables) {
			// Variables come from the leader's data only, even in a coop quest.
			QCUser user = QuestCreator.inst().getData().getUsers().getElement(leader);
			for (String variable : user.getVariables()) {
				replacers.add("{variable:" + variable + "}");
				replacers.add(user.getVariable(variable));
			}
		}
		if (includeBranches) {
			// Current objective (name et progress) : on détermine quelle branche progress en premier dans la liste des branches
			String currentObjectiveName = null;
			double currentObjectiveProgress = 0d, currentObjectiveGoal = 0d;
			// The objective is taken from the first named, running branch in map order. Later
			// branches are still visited, but they cannot replace it.
			for (BranchProgression activeBranch : this.currentBranches.values()) {
				Branch branch = this.getValidBranch(activeBranch.getBranchId());
				// unnamed and ended branches give no objective
				if (branch.getName() == null || activeBranch.isEnded()) {
					continue;
				}
				ObjectGroup objects = activeBranch.getCurrentObjects();
				double progress = 0d, goal = 0d;
				for (String objectId : objects.getObjectsIds()) {
					ObjectProgression objectProgress = activeBranch.getObjectProgression(objectId);
					// Progress and goal are summed over the branch's current objects. For example,
					// objects at 3/5 and 2/4 give a progress of 5 against a goal of 9.
					progress += objectProgress.getCurrent();
					goal += objectProgress.getGoal();
				}
				if (currentObjectiveName == null) {
					currentObjectiveName = objects.getName();
					currentObjectiveProgress = progress;
					currentObjectiveGoal = goal;
				}
			}
			replacers.add("{objective}");
			// Shows "...?" when no branch has a name. The progress is shown as an absolute value
			// and the goal through getRoundedUp.
			replacers.add(currentObjectiveName == null ? "...?" : currentObjectiveName);
			replacers.add("{objective_progress}");
			replacers.add(Utils.round(Math.abs(currentObjectiveProgress)));
			replacers.add("{objective_goal}");
			replacers.add(Utils.getRoundedUp(currentObjectiveGoal));
		}
		replacers.add("{quest}");
		replacers.add(this.getModel().getDisplayName());
		replacers.add("{name}");
		replacers.add(this.getModel().getDisplayName());
		replacers.add("{player}");
		replacers.add(leader.getName());
		return replacers.toArray();
	}

	public List<String> getDetailedProgression(boolean admin) {
		// Admins also see ended branches and the real names of secret branches and objects.
		List<String> detailedProgression = Utils.emptyList();
		int count = -1;
		for (BranchProgression activeBranch : this.currentBranches.values()) {
			if (activeBranch.isEnded() && !admin) {
				continue;
			}
			// count starts at -1, so a blank separator is inserted before every branch but the
			// first.
			if (++count > 0) {
				detailedProgression.add("");
			}
			Branch branch = this.getValidBranch(activeBranch.getBranchId());
			List<String> branchName = branch.getName() == null && !admin
					? QCLocale.MISC_QUESTCREATOR_QUESTDETAILBRANCHNAMESECRET.getLines()
					: QCLocale.MISC_QUESTCREATOR_QUESTDETAILBRANCHNAME.getLines(
							"{branch_name}", branch.getName() == null ? "Branch '" + branch.getId() + "'" : branch.getName());
			if (!Utils.isContentEmpty(branchName)) {
				detailedProgression.addAll(branchName);
			}
			ObjectGroup objects = activeBranch.getCurrentObjects();
			for (String objectId : objects.getObjectsIds()) {
				QObject object = this.getValidBranchObject(branch.getId(), objectId);
				if (object.getRawProgressName() == null && !admin) {
					detailedProgression.addAll(QCLocale.MISC_QUESTCREATOR_QUESTDETAILOBJECTSECRET.getLines());
				} else {
					ObjectProgression objectProgress = activeBranch.getObjectProgression(objectId);
					// The wording depends on whether the group is a single object or a set of
					// objects.
					Text msg = objects.getGroupType().equals(ObjectGroup.Type.SINGLE_OBJECT)
							? QCLocale.MISC_QUESTCREATOR_QUESTDETAILOBJECTSINGLE
									: QCLocale.MISC_QUESTCREATOR_QUESTDETAILOBJECTALL;
					// Long progress names are wrapped at the configured length, 50 by default.
					// Each wrapped line is prefixed with the locale line's text before its first
					// '{', so that line must contain a '{' or substring throws.
					List<String> progressName = Utils.separateSentence(
							object.getProgressName(), QuestCreator.inst().getConfiguration().getInt("progress_name_line_length_limit", 50),
							msg.getLine().substring(0, msg.getLine().indexOf('{')));
					detailedProgression.addAll(msg
							.getLines(
									"{objective_detail_name}", progressName,
									"{objective_detail_progress}", Utils.round(Math.abs(objectProgress.getCurrent())),
									"{objective_detail_goal}", Utils.round(objectProgress.getGoal()),
									"{objective_detail_percentage}", (int) objectProgress.calculatePercentage()));
				}
			}
		}
		return detailedProgression;
	}

	public void sendActionbar() {
		// With no actionbar text on the model, nothing is built or sent.
		if (this.getModel().getActionbar() == null || this.getModel().getActionbar().isEmpty()) {
			return;
		}
		String detailedProgression = "/";
		// Dernier objet progressé
		Pair<BranchProgression, QObject> obj = this.getLastProgressedObject(); // peut être null
		// If the last progressed object is missing, no longer current or not player-run, the
		// fallback is the first player-run object of a running branch that has a progress name.
		// Failing that, it is the last unnamed one found, shown as secret. If there is none, the
		// progression stays "/".
		if (obj == null || obj.getA() == null || obj.getB() == null || !obj.getB().getType().isPlayerRunObject()
				|| obj.getA().isEnded() || !obj.getA().getCurrentObjects().getObjectsIds().contains(obj.getB().getId())) { // donc si dernier objet n'existe plus ou n'existe pas encore, on met le premier objet player run
			// Cherche le premier objet actif & player run, avec un secret sinon
			obj = null;
			Pair<BranchProgression, QObject> secretObj = null;
			for (BranchProgression progress : this.currentBranches.values()) {
				for (String objectId : progress.getCurrentObjects().getObjectsIds()) {
					QObject object = this.getValidBranchObject(progress.getBranchId(), objectId);
					if (object == null || !object.getType().isPlayerRunObject() || progress.isEnded()) {
						continue;
					}
					if (object.getRawProgressName() != null) {
						obj = new Pair<>(progress, object);
						break;
					}
					secretObj = new Pair<>(progress, object);
				}
				if (obj != null) {
					break;
				}
			}
			if (obj == null) {
				obj = secretObj;
			}
		}
		// A chosen object with no progress name shows the secret line. One with no progression
		// entry leaves the text as "/".
		if (obj != null && obj.getB().getType().isPlayerRunObject()) {
			if (obj.getB().getRawProgressName() == null) {
				detailedProgression = QCLocale.MISC_QUESTCREATOR_QUESTDETAILOBJECTACTIONBARSECRET.getLines().get(0);
			} else {
				ObjectProgression objectProgress = obj.getA().getObjectProgression(obj.getB().getId());
				if (objectProgress != null) {
					detailedProgression = QCLocale.MISC_QUESTCREATOR_QUESTDETAILOBJECTACTIONBAR.getLines(
							"{objective_detail_name}", obj.getB().getProgressName(),
							"{objective_detail_progress}", Utils.round(Math.abs(objectProgress.getCurrent())),
							"{objective_detail_goal}", Utils.round(objectProgress.getGoal()),
							"{objective_detail_percentage}", (int) objectProgress.calculatePercentage()).get(0);
				}
			}
		}
		// {detailed_progression} is replaced along with the full replacer set, including variables
		// and objective, and the same bar goes to every online user.
		String bar = new Replacer("{detailed_progression}", detailedProgression, this.getMessageReplacers(true, true)).apply(this.getModel().getActionbar());
		for (Player pl : PCUser.getOnlinePlayers(this.users.keySet())) {
			Compat.INSTANCE.sendActionBar(pl, bar);
		}
	}

	// ==========
	// JSON / SQL loading
	// ==========
	@Override
	protected final QuestBoard getBoard() {
		// Final, so subclasses cannot move quests to another board.
		return QuestCreator.inst().getData().getQuests();
	}

	@Override
	protected String getDataId() {
		// The UUID string is both the JSON file key and the SQL id column, which is why JsonData
		// omits it.
		return this.uuid.toString();
	}

	// json
	@Override
	protected final void jsonPull() {
		// A missing file or data that fails to load leaves the quest as constructed.
		File file = this.getBoard().getJsonFile(this);
		if (file.exists()) {
			JsonData data = Utils.loadFromGson(JsonData.class, file, true, QuestCreator.GSON);
			if (data != null) {
				// The collections are cleared before being filled. The board pulls only quests it
				// doesn't hold yet, so a live quest is never refilled here.
				users.clear();
				currentBranches.clear();
				followedPath.clear();
				items.clear();
				mobs.clear();
				this.modelId = data.modelId;
				this.state = data.state;
				this.started = data.started;
				this.lastUpdate = data.lastUpdate;
				this.ended = data.ended;
				this.startCause = data.startCause;
				this.stopCause = data.stopCause;
				users.putAll(data.users);
				currentBranches.putAll(data.currentBranches);
				followedPath.addAll(data.followedPath);
				// Takes a clone of the loaded pair. A null stays null until
				// getLastProgressedObjectId repairs it.
				this.lastProgressedObject = data.lastProgressedObject == null ? null : data.lastProgressedObject.clone();
				this.cameraMode = data.cameraMode;
				items.addAll(data.items);
				mobs.addAll(data.mobs);
			}
		}
	}

	@Override
	protected final void jsonPush() {
		// Only models whose saving is ENABLED are written, and only when something is flagged. The
		// flag is cleared only when saveToGson reports success, so a failed write is tried again
		// on the next push.
		if (!this.getModel().getSaving().equals(QuestSaving.ENABLED) || !this.mustSave) {
			return;
		}
		File file = this.getBoard().getJsonFile(this);
		if (Utils.saveToGson(new JsonData(this), file, QuestCreator.GSON)) {
			this.mustSave = false;
		}
	}

	@Override
	protected final void jsonDelete() {
		File file = this.getBoard().getJsonFile(this);
		if (file.exists()) {
			// The file is deleted only if it exists.
			file.delete();
		}
	}

	// mysql
	@Override
	protected final void mysqlPull(ResultSet resultSet) throws SQLException {
		// The data column holds the same JSON layout as the file, written by getMySQLPushQuery.
		// The fields are then reset and refilled exactly as in jsonPull.
		JsonData data = PyrCore.UNPRETTY_GSON.fromJson(resultSet.getString("data"), JsonData.class);
		users.clear();
		currentBranches.clear();
		followedPath.clear();
		items.clear();
		mobs.clear();
		this.modelId = data.modelId;
		this.state = data.state;
		this.started = data.started;
		this.lastUpdate = data.lastUpdate;
		this.ended = data.ended;
		this.startCause = data.startCause;
		this.stopCause = data.stopCause;
		users.putAll(data.users);
		currentBranches.putAll(data.currentBranches);
		followedPath.addAll(data.followedPath);
		this.lastProgressedObject = data.lastProgressedObject == null ? null : data.lastProgressedObject.clone();
		this.cameraMode = data.cameraMode;
		items.addAll(data.items);
		mobs.addAll(data.mobs);
	}

	@Override
	protected final Query getMySQLPullQuery() {
		return new Query("SELECT * FROM `" + this.getBoard().getMySQLTable() + "` WHERE `id`=?", this.getDataId());
	}

	@Override
	protected final Query getMySQLPushQuery() {
		// Same conditions as jsonPush. Here the flag is cleared as soon as the query is built,
		// before it is executed.
		if (this.getModel().getSaving().equals(QuestSaving.ENABLED) && this.mustSave) {
			this.mustSave = false;
			return new Query("REPLACE INTO `" + this.getBoard().getMySQLTable() + "`(`id`,`data`) VALUES(?,?);",
					this.getDataId(), PyrCore.UNPRETTY_GSON.toJson(new JsonData(this)));
		}
		// An empty Query stands for no statement to run.
		return new Query();
	}

	@Override
	protected final Query getMySQLDeleteQuery() {
		// Deletes the row whose id is this quest's UUID string.
		return new Query("DELETE FROM `" + this.getBoard().getMySQLTable() + "` WHERE `id`=?;", this.getDataId());
	}

	/**
	 * END means the quest was stopped. OBJECT means the branch moved to another object and stays
	 * running. BRANCH means a target branch was started or already existed. NONE means nothing
	 * applied. Callers end the branch on BRANCH and NONE.
	 */
	private enum ApplyGotoResult {
		END, OBJECT, BRANCH, NONE
	}

	/**
	 * The persisted shape of a quest. It leaves out the UUID, which the file name or id column
	 * carries, and the transient fields: mustSave, lastGps and model.
	 */
	private static final class JsonData {

		private final String modelId;
		private final QuestState state;
		private final long started, lastUpdate, ended;
		private final StartCause startCause;
		private final StopCause stopCause;
		private final Map<PCUser, QuestUserRole> users;
		private final Map<String, BranchProgression> currentBranches;
		private final List<FollowedObjectData> followedPath;
		private final Pair<String, String> lastProgressedObject;
		private final boolean cameraMode;
		private final List<String> items;
		private final List<UUID> mobs;

		/**
		 * Fields are assigned by reference, so the collections serialized are the quest's own maps
		 * and lists as they are at push time.
		 */
		private JsonData(Quest quest) {
			this.modelId = quest.modelId;
			this.state = quest.state;
			this.started = quest.started;
			this.lastUpdate = quest.lastUpdate;
			this.ended = quest.ended;
			this.startCause = quest.startCause;
			this.stopCause = quest.stopCause;
			this.users = quest.users;
			this.currentBranches = quest.currentBranches;
			this.followedPath = quest.followedPath;
			this.lastProgressedObject = quest.lastProgressedObject;
			this.cameraMode = quest.cameraMode;
			this.items = quest.items;
			this.mobs = quest.mobs;
		}
	}
}
