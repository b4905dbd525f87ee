// Stand-in for the Citizens API (net.citizensnpcs.api.ai.Goal), written for this project's build and tests.
package net.citizensnpcs.api.ai;

/**
 * Something an NPC does over several ticks, run by its GoalController.
 */
public interface Goal {

	/**
	 * Called when the goal stops running (finished or removed).
	 */
	void reset();

	/**
	 * Runs once a tick while the goal is the running one. Calls selector.finish() when done.
	 */
	void run(GoalSelector selector);

	/**
	 * Asked each tick while no goal runs: true to start running.
	 */
	boolean shouldExecute(GoalSelector selector);
}
