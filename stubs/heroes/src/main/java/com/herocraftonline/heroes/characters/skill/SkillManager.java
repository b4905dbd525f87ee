// Stand-in for the Heroes API (com.herocraftonline.heroes.characters.skill.SkillManager), written for this project's build and tests.
package com.herocraftonline.heroes.characters.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * The skills by name (case-insensitive).
 */
public class SkillManager {

	private Map<String, Skill> skills = new HashMap<String, Skill>();

	public void addSkill(Skill skill) { skills.put(skill.getName().toLowerCase(), skill); }

	/**
	 * Null for a null or unknown name.
	 */
	public Skill getSkill(String name) { return name == null ? null : skills.get(name.toLowerCase()); }
}
