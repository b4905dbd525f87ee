// Stand-in for the Bukkit API (org.bukkit.event.block.BlockEvent), written for this project's build and tests.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** An event about a block. */
public abstract class BlockEvent extends Event {

	protected Block block;

	public BlockEvent(Block theBlock) {
		this.block = theBlock;
	}

	public final Block getBlock() {
		return block;
	}
}
