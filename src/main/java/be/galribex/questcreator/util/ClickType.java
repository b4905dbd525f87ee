/*
 * The two mouse buttons a click can come from.
 */
package be.galribex.questcreator.util;

public enum ClickType {
	RIGHT_CLICK,
	LEFT_CLICK
}
