// Stand-in for the Bukkit API (org.bukkit.event.inventory.ClickType), written for this project's build and tests.
package org.bukkit.event.inventory;

/** How a slot was clicked. */
public enum ClickType {
	LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, WINDOW_BORDER_LEFT, WINDOW_BORDER_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK, DROP,
	CONTROL_DROP, CREATIVE, UNKNOWN;

	public boolean isShiftClick() {
		return this == SHIFT_LEFT || this == SHIFT_RIGHT || this == CONTROL_DROP;
	}
}
