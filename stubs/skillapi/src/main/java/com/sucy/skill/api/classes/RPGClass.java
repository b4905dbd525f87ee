// Stand-in for the SkillAPI API (com.sucy.skill.api.classes.RPGClass), written for this project's build and tests.
package com.sucy.skill.api.classes;

import com.sucy.skill.api.skills.Skill;

import java.util.ArrayList;
import java.util.List;

/**
 * A class a player can profess. A player holds at most one class per group.
 */
public class RPGClass {

	private final String name;
	private final String group;
	private final List<Skill> skills = new ArrayList<Skill>();

	public RPGClass(String name, String group) {
		this.name = name;
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Gives the class a skill, which its professors can then upgrade and cast.
	 */
	public void addSkill(Skill skill) {
		skills.add(skill);
	}

	public List<Skill> getSkills() {
		return skills;
	}

}
