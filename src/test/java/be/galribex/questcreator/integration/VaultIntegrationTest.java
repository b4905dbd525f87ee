package be.galribex.questcreator.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
		File file = new File(QuestCreator.inst().getDataFolder(), "quests/vault_pay.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("name: Pay\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: SERVER_MONEY_CHANGE\n        operation: ADD\n        amount: 30\n        goto: OBJECT b\n"
				+ "      b:\n        type: CONDITIONS\n        conditions: {m: {type: MONEY, amount: 50, take_after_completion: true}}\n        goto: QUEST_SUCCESS\n").getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(file);
		Model model = QuestCreator.inst().getModelManager().getModel("vault_pay");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = TestPlayers.join(server, "VaultPayer");
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "vault_pay");
		assertNotNull(quest);

		server.tick(120);
		assertEquals(30d, PyrCore.inst().getVaultIntegration().get(player));
		// 30 is not enough: the condition keeps the quest waiting.
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		PyrCore.inst().getVaultIntegration().add(player, 25);
		server.tick(120);
		assertNull(QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "vault_pay"));
		assertEquals(5d, PyrCore.inst().getVaultIntegration().get(player));
	}

}
