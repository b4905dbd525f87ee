// Stand-in for the Heroes API (com.herocraftonline.heroes.characters.Hero), written for this project's build and tests.
package com.herocraftonline.heroes.characters;

import com.herocraftonline.heroes.characters.classes.HeroClass;
import com.herocraftonline.heroes.characters.skill.Skill;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

/**
 * A player's hero: a primary and a secondary class (each null until chosen) and experience per
 * class.
 */
public class Hero {

	private HeroClass heroClass = null;
	private HeroClass secondClass = null;
	private Map<HeroClass, Double> experience = new HashMap<HeroClass, Double>();

	public HeroClass getHeroClass() { return heroClass; }
	public void setHeroClass(HeroClass heroClass) { this.heroClass = heroClass; }
	public HeroClass getSecondClass() { return secondClass; }
	public void setSecondClass(HeroClass secondClass) { this.secondClass = secondClass; }

	/**
	 * True when the primary class has that skill. False for a null skill.
	 */
	public boolean canPrimaryUseSkill(Skill skill) { return heroClass != null && skill != null && heroClass.hasSkill(skill.getName()); }

	public boolean canSecondUseSkill(Skill skill) { return secondClass != null && skill != null && secondClass.hasSkill(skill.getName()); }

	public double getExperience(HeroClass heroClass) {
		Double xp = experience.get(heroClass);
		return xp == null ? 0d : xp;
	}

	/**
	 * A negative amount takes experience, down to 0. The location is where it was earned.
	 */
	public void addExp(double amount, HeroClass heroClass, Location location) {
		experience.put(heroClass, Math.max(0d, getExperience(heroClass) + amount));
	}
}
