/*
 * Event fired with a quest, one of its branches and the QObject completed in that branch; it has
 * no player and cannot be cancelled.
 */
package be.galribex.questcreator.event;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Branch;
import be.galribex.questcreator.model.object.QObject;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class QuestObjectCompleteEvent extends Event {
	
	private Quest quest;
	private Branch branch;
	private QObject object;
	
	public QuestObjectCompleteEvent(Quest quest, Branch branch, QObject object) {
		this.quest = quest;
		this.branch = branch;
		this.object = object;
	}
	
	public Quest getQuest() {
		return quest;
	}
	
	public Branch getBranch() {
		return branch;
	}
	
	public QObject getObject() {
		return object;
	}
	
	/**
	 * Single static list shared by all instances, because Bukkit's listener registration finds it
	 * through getHandlerList.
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
