// Stand-in for the core library's fire event (be.galribex.pyrcore.lib.event.PlayerFireBlockEvent), written for this project's build and tests.
package be.galribex.pyrcore.lib.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired when a player sets a block on fire with flint and steel (see FireListener). Cancelling it
 * cancels the ignition.
 */
public class PlayerFireBlockEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList HANDLERS = new HandlerList();

	private final Block block;
	private boolean cancelled = false;

	public PlayerFireBlockEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	/**
	 * The block set on fire.
	 */
	public Block getBlock() {
		return block;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
}
