// Stand-in for the Citizens API (net.citizensnpcs.api.CitizensAPI), written for this project's build and tests.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

/**
 * Static access to the running Citizens plug-in's NPC registry.
 */
public final class CitizensAPI {

	private static NPCRegistry registry = null;

	private CitizensAPI() {}

	/**
	 * The registry of the enabled Citizens plug-in, or null before it is enabled.
	 */
	public static NPCRegistry getNPCRegistry() { return registry; }

	/**
	 * Called by the plug-in when it is enabled.
	 */
	public static void setNPCRegistry(NPCRegistry npcRegistry) { registry = npcRegistry; }
}
