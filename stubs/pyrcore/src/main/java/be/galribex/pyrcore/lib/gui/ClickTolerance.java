// Stand-in for the core library's GUI click tolerance (be.galribex.pyrcore.lib.gui.ClickTolerance), written for this project's build and tests.
package be.galribex.pyrcore.lib.gui;

/**
 * Which clicks a GUI blocks while it is open.
 */
public enum ClickTolerance {
	/** Every click in the view is blocked (the GUI's default). */
	ALL,
	/** Only clicks in the GUI (top) are blocked; the player may still move items in their own inventory. */
	ONLY_TOP
}
