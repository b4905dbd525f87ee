package be.galribex.questcreator.model.object;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A quest object that runs on the timer ticks (every second), never on events. It may run with
 * no branch, as an end object or from an action list.
 */
public abstract class AbstractTimerQuestObject extends QObject {

	public AbstractTimerQuestObject(String id, ObjectType type) {
		super(id, type);
	}

	@Override
	public Result progress(Quest quest, BranchProgression activeBranch, ObjectProgression progress, Event event, Player player) {
		// An event never counts: a WAIT object, for instance, adds one per tick.
		if (event != null) {
			return Result.NONE;
		}
		return this.progressInner(quest, activeBranch, progress);
	}

	/**
	 * Runs the object for one tick. activeBranch may be null.
	 */
	protected abstract Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress);

}
