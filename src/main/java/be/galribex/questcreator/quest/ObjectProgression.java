/*
 * Stores a numeric progress value and goal for one quest object, tied to its quest by UUID. The
 * Quest sits in a transient field; getQuest resolves it from the UUID when it is null, which the
 * UUID-only constructor relies on. Every setter marks that quest for saving. The object counts as
 * complete when current is at least goal.
 */
package be.galribex.questcreator.quest;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;

import java.util.UUID;

public class ObjectProgression
{
	private UUID questUUID;

	private double current;
	private double goal;

	private transient Quest quest;

	public ObjectProgression(Quest quest) { this(quest, 0, 1); }
	public ObjectProgression(Quest quest, double current, double goal) { this.quest = quest; this.questUUID = quest.getUniqueId(); this.current = current; this.goal = goal; }
	public ObjectProgression(UUID questUUID, double current, double goal) { this.questUUID = questUUID; this.current = current; this.goal = goal; }
	
	public Quest getQuest() { if (this.quest == null) this.quest = QuestCreator.inst().getData().getQuests().getElement(this.questUUID); return this.quest; }
	public double getCurrent() { return this.current; }
	public double getGoal() { return this.goal; }
	public void setGoal(double goal) { this.goal = goal; this.getQuest().mustSave(); }

	public boolean isComplete() { if (this.current >= this.goal) return true; else return false; }

	public void setCurrent(double current) { this.current = current; this.getQuest().mustSave(); }
	public void alterCurrent(double delta) { this.current += delta; this.getQuest().mustSave(); }

	/**
	 * A negative current gives 100 or 0 by completion instead of a negative ratio. Otherwise
	 * current 3 of goal 4 gives 75, and a goal of 0 gives Infinity, or NaN when current is also 0.
	 */
	public double calculatePercentage()
	{
		if (this.current < 0)
			return this.isComplete() ? 100 : 0;
		else return (this.current / this.goal) * 100;
	}
}
