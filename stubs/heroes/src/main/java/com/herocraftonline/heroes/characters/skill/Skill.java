// Stand-in for the Heroes API (com.herocraftonline.heroes.characters.skill.Skill), written for this project's build and tests.
package com.herocraftonline.heroes.characters.skill;

/**
 * A skill, known by name.
 */
public class Skill {

	private String name;

	public Skill(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
