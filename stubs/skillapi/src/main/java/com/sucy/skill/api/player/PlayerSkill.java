// Stand-in for the SkillAPI API (com.sucy.skill.api.player.PlayerSkill), written for this project's build and tests.
package com.sucy.skill.api.player;

import com.sucy.skill.api.skills.Skill;

/**
 * A skill as a player holds it, with its level (0 until upgraded).
 */
public class PlayerSkill {

	private final Skill skill;
	private final PlayerClass playerClass;
	private int level = 0;

	PlayerSkill(Skill skill, PlayerClass playerClass) {
		this.skill = skill;
		this.playerClass = playerClass;
	}

	public Skill getData() {
		return skill;
	}

	/**
	 * The class that gave the skill.
	 */
	public PlayerClass getPlayerClass() {
		return playerClass;
	}

	public int getLevel() {
		return level;
	}

	void addLevel() {
		level++;
	}

}
