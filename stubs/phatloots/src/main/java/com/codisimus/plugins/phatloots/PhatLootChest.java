// Stand-in for the PhatLoots 4 API (com.codisimus.plugins.phatloots.PhatLootChest), written for this project's build and tests.
package com.codisimus.plugins.phatloots;

import org.bukkit.block.Block;

/**
 * A block linked to loot.
 */
public class PhatLootChest {

	private final Block block;

	PhatLootChest(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

}
