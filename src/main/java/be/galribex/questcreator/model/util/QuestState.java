/*
 * Lists quest states, each flagged active or not; only RUNNING returns true from isActive.
 */
package be.galribex.questcreator.model.util;

public enum QuestState
{	
	RUNNING(true),
	PAUSED(false),
	ENDED(false);

	private boolean active;

	private QuestState(boolean active) { this.active = active; }
	public boolean isActive() { return this.active; }
}
