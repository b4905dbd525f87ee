/*
 * Cancellable Bukkit event that describes a quest about to begin from a Model, with its
 * StartCause, leading player and coop players. Listeners read these values and may call
 * setCancelled, and the flag only takes effect where the firing code checks isCancelled.
 */
package be.galribex.questcreator.event;

import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class QuestStartEvent extends Event implements Cancellable {
	
	private Model model;
	private StartCause cause;
	private Player leader;
	/**
	 * The collection is kept as passed, without a copy, so changes to it are seen by everyone who
	 * holds it.
	 */
	private Collection<Player> coopUsers;
	
	public QuestStartEvent(Model model, StartCause cause, Player leader, Collection<Player> coopUsers) {
		this.model = model;
		this.cause = cause;
		this.leader = leader;
		this.coopUsers = coopUsers;
	}
	
	public Model getModel() {
		return model;
	}
	
	public StartCause getCause() {
		return cause;
	}
	
	public Player getLeader() {
		return leader;
	}
	
	public Collection<Player> getCoopUsers() {
		return coopUsers;
	}
	
	/* Système de cancellable */
	private boolean cancelled = false;
	@Override
	public boolean isCancelled() {
		return cancelled;
	}
	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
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
