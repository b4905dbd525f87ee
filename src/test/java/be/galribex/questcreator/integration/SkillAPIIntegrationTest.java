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

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.enums.ExpSource;
import com.sucy.skill.api.player.PlayerData;
import com.sucy.skill.api.skills.Skill;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * SkillAPI events reach quests: upgrading, then casting a skill progresses the objects that count
 * them, and only for that skill; experience gains count, and SKILLAPI_TOTALXP reads the class held.
 */
public class SkillAPIIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void upgradeThenCastsOfTheSkillProgress() throws IOException {
		RPGClass mage = new RPGClass("Mage", "class");
		Skill fireball = new Skill("Fireball");
		Skill heal = new Skill("Heal");
		mage.addSkill(fireball);
		mage.addSkill(heal);
		SkillAPI.registerClass(mage);
		File file = new File(QuestCreator.inst().getDataFolder(), "quests/skill_cast.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("name: Cast\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_SKILLAPI_UPGRADE\n        skill_name: fireball\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_SKILLAPI_CAST\n        skill_name: Fireball\n        amount: 2\n        goto: QUEST_SUCCESS\n").getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(file);
		Model model = QuestCreator.inst().getModelManager().getModel("skill_cast");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = TestPlayers.join(server, "SkillCaster");
		PlayerData data = SkillAPI.getPlayerData(player);
		data.profess(mage);
		data.getClass("class").givePoints(2);
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "skill_cast");
		assertNotNull(quest);

		assertTrue(data.upgradeSkill(heal));
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		assertTrue(data.upgradeSkill(fireball));
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		assertTrue(data.cast("Heal"));
		assertTrue(data.cast("Fireball"));
		assertNotNull(QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "skill_cast"));
		assertTrue(data.cast("Fireball"));
		assertNull(QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "skill_cast"));
	}

	@Test
	public void experienceGainsCountAndTotalXpConditionPasses() throws IOException {
		RPGClass knight = new RPGClass("Knight", "class");
		SkillAPI.registerClass(knight);
		File file = new File(QuestCreator.inst().getDataFolder(), "quests/skill_xp.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("name: Xp\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_SKILLAPI_XP_GAIN\n        class_name: Knight\n        amount: 150\n        goto: OBJECT b\n"
				+ "      b:\n        type: CONDITIONS\n        conditions: {x: {type: SKILLAPI_TOTALXP, skill_name: Knight, operation: AT_LEAST, value: 150}}\n        goto: QUEST_SUCCESS\n").getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(file);
		Model model = QuestCreator.inst().getModelManager().getModel("skill_xp");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = TestPlayers.join(server, "SkillLearner");
		PlayerData data = SkillAPI.getPlayerData(player);
		data.profess(knight);
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "skill_xp");

		data.getClass("class").giveExp(100, ExpSource.QUEST);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		// 160 in all, over a level-up: the object completes and so does the condition.
		data.getClass("class").giveExp(60, ExpSource.QUEST);
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		server.tick(120);
		assertNull(QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "skill_xp"));
	}

}
