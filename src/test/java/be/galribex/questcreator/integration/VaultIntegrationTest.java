package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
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

		server.tick(120);
		assertEquals(30d, PyrCore.inst().getVaultIntegration().get(player));
		// 30 is not enough: the condition keeps the quest waiting.
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		PyrCore.inst().getVaultIntegration().add(player, 25);
		server.tick(120);
		assertNull(quest(player, "vault_pay"));
		assertEquals(5d, PyrCore.inst().getVaultIntegration().get(player));
	}

}
