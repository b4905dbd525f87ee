/*
 * Non-cancellable event that reports a quest has ended and whether it succeeded.
 */
package be.galribex.questcreator.event;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.util.StopCause;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class QuestStopEvent extends Event {
	
	private Quest quest;
	private boolean succeed;
	
	public QuestStopEvent(Quest quest, boolean succeed) {
		this.quest = quest;
		this.succeed = succeed;
	}
	
	public Quest getQuest() {
		return quest;
	}
	
	/**
	 * The cause is not stored here but read from the quest on each call, so it gives the quest's
	 * stop cause at that moment.
	 */
	public StopCause getCause() {
		return quest.getStopCause();
	}
	
	public boolean succeed() {
		return succeed;
	}
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
	
}
