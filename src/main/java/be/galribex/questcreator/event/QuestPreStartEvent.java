package be.galribex.questcreator.event;

import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Listeners can cancel this event or swap its model with setModel. The firing code must read both
 * back after dispatch rather than keep the values it passed in.
 */
public class QuestPreStartEvent extends Event implements Cancellable {
	
	private Model model;
	private StartCause cause;
	private Player leader;
	private Collection<Player> coopPlayers;
	
	public QuestPreStartEvent(Model model, StartCause cause, Player leader, Collection<Player> coopPlayers) {
		this.model = model;
		this.cause = cause;
		this.leader = leader;
		this.coopPlayers = coopPlayers;
	}
	
	/**
	 * Get the quest model associated to this event
	 * @return the quest's model
	 */
	public Model getModel() {
		return model;
	}
	
	/**
	 * Set the quest model associated to this event
	 * @param model - the quest's model
	 */
	public void setModel(Model model) {
		this.model = model;
	}
	
	/**
	 * Get the cause of this quest start
	 * @return the start cause
	 */
	public StartCause getCause() {
		return cause;
	}
	
	/**
	 * Get the leader of this quest
	 * @return the player / leader
	 */
	public Player getLeader() {
		return leader;
	}
	
	/**
	 * Get the coop players of this quest
	 * @return the players that are part of the quest
	 */
	public Collection<Player> getCoopPlayers() {
		// Returns the collection given to the constructor, not a copy. Changes a listener makes
		// here reach whatever the caller holds.
		return coopPlayers;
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
	
	/**
	 * Static, so all instances share the listener list Bukkit resolves through getHandlerList.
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
