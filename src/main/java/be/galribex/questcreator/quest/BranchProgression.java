/*
 * Tracks one branch of a running quest: its current object or object group, progress per object,
 * forbidden actions, a waiting delay and whether the branch ended. check is the per-event entry
 * point. It blocks forbidden actions, advances each unfinished object in the current group and
 * reduces the results to NONE, PROGRESS or COMPLETE. getCurrentObjects builds the group lazily
 * through initializeCurrentObjects. That call creates progress entries, rebuilds the forbidden
 * list and either arms the waiting delay or sends start messages through startCurrentObjects. The
 * quest itself is looked up by UUID on every access rather than held.
 */
package be.galribex.questcreator.quest;

import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.event.QuestBranchCompleteEvent;
import be.galribex.questcreator.event.QuestObjectCompleteEvent;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.ForbiddenActionType;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.object.type.ObjectDiverge;
import be.galribex.questcreator.model.object.type.ObjectGroup;
import be.galribex.questcreator.util.FollowedObjectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class BranchProgression
{
	private UUID questUUID;
	private String branchId;
	private String currentObjectId;
	/**
	 * Marked transient and rebuilt by getCurrentObjects whenever it is null, as it is right after
	 * construction.
	 */
	private transient ObjectGroup currentObjects = null; // object group or fake object group
	/**
	 * True when currentObjects wraps one non-group object. startCurrentObjects then skips the
	 * wrapper's own start message, because the wrapper copies the message and sound of the object
	 * that was already announced.
	 */
	private transient boolean currentObjectsFakeGroup = false;
	/**
	 * Keyed by object id; after initializeCurrentObjects it holds only the ids of the current
	 * group.
	 */
	private Map<String, ObjectProgression> objectProgression = new HashMap<>();
	/**
	 * Union of the group's forbidden actions and those of each member object; as a list it can
	 * hold the same action more than once.
	 */
	private List<ForbiddenActionType> currentForbidden = new ArrayList<>();

	/**
	 * Epoch milliseconds at which the delay ends; 0 means no delay is pending.
	 */
	private long waitingTimeEnd = 0;
	private String latestCheckpointId = null;
	private boolean ended = false;

	/**
	 * Starts at the branch's start object with no cached group; the group and its progress entries
	 * are created on the first getCurrentObjects call.
	 */
	public BranchProgression(Quest quest, Branch branch) { this.questUUID = quest.getUniqueId(); this.branchId = branch.getId(); this.currentObjectId = branch.getStartObjectId(); }
	
	public UUID getQuestUUID() { return this.questUUID; }
	/**
	 * Throws QuestError when the UUID no longer resolves, so callers never receive null.
	 */
	public Quest getQuest() { Quest quest = QuestCreator.inst().getData().getQuests().getElement(this.questUUID); if (quest == null) throw new QuestError("Could not find quest with uuid " + this.questUUID + " for active branch " + this.branchId); return quest; }
	public String getBranchId() { return this.branchId; }
	public Branch getBranch() { return this.getQuest().getValidBranch(this.branchId); }
	public String getCurrentObjectId() { return this.currentObjectId; }
	public long getWaitingTimeEnd() { return this.waitingTimeEnd; }
	public void setWaitingTimeEnd(long waitingTimeEnd) { this.waitingTimeEnd = waitingTimeEnd; }
	public boolean isEnded() { return this.ended; }
	public String getLatestCheckpointId() { return this.latestCheckpointId; }
	public void setLatestCheckpointId(String latestCheckpointId) { this.latestCheckpointId = latestCheckpointId; }

	/**
	 * Only the first call flags the branch and fires QuestBranchCompleteEvent; later calls do
	 * nothing.
	 */
	public void end()
	{
		if (!this.ended)
		{
			this.ended = true;
			Bukkit.getPluginManager().callEvent(new QuestBranchCompleteEvent(this.getQuest(), this.getBranch()));
			QuestCreator.inst().advancedDebug("Ended branch " + this.getBranchId() + " in quest " + this.getQuest().getModelId() + " (leader " + this.getQuest().getLeader().getOfflinePlayer().getName() + ")");
		}
	}

	/**
	 * Drops the cached group and all progress; the next getCurrentObjects call rebuilds both for
	 * the new object. A branch that ended runs again.
	 */
	public void setCurrentObjectId(String currentObjectId) { this.currentObjectId = currentObjectId; this.currentObjects = null; this.objectProgression.clear(); this.ended = false; } // starts next object

	/**
	 * Returns the live list, which initializeCurrentObjects clears and refills in place.
	 */
	public List<ForbiddenActionType> getCurrentForbidden() { return this.currentForbidden; }

	public ObjectProgression getObjectProgression(String objectId) { return this.objectProgression.get(objectId); }

	/**
	 * Returns COMPLETE once the branch has ended or the group's completion rule holds. Returns
	 * PROGRESS when any object progressed or completed in this call. Returns NONE when nothing
	 * changed, a delay is still running or a forbidden action was blocked.
	 */
	public QObject.Result check(Event event, Player player)
	{
		// An ended branch reports COMPLETE on every call until setCurrentObjectId resets the flag.
		if (this.ended) return QObject.Result.COMPLETE;
		Quest quest = this.getQuest();

		// with waiting times, no object can progress
		if (this.waitingTimeEnd > 0)
		{
			// Once the delay has passed it is cleared, the start messages postponed by
			// initializeCurrentObjects are sent, and checking continues in the same call.
			if (System.currentTimeMillis() < this.waitingTimeEnd) return QObject.Result.NONE;
			else
			{
				this.waitingTimeEnd = 0;
				this.startCurrentObjects();
			}
		}

		// check forbidden
		if (event != null && player != null)
		{
			// Blocking needs both an event and a player, and the event class must map to a
			// ForbiddenActionType listed for the current objects.
			ForbiddenActionType forbidden = ForbiddenActionType.getByEventClass(event.getClass());
			if (forbidden != null && this.currentForbidden.contains(forbidden))
			{
				if (forbidden.equals(ForbiddenActionType.PLAYER_MOVE))
				{
					PlayerMoveEvent e = (PlayerMoveEvent) event;
					// Moves up to 0.1 by Utils.distance pass; larger ones are undone by
					// teleporting the player back to the from location instead of cancelling the
					// event.
					if (Utils.distance(e.getFrom(), e.getTo()) > 0.1d) player.teleport(e.getFrom(), PlayerTeleportEvent.TeleportCause.PLUGIN);
				}
				else if (event instanceof Cancellable) ((Cancellable) event).setCancelled(true);
				// A blocked action stops all objects from progressing on this event.
				return QObject.Result.NONE;
			}
		}

		// check all in-progress objects
		int completed = 0, justProgressed = 0;
		// Collected so that post-messages, followed-path entries and QuestObjectCompleteEvent run
		// only after every object was progressed. Post-messages are skipped when the group has one
		// member, and diverge objects are not added to the followed path.
		List<QObject> justCompleted = new ArrayList<>();
		// Objects already complete are only counted, never progressed again.
		for (String objectId : this.getCurrentObjects().getObjectsIds())
		{
			QObject object = quest.getValidBranchObject(this.branchId, objectId);
			ObjectProgression progress = this.objectProgression.get(objectId);

			// already complete
			if (progress.isComplete())
			{
				++completed;
				continue;
			}

			// progress
			QObject.Result objectResult = object.progress(quest, this, progress, event, player);
			// Both COMPLETE and PROGRESS record this branch and object as the quest's last
			// progressed object.
			if (objectResult.equals(QObject.Result.COMPLETE)) // just completed
			{
				++completed;
				justCompleted.add(object);
				quest.getLastProgressedObjectId().setA(this.branchId);
				quest.getLastProgressedObjectId().setB(objectId);
			}
			else if (objectResult.equals(QObject.Result.PROGRESS)) // just progressed
			{
				++justProgressed;
				quest.getLastProgressedObjectId().setA(this.branchId);
				quest.getLastProgressedObjectId().setB(objectId);
			}
			else
			{
				// A diverge still waiting on a choice gets its choices resent once repeatDelay,
				// converted by Utils.getSecondsInMillis, has passed since the last send.
				if (object.getType().equals(ObjectType.DIVERGE))
				{
					ObjectDiverge objectDiverge = (ObjectDiverge) object;
					// resend diverge choice every X
					if (System.currentTimeMillis() - objectDiverge.getLastSendChoice(this.getQuest()) >= Utils.getSecondsInMillis(objectDiverge.getRepeatDelay()))
					{
						objectDiverge.preMessageSound(quest);
						objectDiverge.sendChoices(quest, this);
					}
				}
			}
		}

		// effects on just-completed objects
		for (QObject object : justCompleted)
		{
			// messaging (does not send for single object group)
			if (this.getCurrentObjects().getObjectsIds().size() > 1) object.postMessageSound(quest);
			// path
			if (!object.getType().equals(ObjectType.DIVERGE))
				quest.getFollowedPath().add(new FollowedObjectData(this.branchId, object.getId(), null));
			// event
			Bukkit.getPluginManager().callEvent(new QuestObjectCompleteEvent(quest, this.getBranch(), object));
		}
		// return complete by object group
		if (this.getCurrentObjects().getGroupType().equals(ObjectGroup.Type.SINGLE_OBJECT) && completed != 0)
			return QObject.Result.COMPLETE;
		else if (this.getCurrentObjects().getGroupType().equals(ObjectGroup.Type.ALL_OBJECTS))
		{
			// A SINGLE_OBJECT group completes as soon as any member is complete. ALL_OBJECTS,
			// which a wrapped single object also uses, needs every member: with 3 members and 2
			// complete the group stays open.
			if (completed == this.getCurrentObjects().getObjectsIds().size()) return QObject.Result.COMPLETE;
			else
			{
				// send finished sub-object message if applicable
				if (!justCompleted.isEmpty() && quest.getModel().isSendObjectUpdateMessage())
				{
					// Only the first object completed in this call is announced, even when several
					// completed together.
					QObject object = justCompleted.get(0);
					if (object.getName() != null)
						QCLocale.MSG_QUESTCREATOR_OBJECTCOMPLETE.send(quest.getOnlineUsers(), "{objective}", object.getName(), quest.getMessageReplacers(true, false));
				}
			}
		}
		// Also reached by an unfinished group, so partial progress updates the timestamp, marks
		// the quest for saving and reports PROGRESS.
		if (justProgressed > 0 || !justCompleted.isEmpty())
		{
			quest.setLastUpdate(System.currentTimeMillis());
			quest.mustSave();
			return QObject.Result.PROGRESS;
		}
		return QObject.Result.NONE;
	}

	/**
	 * Builds the group on demand, so whichever caller comes first creates the progress entries and
	 * may send the start messages.
	 */
	public ObjectGroup getCurrentObjects()
	{
		if (this.currentObjects == null) this.initializeCurrentObjects(false);
		return this.currentObjects;
	}

	/**
	 * With wasPaused true only the state is rebuilt. Otherwise a positive group waiting time sets
	 * waitingTimeEnd to now plus that time, as converted by Utils.getSecondsInMillis, and check
	 * later sends the start messages. With no waiting time the objects start at once.
	 */
	public void initializeCurrentObjects(boolean wasPaused)
	{
		// The cached group is reused while its id still equals currentObjectId.
		if (this.currentObjects != null && Utils.equals(this.currentObjectId, this.currentObjects.getId())) return; // no change in objects

		Quest quest = this.getQuest();
		quest.setLastUpdate(System.currentTimeMillis());
		quest.mustSave();

		// build new object group
		QObject actualObject = quest.getValidBranchObject(this.branchId, this.currentObjectId);
		// A real group object is used as is. Any other object is wrapped in an ALL_OBJECTS group
		// that has the same id and copies the object's settings, so the id check above also holds
		// for the wrapper.
		if (actualObject instanceof ObjectGroup)
		{
			this.currentObjectsFakeGroup = false;
			this.currentObjects = (ObjectGroup) actualObject;
		}
		else
		{
			this.currentObjectsFakeGroup = true;
			this.currentObjects = new ObjectGroup(this.currentObjectId, ObjectGroup.Type.ALL_OBJECTS, Utils.asList(actualObject.getId()));
			this.currentObjects.setName(actualObject.getName());
			this.currentObjects.setRawProgressName(actualObject.getRawProgressName());
			this.currentObjects.setGoto(actualObject.getGoto());
			this.currentObjects.setMessage(actualObject.getMessage());
			this.currentObjects.setSound(actualObject.getSound());
			this.currentObjects.setPostMessage(actualObject.getPostMessage());
			this.currentObjects.setPostSound(actualObject.getPostSound());
			this.currentObjects.setWaitingTime(actualObject.getWaitingTime());
			this.currentObjects.setChance(actualObject.getChance());
			this.currentObjects.setLocationSetting(actualObject.getLocationSetting());
			this.currentObjects.setForbidden(actualObject.getForbidden());
		}

		// init progress + initialize progress'd sub objects
		for (String objectId : this.currentObjects.getObjectsIds())
		{
			// Only ids without an entry get a fresh 0-of-1 progress and object.initialize. Entries
			// that already exist survive a rebuild of the transient group, for example after
			// loading.
			if (!this.objectProgression.containsKey(objectId))
			{
				QObject object = quest.getValidBranchObject(this.branchId, objectId);
				ObjectProgression progress = new ObjectProgression(quest, 0, 1);
				this.objectProgression.put(objectId, progress);
				object.initialize(quest, this, progress);
			}
		}

		// remove old useless progress
		for (String objectId : Utils.asList(this.objectProgression.keySet()))
			if (!this.getCurrentObjects().getObjectsIds().contains(objectId))
				this.objectProgression.remove(objectId);


		// recalculate forbidden + check waiting-time and start next objects
		Branch branch = quest.getValidBranch(this.branchId);
		// Cleared in place rather than replaced, since getCurrentForbidden hands out this same
		// list.
		this.currentForbidden.clear();
		this.currentForbidden.addAll(this.currentObjects.getForbidden());
		for (String objectId : this.getCurrentObjects().getObjectsIds())
			this.currentForbidden.addAll(branch.getObject(objectId).getForbidden());

		// start first waiting-time or sound
		if (!wasPaused && this.getCurrentObjects().getWaitingTime() > 0)
			this.waitingTimeEnd = System.currentTimeMillis() + Utils.getSecondsInMillis(this.getCurrentObjects().getWaitingTime());
		else if (!wasPaused) this.startCurrentObjects();
	}
	/**
	 * Sends each member's start message and sound, plus the choices of any diverge. It runs from
	 * initializeCurrentObjects directly or from check once the waiting delay ends.
	 */
	private void startCurrentObjects()
	{
		Quest quest = this.getQuest();
		// starting messaging + sounds
		for (String objectId : this.getCurrentObjects().getObjectsIds())
		{
			QObject object = quest.getValidBranchObject(this.branchId, objectId);
			object.preMessageSound(quest);
			if (object instanceof ObjectDiverge) ((ObjectDiverge) object).sendChoices(quest, this);
		}
		if (!this.currentObjectsFakeGroup) this.getCurrentObjects().preMessageSound(quest);

		quest.setLastUpdate(System.currentTimeMillis());
	}
}
