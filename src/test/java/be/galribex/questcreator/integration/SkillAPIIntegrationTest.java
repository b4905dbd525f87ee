/*
 * Registers SkillAPI classes, professes the player into them, and drives the player's SkillAPI
 * data directly through upgrades, casts, experience and levels while quests from the loaded models
 * watch. Objects are asserted right after each call, but conditions are asserted only after the
 * server ticks. The restart test runs two server lives on the same folder. The first life leaves a
 * quest partly done, and the second checks that the quest resumes and counts on.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.joinFresh;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.ServerLife;
import be.galribex.questcreator.ServerLifecycleTest;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.enums.ExpSource;
import com.sucy.skill.api.player.PlayerData;
import com.sucy.skill.api.skills.Skill;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * SkillAPI events reach quests: upgrading, then casting a skill progresses the objects that count
 * them, and only for that skill; experience gains count, also after a restart, and SKILLAPI_TOTALXP,
 * SKILLAPI_LEVEL and SKILLAPI_POINTS read the class held, which SKILLAPI_CLASS, SKILLAPI_LEVEL and
 * SKILLAPI_POINTS need to be the named class, not another of its group.
 */
public class SkillAPIIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void upgradeThenCastsOfTheSkillProgress() throws IOException {
		// The second argument is the group, and the same string is passed to getClass below to
		// reach the player's class of that group.
		RPGClass mage = new RPGClass("Mage", "class");
		Skill fireball = new Skill("Fireball");
		Skill heal = new Skill("Heal");
		mage.addSkill(fireball);
		mage.addSkill(heal);
		SkillAPI.registerClass(mage);
		Model model = load("skill_cast", "name: Cast\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_SKILLAPI_UPGRADE\n        skill_name: fireball\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_SKILLAPI_CAST\n        skill_name: Fireball\n        amount: 2\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("SkillCaster");
		PlayerData data = SkillAPI.getPlayerData(player);
		data.profess(mage);
		// Two points are given so that both upgrades below, Heal and then Fireball, can succeed.
		data.getClass("class").givePoints(2);
		Quest quest = start(model, player);
		assertNotNull(quest);

		// Heal is upgraded first and must not move object a, which names fireball.
		assertTrue(data.upgradeSkill(heal));
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		// The model names fireball in lower case and the skill is Fireball, yet the upgrade still
		// completes a, so the name matches regardless of case.
		assertTrue(data.upgradeSkill(fireball));
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// Object b ignores the Heal cast, so after the first Fireball cast b holds 1 of its 2 and
		// the quest still runs.
		assertTrue(data.cast("Heal"));
		assertTrue(data.cast("Fireball"));
		assertNotNull(quest(player, "skill_cast"));
		assertTrue(data.cast("Fireball"));
		assertNull(quest(player, "skill_cast"));
	}

	@Test
	public void experienceGainsCountAndTotalXpConditionPasses() throws IOException {
		RPGClass knight = new RPGClass("Knight", "class");
		SkillAPI.registerClass(knight);
		Model model = load("skill_xp", "name: Xp\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_SKILLAPI_XP_GAIN\n        class_name: Knight\n        amount: 150\n        goto: OBJECT b\n"
				+ "      b:\n        type: CONDITIONS\n        conditions: {x: {type: SKILLAPI_TOTALXP, skill_name: Knight, operation: AT_LEAST, value: 150}}\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("SkillLearner");
		PlayerData data = SkillAPI.getPlayerData(player);
		data.profess(knight);
		Quest quest = start(model, player);

		// This is 100 of the 150 needed, so object a stays current.
		data.getClass("class").giveExp(100, ExpSource.QUEST);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		// 160 in all, over a level-up: the object completes and so does the condition.
		data.getClass("class").giveExp(60, ExpSource.QUEST);
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// The SKILLAPI_TOTALXP condition is checked only during the ticks, and 160 meets AT_LEAST
		// 150.
		server.tick(120);
		assertNull(quest(player, "skill_xp"));
	}

	@Test
	public void levelAndPointsConditionsReadTheClassOfItsGroup() throws IOException {
		RPGClass archer = new RPGClass("Archer", "class");
		SkillAPI.registerClass(archer);
		// Both conditions must hold at once: level 2 and 1 point, both read for Archer.
		Model model = load("skill_level", model("      a:\n        type: CONDITIONS\n        conditions:\n"
				+ "          x: {type: SKILLAPI_LEVEL, skill_name: Archer, operation: EQUALS, value: 2}\n"
				+ "          y: {type: SKILLAPI_POINTS, skill_name: Archer, operation: EQUALS, value: 1}\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("SkillArcher");
		SkillAPI.getPlayerData(player).profess(archer);
		// One level is given on top of the start, and the conditions expect to read this as level
		// 2 with 1 point.
		SkillAPI.getPlayerData(player).getClass("class").giveLevels(1);
		start(model, player);

		server.tick(120);
		assertNull(quest(player, "skill_level"));
	}

	@Test
	public void conditionsNeedTheNamedClassNotAnotherOfItsGroup() throws IOException {
		// Fighter and Sorcerer share the group class, and the player holds only Sorcerer.
		SkillAPI.registerClass(new RPGClass("Fighter", "class"));
		RPGClass sorcerer = new RPGClass("Sorcerer", "class");
		SkillAPI.registerClass(sorcerer);
		StandinPlayer player = join("SkillSorcerer");
		SkillAPI.getPlayerData(player).profess(sorcerer);
		// After two levels, by the same rule the Archer test shows with one, Sorcerer holds level
		// 3 and 2 points. These are the values the Fighter conditions ask for, so only the class
		// name can make them fail.
		SkillAPI.getPlayerData(player).getClass("class").giveLevels(2);
		for (String condition : Arrays.asList("SKILLAPI_CLASS, class_name: Fighter", "SKILLAPI_LEVEL, skill_name: Fighter, operation: EQUALS, value: 3",
				"SKILLAPI_POINTS, skill_name: Fighter, operation: EQUALS, value: 2")) {
			// Each round loads the same model id again, with one start condition and a PLAYER_JUMP
			// object. The condition string is also the assertion message, so a failure names its
			// case.
			Model model = load("skill_other", "start_conditions:\n  x: {type: " + condition + "}\n" + model("      a:\n        type: PLAYER_JUMP\n"));
			assertFalse(model.areStartConditionsValid(player, Arrays.asList(player), false), condition);
		}
	}

	@Test
	public void experienceGainsCountAfterARestart() throws Exception {
		// Both runs use this folder, so the second server life starts from what the first one
		// left.
		File folder = new File("skillapi-restart-server");
		ServerLife.run(folder, GainBeforeRestart.class);
		ServerLife.run(folder, GainAfterRestart.class);
	}

	/** A quest started and 50 of its 150 xp gained; the server then stops. */
	public static class GainBeforeRestart implements Runnable {
		@Override
		public void run() {
			RPGClass rogue = new RPGClass("Rogue", "class");
			SkillAPI.registerClass(rogue);
			StandinPlayer player = joinFresh("SkillRogue");
			SkillAPI.getPlayerData(player).profess(rogue);
			// Runnable.run can't throw checked exceptions, so the IOException from load is
			// rethrown unchecked.
			try {
				start(load("skill_resume", model("      a:\n        type: PLAYER_SKILLAPI_XP_GAIN\n        class_name: Rogue\n        amount: 150\n        goto: QUEST_SUCCESS\n")), player);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			SkillAPI.getPlayerData(player).getClass("class").giveExp(50, ExpSource.QUEST);
			// 50 xp were given and 50 are counted on object a, out of the 150 it needs.
			assertEquals(50d, quest(player, "skill_resume").getCurrentBranch("main").getObjectProgression("a").getCurrent());
			ServerLifecycleTest.settle(server);
		}
	}

	/** The quest resumed on a fresh model counts the next gain. */
	public static class GainAfterRestart implements Runnable {
		@Override
		public void run() {
			// Rogue is registered and professed again in this run, as the first run did.
			RPGClass rogue = new RPGClass("Rogue", "class");
			SkillAPI.registerClass(rogue);
			StandinPlayer player = join("SkillRogue");
			SkillAPI.getPlayerData(player).profess(rogue);
			assertNotNull(quest(player, "skill_resume"));
			// Adding 200 to the 50 kept across the restart passes 150, so the quest completes on
			// this gain.
			SkillAPI.getPlayerData(player).getClass("class").giveExp(200, ExpSource.QUEST);
			assertNull(quest(player, "skill_resume"));
		}
	}

}
