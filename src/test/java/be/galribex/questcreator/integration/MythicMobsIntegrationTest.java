/*
 * Registers mythic mob types with the MythicMobs mob manager, starts PLAYER_MYTHICMOBS_KILL
 * quests, and kills mobs through a helper. The helper spawns a mob of the given type, sets the
 * player as its killer and reports its death. Progress is asserted right after each kill with no
 * tick, so the counting happens during the event calls. One test matches by mob id with an amount
 * of 2, and the other matches by faction.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.api.exceptions.InvalidMobTypeException;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.io.IOException;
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
 * type does not, and an unknown type can't be spawned. Matching by faction skips a mob without one.
 */
public class MythicMobsIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	// Spawns a mob of that type and has the player kill it.
	private static void kill(String mobType, StandinPlayer player) throws InvalidMobTypeException {
		// spawnMythicMob throws InvalidMobTypeException for a type that isn't registered, before
		// any killer is set. The cast expects the server's entities to be StandinLivingEntity.
		StandinLivingEntity mob = (StandinLivingEntity) MythicMobs.inst().getAPIHelper().spawnMythicMob(mobType, new Location(server.getWorld("world"), 5, 64, 5));
		mob.setKiller(player);
		mob.damage(20);
		// The death event is fired directly, with an empty drop list, so listeners see the kill by
		// the player set above.
		Bukkit.getPluginManager().callEvent(new EntityDeathEvent(mob, new ArrayList<ItemStack>()));
	}

	@Test
	public void killOfTheMobTypeProgresses() throws IOException, InvalidMobTypeException {
		MythicMobs.inst().getMobManager().registerMob(new MythicMob("SkeletonKing", EntityType.SKELETON, "undead"));
		// ZombieKnight shares the faction undead with SkeletonKing but has another id, so its kill
		// must not count toward an object that matches by id.
		MythicMobs.inst().getMobManager().registerMob(new MythicMob("ZombieKnight", EntityType.ZOMBIE, "undead"));
		Model model = load("mm_king", "name: King\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_MYTHICMOBS_KILL\n        mob_id: SkeletonKing\n        amount: 2\n        goto: QUEST_SUCCESS\n");
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("KingSlayer");
		Quest quest = start(model, player);
		assertNotNull(quest);

		assertThrows(InvalidMobTypeException.class, () -> kill("Nobody", player));
		kill("ZombieKnight", player);
		kill("SkeletonKing", player);
		// This is one SkeletonKing of the two needed, so the branch is still on a.
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());
		// The second SkeletonKing makes 2 of 2 and completes the quest.
		kill("SkeletonKing", player);
		assertNull(quest(player, "mm_king"));
	}

	@Test
	public void factionMatchingIgnoresAKillOfAMobWithoutFaction() throws IOException, InvalidMobTypeException {
		// The faction is null, so this mob has no faction to match.
		MythicMob grunt = new MythicMob("Grunt", EntityType.ZOMBIE, null);
		MythicMobs.inst().getMobManager().registerMob(grunt);
		MythicMobs.inst().getMobManager().registerMob(new MythicMob("Lich", EntityType.SKELETON, "cursed"));
		Model model = load("mm_cursed", "name: Cursed\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_MYTHICMOBS_KILL\n        mob_id: cursed\n        mob_id_method: BY_FACTION\n        goto: QUEST_SUCCESS\n");
		StandinPlayer player = join("CurseBreaker");
		assertNotNull(start(model, player));

		// The quest manager is asked directly about a death of Grunt. The ActiveMob is built with
		// null as its second argument and with no spawned entity, and the check must return false.
		assertFalse(QuestCreator.inst().getQuestManager().check(new MythicMobDeathEvent(new ActiveMob(grunt, null), player)));
		kill("Lich", player);
		// Object a sets no amount, and one kill of the cursed Lich completes the quest.
		assertNull(quest(player, "mm_cursed"));
	}

}
