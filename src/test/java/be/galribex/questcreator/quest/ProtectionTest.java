/*
 * Checks that quest items set against abandonment can't be dropped and that quest mobs can be hurt
 * only by the quest's players. Each test builds a two-object quest: the first object acts on the
 * server and the second waits for a cobblestone break that never happens, so the quest stays
 * active. Drop and damage events are then fired through the plugin manager, and the test checks
 * their cancel flag and the messages the player received. Stopping the quest at the end shows when
 * protection ends and leaves no running quest on the shared server.
 */
package be.galribex.questcreator.quest;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.quest;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Quest items that can't be abandoned and quest mobs only the quest's players can hurt.
 */
public class ProtectionTest {

	private static final StandinServer server = StandinServer.get();

	// The server object a, then an object that keeps the quest running.
	private static String model(String object) {
		// The object text must already be indented by eight spaces to sit under "a:" in the YAML.
		// Object b has no goto, so the quest rests there until it is stopped.
		return TestServer.model("      a:\n" + object + "        goto: OBJECT b\n      b:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: COBBLESTONE, amount: 1}\n");
	}

	// Starts the model and runs its server object.
	private static Quest start(Model model, StandinPlayer player) {
		// After the quest starts, 120 ticks let the timer run object a, so the returned quest is
		// already waiting at b. The result comes from quest(), so it would be null had the quest
		// ended.
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.PLUGIN, player, null);
		server.tick(120);
		return quest(player, model.getId());
	}

	private static PlayerDropItemEvent drop(StandinPlayer player, ItemStack item) {
		// The Item entity is spawned from the given stack at the player's location in "world".
		// callEvent runs the listeners before it returns, so the cancel flag can be read straight
		// away.
		PlayerDropItemEvent event = new PlayerDropItemEvent(player, server.getWorld("world").dropItem(player.getLocation(), item));
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private static EntityDamageByEntityEvent hit(StandinPlayer damager, Entity mob) {
		// The player is the damager, so the listener can test whether that player belongs to the
		// mob's quest.
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, mob);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	public void questItemCannotBeDropped() throws IOException {
		Model model = load("prot_item", model("        type: SERVER_ITEMS_GIVE\n        prevent_abandonment: true\n        items: {map: {type: PAPER, amount: 1}}\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("ProtItem");
		Quest quest = start(model, player);
		// Being at "b" proves that object a ran and gave the paper.
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// The list is cleared so that index 0 is the refusal sent for this drop.
		player.getMessages().clear();
		// The dropped stack is a new PAPER stack rather than the one the quest gave, and it is
		// still refused.
		assertTrue(drop(player, new ItemStack(Material.PAPER)).isCancelled());
		assertEquals("QuestCreator >> You can't abandon this quest item.", player.getMessages().get(0));
		// other items, and the quest item once the quest is over, drop freely
		assertFalse(drop(player, new ItemStack(Material.DIRT)).isCancelled());
		// Once the quest is stopped, the same kind of stack drops freely, so the protection lasts
		// only while the quest is active.
		quest.stop(StopCause.PLUGIN, false, false, false);
		assertFalse(drop(player, new ItemStack(Material.PAPER)).isCancelled());
	}

	@Test
	public void givenItemWithoutPreventionCanBeDropped() throws IOException {
		Model model = load("prot_free", model("        type: SERVER_ITEMS_GIVE\n        items: {map: {type: PAPER, amount: 1}}\n"));
		StandinPlayer player = join("ProtFree");
		Quest quest = start(model, player);
		// Without prevent_abandonment, the same paper from the same kind of object is not held
		// back.
		assertFalse(drop(player, new ItemStack(Material.PAPER)).isCancelled());
		quest.stop(StopCause.PLUGIN, false, false, false);
	}

	@Test
	public void questMobIsHurtOnlyByQuestPlayers() throws IOException {
		Model model = load("prot_mob", model("        type: SERVER_MOB_SPAWN\n        mob: {type: ZOMBIE}\n        location: world,30,64,30\n"
				+ "        only_damageable_by_quest_players: true\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer member = join("ProtMember");
		StandinPlayer outsider = join("ProtOutsider");
		// Earlier tests may have left entities in the world, so a snapshot taken before the start
		// lets removeAll isolate the one mob this quest spawned.
		List<Entity> before = new ArrayList<>(server.getWorld("world").getEntities());
		Quest quest = start(model, member);
		List<Entity> spawned = new ArrayList<>(server.getWorld("world").getEntities());
		spawned.removeAll(before);
		assertEquals(1, spawned.size());
		Entity zombie = spawned.get(0);
		assertEquals(EntityType.ZOMBIE, zombie.getType());

		// The quest's own player may hit the mob. The outsider's hit is cancelled and answered
		// with a message, checked at index 0 after the list is cleared.
		assertFalse(hit(member, zombie).isCancelled());
		outsider.getMessages().clear();
		assertTrue(hit(outsider, zombie).isCancelled());
		assertEquals("QuestCreator >> You can't damage this quest mob.", outsider.getMessages().get(0));
		// Stopping the quest means no quest built on this zombie stays active for later tests on
		// the shared server.
		quest.stop(StopCause.PLUGIN, false, false, false);
	}

}
