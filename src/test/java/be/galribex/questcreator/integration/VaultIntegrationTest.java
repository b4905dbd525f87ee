/*
 * Runs quests that pay and take money and reads the balance through the core library's Vault
 * integration. The first test pays 30, lets a MONEY condition wait for 50, and then tops up the
 * balance. The second starts from 30, has a success object take 100, and captures the warnings
 * logged during the run.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.logged;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.PyrCore;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Money through the core library's Vault hook: SERVER_MONEY_CHANGE pays, the MONEY condition waits
 * for the balance and takes it.
 */
public class VaultIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void moneyChangePaysAndMoneyConditionWaitsThenTakes() throws IOException {
		Model model = load("vault_pay", "name: Pay\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: SERVER_MONEY_CHANGE\n        operation: ADD\n        amount: 30\n        goto: OBJECT b\n"
				+ "      b:\n        type: CONDITIONS\n        conditions: {m: {type: MONEY, amount: 50, take_after_completion: true}}\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("VaultPayer");
		Quest quest = start(model, player);
		assertNotNull(quest);

		// Object a pays 30 during the ticks; the assert of exactly 30 means the player starts at
		// 0.
		server.tick(120);
		assertEquals(30d, PyrCore.inst().getVaultIntegration().get(player));
		// 30 is not enough: the condition keeps the quest waiting.
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// Twenty-five more makes 55, which is at least 50, so the next ticks pass the condition.
		PyrCore.inst().getVaultIntegration().add(player, 25);
		server.tick(120);
		assertNull(quest(player, "vault_pay"));
		// take_after_completion removes the 50 that was checked, so 55 - 50 leaves 5.
		assertEquals(5d, PyrCore.inst().getVaultIntegration().get(player));
	}

	@Test
	public void takeBeyondTheBalanceInASuccessObjectTakesTheBalance() throws Exception {
		Model model = load("vault_take", "name: Take\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: NO_ACTION\n        goto: QUEST_SUCCESS\n"
				+ "success_objects:\n  t:\n    type: SERVER_MONEY_CHANGE\n    operation: TAKE\n    amount: 100\n");
		StandinPlayer player = join("VaultTaker");
		PyrCore.inst().getVaultIntegration().add(player, 30);
		// logged runs the block and returns the warnings written during it. Both the start and the
		// ticks go inside so that the success object's warning is captured.
		List<String> warnings = logged(() -> {
			start(model, player);
			server.tick(120);
		});
		// A TAKE of 100 on a balance of 30 takes the 30 and stops at 0, not below it.
		assertEquals(0d, PyrCore.inst().getVaultIntegration().get(player));
		// Success objects are reported with branch null, and the whole warning list becomes the
		// failure message.
		assertTrue(warnings.contains("[QuestCreator] Player VaultTaker hasn't enough money so only took 30 for object t of branch null in quest vault_take (leader VaultTaker)"), warnings.toString());
	}

}
