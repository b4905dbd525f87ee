/*
 * Decides whether a quest model may start for a leader and optional coop players, then starts it
 * at once or opens a coop lobby for it. It also feeds events and ticks to running quests,
 * auto-starts quests from their category's activator, and pauses or resumes a player's quests. A
 * start goes attemptQuestAwaiting, then checkPreconditions, then startAwaitingQuest, which either
 * calls QuestAwaiting.start or parks the lobby in awaitingQuests under its leader. Quest and user
 * data come from the QuestCreator.inst() singleton, and both maps are handed out live by their
 * getters.
 */
package be.galribex.questcreator.quest;

import be.galribex.pyrcore.PCLocale;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.event.QuestPreStartEvent;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.Category;
import be.galribex.questcreator.model.category.activator.Activator;
import be.galribex.questcreator.model.category.activator.ActivatorType;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.QuestAwaitingQueue;
import be.galribex.questcreator.util.QuestHistoryElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class QuestManager {

	/**
	 * Possible outcomes of checkPreconditions, listed in the order the checks run; the first
	 * failing check decides the result.
	 */
	public static enum CheckResult {
		ERROR_LOADING,
		NO_CATEGORY,
		NO_PERMISSION,
		DISALLOWED_WORLD,
		DISALLOWED_START_CAUSE,
		DISALLOWED_AUTO_START_COOP,
		ALREADY_FOLLOWING,
		MAX_CONCURRENT_PLAYER,
		MAX_CONCURRENT_MODEL,
		MAX_COMPLETIONS_PLAYER,
		COOLDOWN_PLAYER,
		PREVIOUS_NOT_COMPLETED,
		INVALID_START_CONDITIONS,
		FINE(true);
		
		private boolean valid;
		/**
		 * The no-argument constructor passes false, so FINE is the only constant whose isValid
		 * returns true.
		 */
		private CheckResult() {
			this(false);
		}
		
		private CheckResult(boolean valid) {
			this.valid = valid;
		}
		
		public boolean isValid() {
			return valid;
		}
	}
	
	// quests waiting to start, keyed by their leader
	private Map<Player, QuestAwaiting> awaitingQuests = new HashMap<Player, QuestAwaiting>();
	
	// players in camera mode associated with their location before they entered
	private Map<UUID, Location> cameraModeLocations = new HashMap<UUID, Location>();
	
	/**
	 * Returns the manager's own map, so a caller's puts and removes change the lobbies this
	 * manager sees.
	 */
	public Map<Player, QuestAwaiting> getAwaitingQuests() {
		return awaitingQuests;
	}
	
	/**Get the QuestAwaiting instance which has this player as leader (and is awaiting)*/
	public QuestAwaiting getAwaitingQuestWhereLeader(Player leader){
		return awaitingQuests.get(leader);
	}
	
	/**Get the QuestAwaiting instance which has this player as one of leader or coop players (and is awaiting)*/
	public QuestAwaiting getAwaitingQuest(Player player) {
		// A leader match is a single map lookup; the scan over every lobby runs only when the
		// player leads none, so a player who leads one lobby gets that one even if also listed in
		// another.
		QuestAwaiting waiting = this.getAwaitingQuestWhereLeader(player);
		if (waiting == null) {
			// look for the player in a quest as a coop player
			for (QuestAwaiting qa : awaitingQuests.values())
				if (qa.isPlayer(player))
					return qa;
		}
		return waiting;
	}
	
	/**Get locations of players in camera mode associated with their location before they entered*/
	public Map<UUID, Location> getCameraModeLocations() {
		return cameraModeLocations;
	}

	// check triggering for all quests
	public boolean check(Event event) {
		// With a null event the actor is also null, which the overload treats as a tick rather
		// than an event check.
		return check(event, event == null ? null : Utils.getEventActor(event));
	}
	
	public boolean check(Event event, Player mainPlayer) {
		// An explicit mainPlayer overrides the actor taken from the event.
		Player actor = event == null ? null : (mainPlayer == null ? Utils.getEventActor(event) : mainPlayer);
		// Built once and reused for every quest's isUser test.
		PCUser actorUser = actor == null ? null : new PCUser(actor.getUniqueId());
		// Iterates over a copied list, so the store's map can change while quests are checked
		// without affecting the loop.
		for (Quest quest : new ArrayList<>(QuestCreator.inst().getData().getQuests().getAll().values())) {
			// tick check if event is null; an event without actor checks nothing
			if (event == null)
				quest.check(null, null, 0);
			else if (actor != null && quest.isUser(actorUser)) {
				// Reached only for quests that include the actor; on a tick every quest is checked
				// and the method ends with false.
				Model model = quest.getModel();
				if (!model.getRestrictedWorlds().isEmpty() && !model.getRestrictedWorlds().contains(actor.getWorld().getName()))
					continue; // quest doesn't work on this world
				// The first quest reporting at least one action ends the method with true, and
				// later quests are not checked for this event.
				int actions = quest.check(event, actor, 0);
				if (actions > 0)
					return true;
			}
		}
		return false;
	}
	
	// check if a quest can be started; when forStart is set, failures are logged and the leader is notified
	public CheckResult checkPreconditions(Model model, StartCause startCause, Player leader, Collection<Player> coopPlayers, boolean forStart) {
		// When forStart is false every failure returns silently, with no log and no message.
		if (!model.isLoadedSuccessfully()) {
			if (forStart)
				logQuestStartError(model.getId(), leader, "quest model was not loaded successfully");
			return CheckResult.ERROR_LOADING;
		}
		// only accept quests assigned to the player if he has an available category
		Category category = model.getCategory(leader);
		if (category == null) {
			if (forStart)
				logQuestStartError(model.getId(), leader, "quest model has no category");
			return CheckResult.NO_CATEGORY;
		}
		// create needed instances
		PCUser leaderUser = new PCUser(leader);
		// The coop users are only used below to find or create a queue entry.
		List<PCUser> coopUsers = new ArrayList<PCUser>();
		if (coopPlayers != null)
			for (Player player : coopPlayers)
				coopUsers.add(new PCUser(player));
		// already on this quest?
		if (QuestCreator.inst().getData().getQuests().getElement(leaderUser, model.getId()) != null) {
			if (forStart) {
				logQuestStartError(model.getId(), leader, "already following the quest");
				QCLocale.MSG_QUESTCREATOR_QUESTALREADY.send(leader);
			}
			return CheckResult.ALREADY_FOLLOWING;
		}
		// has permission?
		if (model.getPermission() != null && !model.getPermission().getName().isEmpty() && !model.getPermission().has(leader)) {
			if (forStart) {
				logQuestStartError(model.getId(), leader, "no permission");
				PCLocale.MSG_GENERIC_NOPERMISSION.send(leader, "{plugin}", QuestCreator.inst().getName());
			}
			return CheckResult.NO_PERMISSION;
		}
		// good world?
		if (!model.getRestrictedWorlds().isEmpty() && !model.getRestrictedWorlds().contains(leader.getWorld().getName())) {
			if (forStart) {
				logQuestStartError(model.getId(), leader, "disallowed world " + leader.getWorld().getName());
			}
			return CheckResult.DISALLOWED_WORLD;
		}
		// good start cause?
		if (forStart && !category.getActivator().getStartCauses().contains(startCause)) {
			// tell the player which NPC starts this quest
			if (startCause.equals(StartCause.NPC_INTERACT)) {
				// Without the Citizens integration npc stays null and the message names the NPC as
				// "NPC " followed by the activator's id setting.
				NPC npc = QuestCreator.inst().getIntegrationCitizens() == null ? null : QuestCreator.inst().getIntegrationCitizens().getNpc(category.getActivator().getSettingInteger("id").get(leader)).getNpc();
				QCLocale.MSG_QUESTCREATOR_REQUIRENPC.send(leader, "{quest}", model.getDisplayName(), "{npc}", npc == null ? "NPC " + category.getActivator().getSettingInteger("id").get(leader) : npc.getName());
			}
			// This block runs only when forStart is true, so the start cause is never checked for
			// silent calls such as auto starts.
			logQuestStartError(model.getId(), leader, "start cause " + startCause.toString() + " isn't allowed");
			return CheckResult.DISALLOWED_START_CAUSE;
		}
		// no autostarting for coop quests
		if (startCause.equals(StartCause.AUTO_START) && model.getMaxPlayers() > 1) {
			// A solo quest (maxPlayers of 1 or less) may auto start; any larger limit makes an
			// auto start fail here.
			if (forStart) {
				logQuestStartError(model.getId(), leader, "auto start isn't allowed for coop quests");
			}
			return CheckResult.DISALLOWED_AUTO_START_COOP;
		}
		// can accept more quests?
		boolean auto = startCause.equals(StartCause.AUTO_START);
		QCUser user = QuestCreator.inst().getData().getUsers().getElement(leader);
		int maxPerPlayer = QuestCreator.inst().getConfiguration().getInt("max_active_quests_player", 1);
		// Auto starts skip the per-player limit; with the default of 1, a leader with one active
		// quest gets MAX_CONCURRENT_PLAYER for a manual start while an auto start moves on to the
		// next checks.
		if (!auto && QuestCreator.inst().getData().getQuests().getElements(leaderUser).size() >= maxPerPlayer) {
			if (forStart) {
				if (!auto)
					QCLocale.MSG_QUESTCREATOR_QUESTMAX.send(leader, "{max}", maxPerPlayer, "{plural}", Utils.getPlural(maxPerPlayer));
				logQuestStartError(model.getId(), leader, "max concurrent quests reached");
			}
			return CheckResult.MAX_CONCURRENT_PLAYER;
		}
		// can repeat anymore?
		if (model.getMaxCompletions() > 0 && user.getQuestHistorySize(model.getId()) >= model.getMaxCompletions()) {
			// A max completions of 0 or less means unlimited; with 3, a player with 3 history
			// entries for this model is refused.
			if (forStart) {
				if (!auto)
					QCLocale.MSG_QUESTCREATOR_QUESTALREADYCOMPLETED.send(leader, "{quest}", model.getDisplayName());
				logQuestStartError(model.getId(), leader, "max completions reached");
			}
			return CheckResult.MAX_COMPLETIONS_PLAYER;
		}
		// cooldown ended?
		if (!user.isCooldownOver(model.getId())) {
			// The refusal message shows the remaining cooldown formatted as a duration.
			if (forStart) {
				if (!auto)
					QCLocale.MSG_QUESTCREATOR_QUESTCOOLDOWN.send(leader, "{quest}", model.getDisplayName(), "{time}", Utils.formatDurationMillis(user.getRemainingCooldown(model.getId())));
				logQuestStartError(model.getId(), leader, "cooldown not ended");
			}
			return CheckResult.COOLDOWN_PLAYER;
		}
		// still place for server?
		if (model.getMaxConcurrentInstances() > 0 && QuestCreator.inst().getData().getQuests().getElements(model.getId()).size() >= model.getMaxConcurrentInstances()) {
			// Counts running instances of this model across all players, not just this leader's.
			if (forStart) {
				if (!auto)
					QCLocale.MSG_QUESTCREATOR_QUESTMAXINSTANCES.send(leader);
				// In queue mode the refusal also enrols the leader and coop players in the model's
				// waiting queue.
				if (model.isMaxConcurrentInstancesQueue()) {
					// check if already in queue
					QuestAwaitingQueue awaiting = QuestCreator.inst().getData().getQuestQueue().get(model.getId(), leaderUser, coopUsers);
					// add the quest task in the queue
					if (awaiting == null) {
						// The priority is the current queue size plus one, so a new entry goes
						// last; with two entries waiting it gets place 3.
						awaiting = new QuestAwaitingQueue(UUID.randomUUID(), model.getId(), leaderUser, coopUsers, startCause, QuestCreator.inst().getData().getQuestQueue().get(model.getId()).size() + 1);
						QuestCreator.inst().getData().getQuestQueue().add(awaiting);
						logQuestStartError(model.getId(), leader, "max concurrent instances reached, adding in queue (place " + awaiting.getPriority() + ")");
					}
					// Sent to every player of the entry, on repeated attempts too, because an
					// existing entry is reused rather than added again.
					if (!auto)
						QCLocale.MSG_QUESTCREATOR_QUESTQUEUEPLACE.send(awaiting.getAllPlayers(), "{quest}", model.getDisplayName(), "{queue_place}", awaiting.getPriority(), "{queue_size}", QuestCreator.inst().getData().getQuestQueue().get(model.getId()).size());
				} else
					logQuestStartError(model.getId(), leader, "max concurrent instances reached");
			}
			return CheckResult.MAX_CONCURRENT_MODEL;
		}
		// category execution order?
		if (category.getSettingBoolean("execution_order").get(leader) && category.getSettingBoolean("previous_quest_required").get(leader)) {
			// The required quest is the one just before this model in quest_list, matched ignoring
			// case; with [a, b, c], starting c needs a history entry for b, while a, or a model
			// missing from the list, needs nothing.
			List<String> quests = category.getSettingStringList("quest_list").get(leader);
			String requiredId = null;
			for (int i = 0; i < quests.size(); ++i) {
				if (quests.get(i).equalsIgnoreCase(model.getId())) {
					requiredId = i == 0 ? null : quests.get(i - 1);
					break;
				}
			}
			if (requiredId != null && QuestCreator.inst().getData().getUsers().getElement(leader).getQuestHistorySize(requiredId) == 0) {
				if (forStart)
					logQuestStartError(model.getId(), leader, "previous category quest not completed");
				return CheckResult.PREVIOUS_NOT_COMPLETED;
			}
		}
		// start conditions?
		List<Player> allPlayers = Utils.asList(leader);
		if (coopPlayers != null)
			allPlayers.addAll(coopPlayers);
		// Start conditions run last and see the leader and all coop players together.
		if (!model.areStartConditionsValid(leader, allPlayers, forStart)) {
			if (forStart)
				logQuestStartError(model.getId(), leader, "start conditions aren't complete");
			return CheckResult.INVALID_START_CONDITIONS;
		}
		return CheckResult.FINE;
	}
	
	/**Attempt a quest start, many checks to perform to determine if the quest can be started*/
	public boolean attemptQuestAwaiting(Model model, StartCause cause, Player leader, Collection<Player> coopPlayers) {
		// null model
		if (model == null) {
			// The log shows "null" as the model id because there is no model to read it from.
			logQuestStartError("null", leader, "unknown quest model");
			return false;
		}
        // only execute second checks if not auto start
        CheckResult preconditions = checkPreconditions(model, cause, leader, coopPlayers, !cause.equals(StartCause.AUTO_START));
        // Auto starts are checked silently and skip the start cause check; any non-FINE result
        // aborts without starting.
        if (!preconditions.isValid())
        	return false;
        // execute quest start
        this.startAwaitingQuest(model, cause, leader, coopPlayers);
        return true;
	}
	
	/**Start the quest, first removing the leader from any existing awaiting quest*/
	public void startAwaitingQuest(Model model, StartCause cause, Player leader, Collection<Player> coopPlayers) {
		// event
        QuestPreStartEvent event = new QuestPreStartEvent(model, cause, leader, coopPlayers);
        // Listeners may cancel the start or swap the model, so the model is read back from the
        // event before use.
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled())
        	return;
        model = event.getModel();
        QuestCreator.inst().debug("Starting quest " + model.getDisplayName() + " for leader " + leader.getName() + (coopPlayers == null || coopPlayers.isEmpty() ? "" : " and " + coopPlayers.size() + " coop player" + Utils.getPlural(coopPlayers.size())) + " (" + cause.toString() + ")");
        // remove from existing instances
        QuestAwaiting awaiting = this.getAwaitingQuest(leader);
        // The leader leaves any lobby, whether as leader or coop player, before the new one is
        // created.
        if (awaiting != null)
        	awaiting.leave(leader);
        // instantiate quest awaiting
        awaiting = new QuestAwaiting(model, leader, cause);
        // start!
        if (awaiting.getModel().getMaxPlayers() <= 1)
        	awaiting.start(false);
        else {
        	// Only coop quests are kept in the map; a solo quest started just above is never
        	// stored. Coop players join in collection order until getPlayersCount reaches
        	// maxPlayers, and the rest are left out.
        	awaitingQuests.put(leader, awaiting);
        	if (coopPlayers != null)
        		for (Player coop : coopPlayers)
        			if (awaiting.getModel().getMaxPlayers() > 0 && awaiting.getPlayersCount() >= model.getMaxPlayers())
            			break;
            		else
            			awaiting.join(coop);
        	QCLocale.MSG_QUESTCREATOR_COOPNEW.send(leader, "{quest}", awaiting.getModel().getDisplayName());
        	// Only tells the leader that the minimum is met; nothing here starts the quest.
        	if (awaiting.getPlayersCount() >= model.getMinPlayers())
        		QCLocale.MSG_QUESTCREATOR_COOPCANSTART.send(leader, "{quest}", awaiting.getModel().getDisplayName());
        }
	}
	
	// shortcut method to help debug easier
	private void logQuestStartError(String modelId, Player leader, String reason) {
		// Goes through advancedDebug, so failures are only visible when that debug level prints
		// them.
		QuestCreator.inst().advancedDebug("Could not start quest " + modelId + " for leader " + leader.getName() + " : " + reason);
	}
	
	public void autoStartQuests(Player player) {
		// The active quest ids below are read once, so quests started during this loop are not
		// added to them.
		PCUser pcUser = new PCUser(player);
		QCUser qcUser = QuestCreator.inst().getData().getUsers().getElement(player);
		// already active quests
		List<String> activeQuestsIds = QuestCreator.inst().getData().getQuests().getModels(pcUser);
		// try to start all possible quests
		for (Category category : QuestCreator.inst().getModelManager().getCategories().values()) {
			// Categories that failed to load are skipped entirely.
			if (category.getLoadResult().getError() != null)
				continue;
			// Every model is tested against every category, and only models listed in that
			// category's quest_list go further.
			for (Model model : QuestCreator.inst().getModelManager().getModels().values()) {
				// only this category's quests
				if (!Utils.containsIgnoreCase(category.getSettingStringList("quest_list").get(player), model.getId()))
					continue;
				// max active quests reached for this category (-1: no limit)
				int maxConcurrent = category.getSettingInteger("max_concurrent").get(player);
				// A limit of -1 means no cap on active quests from this category for the player.
				if (maxConcurrent != -1 && category.countActive(player) >= maxConcurrent)
					continue;
				// Checked here as well as in checkPreconditions so the loop skips completed-out
				// models before any activator work.
				if (model.getMaxCompletions() > 0 && qcUser.getQuestHistorySize(model.getId()) >= model.getMaxCompletions())
					continue;
				// already following this quest, try another one
				if (activeQuestsIds.contains(model.getId()))
					continue;
				// The category's activator type decides whether this model is attempted now; types
				// not handled below start nothing.
				Activator activator = category.getActivator();
				if (activator.getType().equals(ActivatorType.FIRST_CONNECT)) {
					// Attempted only within 90000 ms of the player's first join, so later logins
					// never trigger it.
					if (System.currentTimeMillis() - player.getFirstPlayed() <= 90000) // 1min30s
						this.attemptQuestAwaiting(model, StartCause.AUTO_START, player, null);
				} else if (activator.getType().equals(ActivatorType.WORLDGUARD_REGION)) {
					// Without the WorldGuard integration region activators do nothing.
					if (QuestCreator.inst().getIntegrationWorldGuard() != null) {
						World world = activator.getSettingWorld("world").get(player);
						String region = activator.getSettingString("region").get(player);
						// Both the world and the region setting must be present, and the player
						// must stand inside that region.
						if (world != null && region != null && QuestCreator.inst().getIntegrationWorldGuard().isLocInRegion(player.getLocation(), world, region))
							this.attemptQuestAwaiting(model, StartCause.AUTO_START, player, null);
					}
				} else if (activator.getType().equals(ActivatorType.AUTO))
					this.attemptQuestAwaiting(model, StartCause.AUTO_START, player, null);
				else if (activator.getType().equals(ActivatorType.DELAY)) {
					// The delay is in minutes and multiplied as a long; a delay of 30 needs
					// 1,800,000 ms since the last run ended, and a model never run starts right
					// away.
					Integer delay = activator.getSettingInteger("delay").get(player);
					if (delay != null) {
						QuestHistoryElement last = qcUser.getLastQuestHistory(model.getId());
						if (last == null || System.currentTimeMillis() - last.getEnded() >= delay * 60L * 1000L)
							this.attemptQuestAwaiting(model, StartCause.AUTO_START, player, null);
					}
				} else if (activator.getType().equals(ActivatorType.DAILY)) {
					// Attempted only during the configured local hour, and at least 7,200,000 ms
					// (2 hours) after the last run ended; with hour 8, a run that ended at 8:10 is
					// not restarted at 8:40.
					Integer hourOfDay = activator.getSettingInteger("hour_of_day").get(player);
					if (hourOfDay != null) {
						QuestHistoryElement last = qcUser.getLastQuestHistory(model.getId());
						if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hourOfDay && (last == null || System.currentTimeMillis() - last.getEnded() >= 2 * 60 * 60 * 1000))
							this.attemptQuestAwaiting(model, StartCause.AUTO_START, player, null);
					}
				}
			}
		}
	}

	/**
	 * Each quest decides through pauseQuest whether it must be saved, deleted, or left alone.
	 */
	public void pauseQuests(Player player) {
		PCUser user = new PCUser(player);
		// pause quests
		List<Quest> toSave = new ArrayList<Quest>();
		List<Quest> toDelete = new ArrayList<Quest>();
		for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(user)) {
			// Results other than MUST_DELETE and MUST_SAVE leave the quest out of both lists.
			Quest.PauseResult result = quest.pauseQuest();
			if (result.equals(Quest.PauseResult.MUST_DELETE))
				toDelete.add(quest);
			else if (result.equals(Quest.PauseResult.MUST_SAVE))
				toSave.add(quest);
		}
		// save pauses
		QuestCreator.inst().getData().getQuests().pushAsync(toSave);
		// Both async calls are issued even when their lists are empty.
		QuestCreator.inst().getData().getQuests().deleteAsync(toDelete);
	}
	
	/**
	 * Resumes every stored quest, reading a copy of the store's values.
	 */
	public void resumeQuests() {
		// start quests
		List<Quest> toSave = resume(new ArrayList<Quest>(QuestCreator.inst().getData().getQuests().getAll().values()));
		// Nothing is saved or logged when no quest needed saving.
		if (!toSave.isEmpty()) {
			// save start
			QuestCreator.inst().getData().getQuests().pushAsync(toSave);
			QuestCreator.inst().success("Resumed " + toSave.size() + Utils.getPluralFor(" paused quest", toSave.size()));
		}
	}
	
	/**
	 * Resumes only this player's quests.
	 */
	public void resumeQuests(Player player) {
		PCUser user = new PCUser(player);
		// start quests
		List<Quest> toSave = resume(QuestCreator.inst().getData().getQuests().getElements(user));
		// save start
		QuestCreator.inst().getData().getQuests().pushAsync(toSave);
		// Unlike the global overload, pushAsync above runs even with an empty list; only the log
		// line depends on the result.
		if (!toSave.isEmpty())
			QuestCreator.inst().success("Resumed " + toSave.size() + Utils.getPluralFor(" paused quest", toSave.size()));
	}

	/**
	 * Resumes these quests and returns those to save. A quest whose model is gone is stopped (see
	 * Quest.getModel) and the others are resumed.
	 */
	private List<Quest> resume(List<Quest> quests) {
		// Quests whose resumeQuest returns false are not saved.
		List<Quest> toSave = new ArrayList<Quest>();
		for (Quest quest : quests) {
			try {
				// Each quest is resumed in its own try block.
				if (quest.resumeQuest())
					toSave.add(quest);
			} catch (QuestError error) {
				// The error is logged and the loop continues, so one failing quest does not stop
				// the others from resuming.
				QuestCreator.inst().error(error.getMessage());
			}
		}
		return toSave;
	}
}
