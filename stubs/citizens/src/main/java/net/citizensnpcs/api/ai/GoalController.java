// Stand-in for the Citizens API (net.citizensnpcs.api.ai.GoalController), written for this project's build and tests.
package net.citizensnpcs.api.ai;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one goal of an NPC at a time: when none runs, the highest priority goal that wants to.
 */
public class GoalController implements GoalSelector {

	private Map<Goal, Integer> goals = new LinkedHashMap<Goal, Integer>();
	private Goal running = null;
	private boolean finished = false;

	public void addGoal(Goal goal, int priority) { goals.put(goal, priority); }

	public void removeGoal(Goal goal) {
		goals.remove(goal);
		if (goal == running) {
			running.reset();
			running = null;
		}
	}

	@Override
	public void finish() { this.finished = true; }

	/**
	 * One tick, called by the plug-in.
	 */
	public void run() {
		if (running == null) {
			for (Map.Entry<Goal, Integer> entry : goals.entrySet()) {
				if ((running == null || entry.getValue() > goals.get(running)) && entry.getKey().shouldExecute(this)) running = entry.getKey();
			}
			if (running == null) return;
		}
		finished = false;
		running.run(this);
		if (finished) {
			running.reset();
			running = null;
		}
	}
}
