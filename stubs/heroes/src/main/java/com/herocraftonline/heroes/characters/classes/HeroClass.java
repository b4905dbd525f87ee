// Stand-in for the Heroes API (com.herocraftonline.heroes.characters.classes.HeroClass), written for this project's build and tests.
package com.herocraftonline.heroes.characters.classes;

import java.util.HashSet;
import java.util.Set;

/**
 * A class and the names of its skills (case-insensitive).
 */
public class HeroClass {

	private String name;
	private Set<String> skills = new HashSet<String>();

	public HeroClass(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public void addSkill(String skillName) { skills.add(skillName.toLowerCase()); }

	public boolean hasSkill(String skillName) { return skills.contains(skillName.toLowerCase()); }
}
