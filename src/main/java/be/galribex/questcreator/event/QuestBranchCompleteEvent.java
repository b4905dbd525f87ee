package be.galribex.questcreator.event;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Branch;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once when a branch of a quest ends. Like QuestObjectCompleteEvent, no player is carried.
 */
public class QuestBranchCompleteEvent extends Event {

	private Quest quest;
	private Branch branch;

	public QuestBranchCompleteEvent(Quest quest, Branch branch) {
		this.quest = quest;
		this.branch = branch;
	}

	public Quest getQuest() {
		return quest;
	}

	public Branch getBranch() {
		return branch;
	}

	/**
	 * One static list per class, found by Bukkit through getHandlerList.
	 */
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}
