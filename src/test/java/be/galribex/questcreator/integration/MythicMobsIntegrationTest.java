package be.galribex.questcreator.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.exceptions.InvalidMobTypeException;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandinLivingEntity;
import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Killing a mythic mob of the object's type progresses PLAYER_MYTHICMOBS_KILL; a mob of another
 * type does not, and an unknown type can't be spawned.
 */
public class MythicMobsIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	// Spawns a mob of that type and has the player kill it.
	private static void kill(String mobType, StandinPlayer player) throws InvalidMobTypeException {
		StandinLivingEntity mob = (StandinLivingEntity) MythicMobs.inst().getAPIHelper().spawnMythicMob(mobType, new Location(server.getWorld("world"), 5, 64, 5));
		mob.setKiller(player);
		mob.damage(20);
		Bukkit.getPluginManager().callEvent(new EntityDeathEvent(mob, new ArrayList<ItemStack>()));
	}

	@Test
	public void killOfTheMobTypeProgresses() throws IOException, InvalidMobTypeException {
		MythicMobs.inst().getMobManager().registerMob(new MythicMob("SkeletonKing", EntityType.SKELETON, "undead"));
		MythicMobs.inst().getMobManager().registerMob(new MythicMob("ZombieKnight", EntityType.ZOMBIE, "undead"));
		File file = new File(QuestCreator.inst().getDataFolder(), "quests/mm_king.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("name: King\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_MYTHICMOBS_KILL\n        mob_id: SkeletonKing\n        amount: 2\n        goto: QUEST_SUCCESS\n").getBytes(StandardCharsets.UTF_8));
		QuestCreator.inst().getModelManager().loadModels(file);
		Model model = QuestCreator.inst().getModelManager().getModel("mm_king");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = TestPlayers.join(server, "KingSlayer");
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		Quest quest = QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "mm_king");
		assertNotNull(quest);

		assertThrows(InvalidMobTypeException.class, () -> kill("Nobody", player));
		kill("ZombieKnight", player);
		kill("SkeletonKing", player);
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		kill("SkeletonKing", player);
		assertNull(QuestCreator.inst().getData().getQuests().getElement(new PCUser(player), "mm_king"));
	}

}
