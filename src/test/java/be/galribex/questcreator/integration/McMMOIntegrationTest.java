/*
 * Runs one quest in three steps. The first object gives 50 mining xp, the second waits for 100
 * more mining xp to be gained, and the third checks the total through MCMMO_XP. Experience is read
 * and added through the mcMMO ExperienceAPI, by skill name in lower case.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;

import com.gmail.nossr50.api.ExperienceAPI;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * SERVER_MCMMO_XP_CHANGE gives experience; gains in that skill (not in another) then progress
 * PLAYER_MCMMO_XP_GAIN, and MCMMO_XP checks the experience reached.
 */
public class McMMOIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void xpGainProgressesThenXpConditionPasses() throws IOException {
		Model model = load("mcmmo_mine", "name: Mine\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: SERVER_MCMMO_XP_CHANGE\n        skill: MINING\n        operation: ADD\n        amount: 50\n        goto: OBJECT b\n"
				+ "      b:\n        type: PLAYER_MCMMO_XP_GAIN\n        skill: MINING\n        amount: 100\n        goto: OBJECT c\n"
				+ "      c:\n        type: CONDITIONS\n        conditions: {x: {type: MCMMO_XP, skill_name: mining, operation: AT_LEAST, value: 150}}\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("McMMOMiner");
		Quest quest = start(model, player);
		assertNotNull(quest);

		server.tick(120);
		// Object a has run during the ticks: 50 mining xp were given, and the branch now waits on
		// b.
		assertEquals(50, ExperienceAPI.getXP(player, "mining"));
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// Of the 500 herbalism xp and the 60 mining xp, only the 60 count, so b holds 60 of its
		// 100 and stays current.
		ExperienceAPI.addRawXP(player, "herbalism", 500);
		ExperienceAPI.addRawXP(player, "mining", 60);
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// Forty more makes 100 and completes b. The ticks then let object c check the total of 50
		// + 60 + 40 = 150, which meets AT_LEAST 150.
		ExperienceAPI.addRawXP(player, "mining", 40);
		server.tick(60);
		assertNull(quest(player, "mcmmo_mine"));
	}

}
