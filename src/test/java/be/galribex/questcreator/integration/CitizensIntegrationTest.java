/*
 * Checks quest features of the Citizens integration: an NPC activator starts a quest on a right
 * click, PLAYER_NPC_INTERACT counts right clicks on its own NPC, and SERVER_NPC_MOVE walks an NPC.
 * Each test creates NPCs through the Citizens registry, loads a quest naming them by id, fires
 * Citizens click events through the plug-in manager or advances server ticks, then reads the
 * quest's current object and the NPC's stored location. The first test also loads a category by
 * hand and registers it with the model manager, removing it at the end.
 */
package be.galribex.questcreator.integration;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.category.Category;

import java.io.File;
import java.io.IOException;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * A right click on an NPC starts the quest of its NPC activator; later clicks on it progress
 * PLAYER_NPC_INTERACT, clicks of the wrong kind or on another NPC do nothing. SERVER_NPC_MOVE then
 * walks the NPC; WALK_TO_WAIT_COMPLETION completes on its arrival, with one goal for the walk.
 */
public class CitizensIntegrationTest {

	private static final StandinServer server = StandinServer.get();

	@Test
	public void npcClickStartsThenProgressesQuest() throws IOException {
		NPC guide = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, "Guide");
		// Other is never spawned; it serves only as the wrong NPC to click.
		NPC other = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, "Other");
		guide.spawn(new Location(server.getWorld("world"), 10, 64, 10));
		// Object a needs two interactions with the guide, then b walks the guide four blocks along
		// x, from 10 to 14, and succeeds the quest.
		load("npc_talk", "name: Talk\ndescription: [test]\nbranches:\n  main:\n    mandatory: true\n    starts_at: a\n    objects:\n"
				+ "      a:\n        type: PLAYER_NPC_INTERACT\n        npc: " + guide.getId() + "\n        amount: 2\n        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_NPC_MOVE\n        npc: " + guide.getId() + "\n        operation: WALK_TO\n        location: 'world,14,64,10'\n        goto: QUEST_SUCCESS\n");
		File categories = write("npc_categories.yml", "categories:\n  npc_talk:\n    max_concurrent: 100\n    execution_order: false\n    previous_quest_required: false\n"
				+ "    quest_list: [npc_talk]\n    gui_name: Talk\n    gui_right_click_start: true\n"
				+ "    activator: {type: NPC, id: " + guide.getId() + ", start_click_type: RIGHT_CLICK}\n");
		Category category = new Category("npc_talk");
		// The category is loaded from its own file rather than categories.yml, then put into the
		// model manager's map so the activator is used.
		category.load(new YMLConfiguration(QuestCreator.inst(), categories, null, false, true), "categories.npc_talk");
		// A null load error means the configuration was accepted.
		assertNull(category.getLoadResult().getError());
		QuestCreator.inst().getModelManager().getCategories().put("npc_talk", category);
		StandinPlayer player = join("NpcTalker");

		Bukkit.getPluginManager().callEvent(new NPCLeftClickEvent(guide, player));
		// A left click does not match start_click_type, so no quest starts.
		assertNull(quest(player, "npc_talk"));
		Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(guide, player));
		Quest quest = quest(player, "npc_talk");
		assertNotNull(quest);
		// The quest begins at object a.
		assertEquals("a", quest.getCurrentBranch("main").getCurrentObjectId());

		// A click on another NPC does not count for object a.
		Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(other, player));
		Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(guide, player));
		assertNotNull(quest(player, "npc_talk"));
		Bukkit.getPluginManager().callEvent(new NPCRightClickEvent(guide, player));
		// After two more right clicks on the guide, a's amount of 2 is reached and b becomes
		// current.
		assertEquals("b", quest.getCurrentBranch("main").getCurrentObjectId());
		// The guide reaches x 14 within these ticks, and the WALK_TO move ends the quest with
		// QUEST_SUCCESS.
		server.tick(200);
		assertEquals(14d, guide.getStoredLocation().getX());
		assertNull(quest(player, "npc_talk"));
		// Removed so the activator cannot start quests in later tests.
		QuestCreator.inst().getModelManager().getCategories().remove("npc_talk");
	}

	@Test
	public void walkToWaitCompletionWalksWithOneGoalAndCompletesOnArrival() throws IOException {
		NPC walker = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, "Walker");
		walker.spawn(new Location(server.getWorld("world"), 0, 64, 50));
		// The NPC has to walk 40 blocks along x, from 0 to 40, before the object completes.
		Model model = load("npc_walk", model("      a:\n        type: SERVER_NPC_MOVE\n        npc: " + walker.getId()
				+ "\n        operation: WALK_TO_WAIT_COMPLETION\n        location: 'world,40,64,50'\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("NpcWatcher");
		start(model, player);

		// 40 blocks take 10 seconds (timer tasks start 100 ticks after the enable): mid-walk, one goal and the quest waits
		server.tick(160);
		// One goal drives the whole walk.
		assertEquals(1, QuestCreator.inst().getIntegrationCitizens().getNpc(walker.getId()).getGoals().size());
		assertNotNull(quest(player, "npc_walk"));
		// 360 ticks in all, past the end of the walk, so the NPC stands at x 40 and the quest has
		// completed on arrival.
		server.tick(200);
		assertEquals(40d, walker.getStoredLocation().getX());
		assertNull(quest(player, "npc_walk"));
	}

}
