/*
 * Bukkit player event that carries a quest, the diverge object reached in it and the Divergence
 * the player picked; the three values are set at construction and are only read back through
 * getters.
 */
package be.galribex.questcreator.event;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.object.type.ObjectDiverge;
import be.galribex.questcreator.model.object.type.ObjectDiverge.Divergence;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class QuestDivergeEvent extends PlayerEvent {
	
	private Quest quest;
	private ObjectDiverge object;
	private Divergence choice;
	
	public QuestDivergeEvent(Quest quest, ObjectDiverge object, Divergence choice, Player player) {
		super(player);
		this.quest = quest;
		this.object = object;
		this.choice = choice;
	}
	
	public Quest getQuest() {
		return quest;
	}
	
	public ObjectDiverge getObject() {
		return object;
	}
	
	public Divergence getChoice() {
		return choice;
	}
	
	/**
	 * Bukkit needs each event class to expose one shared HandlerList, which both the instance
	 * getHandlers and the static getHandlerList return.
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
