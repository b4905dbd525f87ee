// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerCommandPreprocessEvent), written for this project's build and tests.
package org.bukkit.event.player;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** A player typed a command line (the message starts with "/"); cancelling stops the command from running. */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private boolean cancel;
	private String message;
	private final Set<Player> recipients;

	/** The recipients are the players online now. */
	public PlayerCommandPreprocessEvent(Player player, String message) {
		this(player, message, new HashSet<Player>(player.getServer().getOnlinePlayers()));
	}

	public PlayerCommandPreprocessEvent(Player player, String message, Set<Player> recipients) {
		super(player);
		this.message = message;
		this.recipients = recipients;
	}

	/** The whole line, with its leading "/". */
	public String getMessage() {
		return message;
	}

	/** @throws IllegalArgumentException if null or empty */
	public void setMessage(String command) {
		if (command == null || command.isEmpty()) throw new IllegalArgumentException("Command cannot be null or empty");
		this.message = command;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
