package be.galribex.questcreator.model.object;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * A quest object that progresses on one kind of event, handed to progressInner with the player
 * who caused it. Timer ticks and other events never reach it.
 */
public abstract class AbstractEventQuestObject<E extends Event> extends QObject {

	/**
	 * Events that made an object progress, with the object each branch was at then: once the
	 * branch has moved on, the same event is not counted again by its next objects. The progress
	 * of each object that counted it is kept too, so an event that reaches two handlers counts
	 * once. Emptied each minute by clean(). Chat events arrive off the main thread, hence the
	 * concurrent map.
	 */
	private static final Map<Event, Map<Object, String>> progressedEvents = new ConcurrentHashMap<>();

	private Class<E> eventClass;
	/**
	 * When true, an event that made this object progress is cancelled, if it can be.
	 */
	private boolean cancelEvent = false;

	public AbstractEventQuestObject(String id, ObjectType type, Class<E> eventClass) {
		super(id, type);
		this.eventClass = eventClass;
	}

	public Class<E> getEventClass() {
		return eventClass;
	}

	public boolean isCancelEvent() {
		return cancelEvent;
	}

	public void setCancelEvent(boolean cancelEvent) {
		this.cancelEvent = cancelEvent;
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		this.cancelEvent = config.getBoolean(path + ".cancel_event", false);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".cancel_event", this.cancelEvent);
	}

	@Override
	public Result progress(Quest quest, BranchProgression activeBranch, ObjectProgression progress, Event event, Player player) {
		// A timer tick (no event) or an event of another class does nothing.
		if (event == null || !this.eventClass.isInstance(event)) {
			return Result.NONE;
		}
		// An event already counted by this object or at an earlier object of this branch doesn't count again.
		Map<Object, String> branches = progressedEvents.get(event);
		if (branches != null && (branches.containsKey(progress) || branches.containsKey(activeBranch) && !Objects.equals(branches.get(activeBranch), activeBranch.getCurrentObjectId()))) {
			return Result.NONE;
		}
		Result result = this.progressInner(quest, activeBranch, progress, this.eventClass.cast(event), player);
		if (!result.equals(Result.NONE)) {
			if (branches == null) {
				progressedEvents.put(event, branches = new HashMap<>());
			}
			if (!branches.containsKey(activeBranch)) {
				branches.put(activeBranch, activeBranch.getCurrentObjectId());
			}
			branches.put(progress, this.getId());
			// Only an event that counted is cancelled.
			if (this.cancelEvent && event instanceof Cancellable) {
				((Cancellable) event).setCancelled(true);
			}
		}
		return result;
	}

	/**
	 * Checks the event, caused by player, against this object's settings.
	 */
	protected abstract Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, E event, Player player);

	/**
	 * Called once a minute by TaskMinute: forgets the events counted so far.
	 */
	public static void clean() {
		progressedEvents.clear();
	}

}
