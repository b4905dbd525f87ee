// Stand-in for the Bukkit API (org.bukkit.event.block.Action), written for this project's build and tests.
package org.bukkit.event.block;

/** What a player did in a PlayerInteractEvent. */
public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL
}
