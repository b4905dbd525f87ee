// Stand-in for the Citizens API (net.citizensnpcs.api.event.DespawnReason), written for this project's build and tests.
package net.citizensnpcs.api.event;

/**
 * Why an NPC was despawned.
 */
public enum DespawnReason {
	DEATH,
	PLUGIN
}
