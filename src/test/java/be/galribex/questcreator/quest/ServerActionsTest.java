package be.galribex.questcreator.quest;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.logged;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.saveAndReload;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;

import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Objects the quest timer runs every second: a timed player objective and server actions.
 */
public class ServerActionsTest {

	private static final StandinServer server = StandinServer.get();

	// Loads the objects as a quest of their own, starts it for a new player and checks that it has ended.
	private static void assertEnds(String id, String objects, String name) throws IOException {
		Model model = load(id, model(objects));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join(name);
		start(model, player);
		server.tick(120);
		assertNull(quest(player, id));
	}

	@Test
	public void waitObjectCountsSecondsOnlyAtItsLocation() throws IOException {
		// The wait is ten seconds at 500,64,500, and the player is first placed at 0,64,0, far
		// from it.
		Model model = load("srv_wait", model("      a:\n        type: PLAYER_WAIT\n        time: 10\n        location: world,500,64,500\n        goto: QUEST_SUCCESS\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("SrvWait");
		player.teleport(new Location(server.getWorld("world"), 0, 64, 0));
		// the quest timer starts a few seconds after the plug-in
		server.tick(120);
		Quest quest = start(model, player);
		server.tick(100);
		// After 100 ticks away from the place, the progress is still exactly 0, so seconds away
		// from the place are not counted.
		assertEquals(0, quest.getCurrentBranch("main").getObjectProgression("a").getCurrent(), 0);
		// Standing one block off the set point still counts as being at the place.
		player.teleport(new Location(server.getWorld("world"), 501, 64, 500));
		// about five of the ten seconds
		server.tick(100);
		double current = quest.getCurrentBranch("main").getObjectProgression("a").getCurrent();
		// The range 4 to 6 allows for where the timer's one-second beat falls relative to the 100
		// ticks.
		assertTrue(current >= 4 && current <= 6, String.valueOf(current));
		// 140 more ticks cover the remaining five or so seconds with room to spare, after which
		// the quest has succeeded.
		server.tick(140);
		assertNull(quest(player, "srv_wait"));
	}

	@Test
	public void actionListWaitsBetweenActions() throws IOException, InterruptedException {
		// {player} is replaced by the player's name, so the first message is expected as "First
		// SrvList".
		Model model = load("srv_list", model("      a:\n        type: SERVER_ACTION_LIST\n        actions: ['MESSAGE First {player}', 'WAIT 1', 'MESSAGE Second']\n        goto: QUEST_SUCCESS\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("SrvList");
		start(model, player);
		server.tick(120);
		assertTrue(player.getMessages().contains("First SrvList"), player.getMessages().toString());
		assertFalse(player.getMessages().contains("Second"));
		// the wait is in real time
		Thread.sleep(1100);
		// The sleep has passed the one-second WAIT, and these ticks let the timer send the second
		// message and finish the list.
		server.tick(40);
		assertTrue(player.getMessages().contains("Second"), player.getMessages().toString());
		assertNull(quest(player, "srv_list"));
	}

	@Test
	public void actionListSkipsAnActionWithoutParameters() throws IOException {
		// A bare 'WAIT' has no duration. It is skipped rather than holding the list, so "Done"
		// arrives within the same 120 ticks.
		Model model = load("srv_listbare", model("      a:\n        type: SERVER_ACTION_LIST\n        actions: ['WAIT', 'MESSAGE Done']\n        goto: QUEST_SUCCESS\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("SrvListBare");
		start(model, player);
		server.tick(120);
		assertTrue(player.getMessages().contains("Done"), player.getMessages().toString());
		assertNull(quest(player, "srv_listbare"));
	}

	@Test
	public void commandsRunAsServerThenPlayerIsTeleported() throws IOException {
		Model model = load("srv_cmd", model("      a:\n        type: SERVER_COMMANDS_PERFORM\n        commands: ['qc variable --player {player} --v srv_cmd --set done']\n        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_PLAYER_TELEPORT\n        location: world,100,70,-20\n        goto: QUEST_SUCCESS\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("SrvCmd");
		// The console's messages are cleared first, so the confirmation found below comes from
		// this quest's command.
		server.getConsoleSender().getMessages().clear();
		start(model, player);
		server.tick(120);
		// the player has no permission for /qc variable: the console ran it
		assertEquals("done", user(player).getVariable("srv_cmd"));
		assertTrue(server.getConsoleSender().getMessages().contains("QuestCreator >> Variable <srv_cmd> has been set to value <done> for <SrvCmd>."),
				server.getConsoleSender().getMessages().toString());
		Location location = player.getLocation();
		// The four values are compared as one string, so a failure shows the whole location at
		// once.
		assertEquals("world 100.0 70.0 -20.0", location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
		assertNull(quest(player, "srv_cmd"));
	}

	@Test
	public void randomPlayerPlaceInSoloQuestIsTheLeaders() throws IOException {
		// Both objects use this place: five blocks from a player chosen at random, which in a solo
		// quest can only be the leader. With the player at 700,64,0, the pig appears at x 700, z
		// 5, and the teleport then moves the player to z 5.
		String place = "        location: {player_relative_base: {distance: 5, random_player: true}}\n";
		Model model = load("srv_random", model("      a:\n        type: SERVER_MOB_SPAWN\n        mob: {type: PIG}\n" + place + "        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_PLAYER_TELEPORT\n" + place + "        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("SrvRandom");
		player.teleport(new Location(server.getWorld("world"), 700, 64, 0));
		start(model, player);
		server.tick(120);
		assertNull(quest(player, "srv_random"));
		assertEquals(5, player.getLocation().getZ(), 0.001);
		assertTrue(server.getWorld("world").getEntities().stream().anyMatch(e -> e.getType() == EntityType.PIG && e.getLocation().getX() == 700 && e.getLocation().getZ() == 5));
	}

	@Test
	public void actionObjectsWithoutTheirSettingsDoNotLoad() throws Exception {
		// logged collects the error lines written while the block runs. Each line ends with the
		// branch and object, followed by the cause.
		List<String> errors = logged(() -> {
			// MESSAGE is valid, but SHOUT is not a known action type, which is enough to fail the
			// whole model.
			assertFalse(load("srv_badlist", model("      a:\n        type: SERVER_ACTION_LIST\n        actions: ['MESSAGE Hi', 'SHOUT Hi']\n")).isLoadedSuccessfully());
			// Setting execution_type alone does not satisfy the object; commands are still
			// required.
			assertFalse(load("srv_nocmd", model("      a:\n        type: SERVER_COMMANDS_PERFORM\n        execution_type: AS_SERVER\n")).isLoadedSuccessfully());
			assertFalse(load("srv_noloc", model("      a:\n        type: SERVER_PLAYER_TELEPORT\n")).isLoadedSuccessfully());
		});
		assertTrue(errors.stream().anyMatch(e -> e.endsWith("(branch main, object 'a') unknown action type 'SHOUT'")), errors.toString());
		assertTrue(errors.stream().anyMatch(e -> e.endsWith("(branch main, object 'a') missing setting 'commands'")), errors.toString());
		assertTrue(errors.stream().anyMatch(e -> e.endsWith("(branch main, object 'a') missing setting 'location'")), errors.toString());
	}

	@Test
	public void commandsRunAsThePlayer() throws IOException {
		// With AS_PLAYER, the command's reply goes to the player, unlike the console run in the
		// earlier test.
		Model model = load("srv_ascmd", model("      a:\n        type: SERVER_COMMANDS_PERFORM\n        execution_type: AS_PLAYER\n        commands: ['qc stats']\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("SrvAsCmd");
		start(model, player);
		server.tick(120);
		assertTrue(player.getMessages().contains("QuestCreator >> Statistics (SrvAsCmd) :"), player.getMessages().toString());
	}

	@Test
	public void xpSetAndTakeCountExperiencePoints() throws IOException {
		Model model = load("srv_xp", model("      a:\n        type: SERVER_XP_CHANGE\n        operation: SET\n        amount: 10\n        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_XP_CHANGE\n        operation: TAKE\n        amount: 5\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("SrvXp");
		// Starting at level 4 shows that SET replaces the existing experience instead of adding to
		// it.
		player.setLevel(4);
		start(model, player);
		server.tick(120);
		// 10 points set, 5 taken: 5 of the 7 points of level 0
		assertEquals(0, player.getLevel());
		assertEquals(5 / 7f, player.getExp(), 0.01);
	}

	@Test
	public void branchActionWithoutBranchIsPassedOver() throws IOException {
		// 'STOP' names no branch and is passed over. 'STOP main' then stops the only branch, so
		// the quest is gone even though object a has no goto.
		assertEnds("srv_branchbare", "      a:\n        type: SERVER_BRANCHES_ACTIONS\n        actions: ['STOP', 'STOP main']\n", "SrvBranchBare");
	}

	@Test
	public void actionListMessagesKeepTheirOwnQuestsPlaceholders() throws IOException {
		Model model = load("srv_listboth", model("      a:\n        type: SERVER_ACTION_LIST\n        actions: ['MESSAGE For {player}']\n        goto: QUEST_SUCCESS\n"));
		// Both players run the same model at once. Bob must get his own name even though Alice's
		// quest started later.
		StandinPlayer bob = join("SrvListBob");
		start(model, bob);
		start(model, join("SrvListAlice"));
		server.tick(120);
		assertTrue(bob.getMessages().contains("For SrvListBob"), bob.getMessages().toString());
	}

	@Test
	public void fireworkWithoutAPlaceStillCompletes() throws IOException {
		// The region "nowhere" gives no place to spawn at, yet the object still moves on to
		// QUEST_SUCCESS.
		assertEnds("srv_firework", "      a:\n        type: SERVER_FIREWORK_SPAWN\n        location: {world: world, worldguard_region: nowhere}\n        goto: QUEST_SUCCESS\n", "SrvFirework");
	}

	@Test
	public void mobWithoutTypeSpawnsNothingAndCompletes() throws IOException {
		// With no mob type, nothing is spawned, and the object still completes.
		assertEnds("srv_notype", "      a:\n        type: SERVER_MOB_SPAWN\n        location: world,30,64,30\n        only_damageable_by_quest_players: true\n        goto: QUEST_SUCCESS\n", "SrvNoType");
	}

	@Test
	public void savedActionbarSendsItsText() throws IOException {
		// saveAndReload writes the model and loads it back, so the test checks that the actionbar
		// text survives the round trip.
		Model model = saveAndReload(load("srv_bar", model("      a:\n        type: SERVER_ACTIONBAR_SEND\n        actionbar: Look up\n        goto: QUEST_SUCCESS\n")));
		StandinPlayer player = join("SrvBar");
		start(model, player);
		server.tick(120);
		assertEquals("Look up", player.getActionBar());
	}

	@Test
	public void givenItemsThatDoNotFitAreDropped() throws IOException {
		Model model = load("srv_give", model("      a:\n        type: SERVER_ITEMS_GIVE\n        items: {d: {type: DIAMOND, amount: 100}}\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("SrvGive");
		player.teleport(new Location(server.getWorld("world"), 900, 64, 0));
		// one free slot only: 64 diamonds fit, the other 36 fall at the player's feet
		player.getInventory().setItem(0, null);
		for (int slot = 1; slot < 36; slot++) {
			player.getInventory().setItem(slot, new ItemStack(Material.STONE));
		}
		start(model, player);
		server.tick(120);
		assertEquals(64, player.getInventory().getItem(0).getAmount());
		// The leftover 36 diamonds are looked for as one Item entity at x 900, where the player
		// stands.
		assertTrue(server.getWorld("world").getEntities().stream().anyMatch(e -> e instanceof Item && e.getLocation().getX() == 900
				&& ((Item) e).getItemStack().getType() == Material.DIAMOND && ((Item) e).getItemStack().getAmount() == 36));
	}

}
