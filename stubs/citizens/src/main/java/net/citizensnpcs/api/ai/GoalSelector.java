// Stand-in for the Citizens API (net.citizensnpcs.api.ai.GoalSelector), written for this project's build and tests.
package net.citizensnpcs.api.ai;

/**
 * Given to a running goal so it can end itself.
 */
public interface GoalSelector {

	/**
	 * Ends the running goal after its current run.
	 */
	void finish();
}
