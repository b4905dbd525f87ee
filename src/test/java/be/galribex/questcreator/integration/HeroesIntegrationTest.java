/*
 * Registers Heroes classes and skills in the Heroes managers and loads CONDITIONS models that name
 * them. The server then ticks so that the conditions are checked while the test changes the hero's
 * classes. The quest stays on object a while any condition fails, and it is gone from the player
 * once all of them pass.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;

import com.herocraftonline.heroes.Heroes;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;
import com.herocraftonline.heroes.characters.skill.Skill;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * HEROES_CLASS and HEROES_SKILL fail while the hero has no class or another class, and pass once
 * its primary class is the one named, with the skill.
 */
public class HeroesIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void classAndSkillConditionsWaitForTheClass() throws IOException {
		// Warrior carries Bash, so setting this class satisfies both conditions at once; Mage is
		// registered with no skill.
		HeroClass warrior = new HeroClass("Warrior");
		warrior.addSkill("Bash");
		Heroes.getInstance().getClassManager().addClass(warrior);
		Heroes.getInstance().getClassManager().addClass(new HeroClass("Mage"));
		Heroes.getInstance().getSkillManager().addSkill(new Skill("Bash"));
		// The model names the class as warrior in lower case while the class is Warrior, so the
		// test passes only if the name matches regardless of case.
		Model model = load("heroes_class", "name: Warrior\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: CONDITIONS\n        conditions: {c: {type: HEROES_CLASS, class_name: warrior}, s: {type: HEROES_SKILL, skill_name: Bash}}\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("HeroesWarrior");
		Quest quest = start(model, player);
		assertNotNull(quest);

		server.tick(120);
		// The hero has no class yet, so after 120 ticks the conditions still fail and the branch
		// stays on a.
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		Hero hero = Heroes.getInstance().getCharacterManager().getHero(player);
		hero.setHeroClass(Heroes.getInstance().getClassManager().getClass("Mage"));
		server.tick(60);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		// This is the same HeroClass instance that holds Bash, so after 60 ticks both conditions
		// pass and the quest completes.
		hero.setHeroClass(warrior);
		server.tick(60);
		assertNull(quest(player, "heroes_class"));
	}

	@Test
	public void classConditionReadsTheSecondaryClass() throws IOException {
		HeroClass healer = new HeroClass("Healer");
		Heroes.getInstance().getClassManager().addClass(healer);
		// class_type SECONDARY makes the condition read the second class; the hero's primary class
		// is never set in this test.
		Model model = load("heroes_second", model("      a:\n        type: CONDITIONS\n        conditions: {c: {type: HEROES_CLASS, class_name: healer, class_type: SECONDARY}}\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("HeroesHealer");
		// The second class is set before the quest starts, so the first check can already pass.
		Heroes.getInstance().getCharacterManager().getHero(player).setSecondClass(healer);
		assertNotNull(start(model, player));
		server.tick(120);
		assertNull(quest(player, "heroes_second"));
	}

}
