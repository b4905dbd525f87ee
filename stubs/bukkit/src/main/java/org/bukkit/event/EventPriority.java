// Stand-in for the Bukkit API (org.bukkit.event.EventPriority), written for this project's build and tests.
package org.bukkit.event;

/** The order listeners run in: LOWEST first, MONITOR last (MONITOR should only watch). */
public enum EventPriority {
	LOWEST(0), LOW(1), NORMAL(2), HIGH(3), HIGHEST(4), MONITOR(5);

	private final int slot;

	EventPriority(int slot) {
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}
}
