package be.galribex.questcreator.integration.citizens;

/**
 * A goal that quests give to a Citizens NPC. Every implementation is also a Citizens Goal, so
 * CitizensIntegration.cleanupNpcGoals can take it off the NPC's goal controller once it is over.
 */
public interface NpcCustomGoal {

	/**
	 * True once the goal has nothing left to do. The next cleanup then removes it.
	 */
	boolean isOver();

	/**
	 * Ends the goal at once, e.g. when the plug-in is disabled.
	 */
	void forceOver();
}
