// Stand-in for the SkillAPI API (com.sucy.skill.api.skills.Skill), written for this project's build and tests.
package com.sucy.skill.api.skills;

/**
 * A skill, by name. Upgrading it costs one skill point per level.
 */
public class Skill {

	private final String name;

	public Skill(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
