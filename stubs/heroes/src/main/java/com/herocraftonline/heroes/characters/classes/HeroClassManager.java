// Stand-in for the Heroes API (com.herocraftonline.heroes.characters.classes.HeroClassManager), written for this project's build and tests.
package com.herocraftonline.heroes.characters.classes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The classes by name (case-insensitive).
 */
public class HeroClassManager {

	private Map<String, HeroClass> classes = new HashMap<String, HeroClass>();

	/**
	 * False when a class of that name exists.
	 */
	public boolean addClass(HeroClass heroClass) {
		if (classes.containsKey(heroClass.getName().toLowerCase())) return false;
		classes.put(heroClass.getName().toLowerCase(), heroClass);
		return true;
	}

	/**
	 * Null for a null or unknown name.
	 */
	public HeroClass getClass(String name) { return name == null ? null : classes.get(name.toLowerCase()); }

	public Set<HeroClass> getClasses() { return new HashSet<HeroClass>(classes.values()); }
}
