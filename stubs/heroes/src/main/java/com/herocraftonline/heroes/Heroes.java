// Stand-in for the Heroes plug-in (its main class), written for this project's build and tests.
package com.herocraftonline.heroes;

import com.herocraftonline.heroes.characters.CharacterManager;
import com.herocraftonline.heroes.characters.classes.HeroClassManager;
import com.herocraftonline.heroes.characters.skill.SkillManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the classes, the skills and each player's hero in memory while enabled.
 */
public class Heroes extends JavaPlugin {

	private static Heroes instance = null;

	private CharacterManager characterManager = new CharacterManager();
	private HeroClassManager classManager = new HeroClassManager();
	private SkillManager skillManager = new SkillManager();

	/**
	 * The enabled plug-in, or null.
	 */
	public static Heroes getInstance() { return instance; }

	@Override
	public void onEnable() {
		instance = this;
	}

	public CharacterManager getCharacterManager() { return characterManager; }
	public HeroClassManager getClassManager() { return classManager; }
	public SkillManager getSkillManager() { return skillManager; }
}
