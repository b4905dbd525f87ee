package be.galribex.questcreator.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import com.herocraftonline.heroes.Heroes;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;
import com.herocraftonline.heroes.characters.skill.Skill;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
		HeroClass warrior = new HeroClass("Warrior");
		warrior.addSkill("Bash");
		Heroes.getInstance().getClassManager().addClass(warrior);
		Heroes.getInstance().getClassManager().addClass(new HeroClass("Mage"));
		Heroes.getInstance().getSkillManager().addSkill(new Skill("Bash"));
		File file = new File(QuestCreator.inst().getDataFolder(), "quests/heroes_class.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("name: Warrior\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: CONDITIONS\n        conditions: {c: {type: HEROES_CLASS, class_name: warrior}, s: {type: HEROES_SKILL, skill_name: Bash}}\n        goto: QUEST_SUCCESS\n").getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(file);
		Model model = QuestCreator.inst().getModelManager().getModel("heroes_class");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = TestPlayers.join(server, "HeroesWarrior");
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "heroes_class");
		assertNotNull(quest);

		server.tick(120);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		Hero hero = Heroes.getInstance().getCharacterManager().getHero(player);
		hero.setHeroClass(Heroes.getInstance().getClassManager().getClass("Mage"));
		server.tick(60);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		hero.setHeroClass(warrior);
		server.tick(60);
		assertNull(QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "heroes_class"));
	}

}
