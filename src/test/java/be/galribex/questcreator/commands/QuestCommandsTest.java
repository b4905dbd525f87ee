/*
 * Runs the /qc and /quest commands through the server as players and the console would, and checks
 * the chat lines sent back and the quest state that follows. TestServer's static helpers join
 * players, run player commands and look up quests and users. The local console helper clears the
 * console's messages, runs one line and copies what arrived. addHistory writes a finished-quest
 * entry straight into a user's data, so reset and stats have something to act on. Many tests run
 * an action first as a plain player, expecting the permission denial, and then from the console,
 * where it succeeds. Each test joins players under names of its own.
 */
package be.galribex.questcreator.commands;

import static be.galribex.questcreator.TestServer.as;
import static be.galribex.questcreator.TestServer.breakBlock;
import static be.galribex.questcreator.TestServer.joinFresh;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;
import be.galribex.questcreator.util.QuestHistoryElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The /questcreator commands as players and the console type them, each with a wrong input
 * answered by its message.
 */
public class QuestCommandsTest {

	private static final StandinServer server = StandinServer.get();

	/**
	 * The denial a player receives when a command or option needs a permission it lacks; many
	 * tests compare the first answer line against it.
	 */
	private static final String NO_PERMISSION = "QuestCreator >> You don't have the permission to do this.";

	// What the console receives while the line runs.
	private static List<String> console(String line) {
		// Cleared first so that the copy holds only this command's answer. The copy is returned so
		// that later clears do not empty what the caller is reading.
		server.getConsoleSender().getMessages().clear();
		server.console(line);
		return new ArrayList<String>(server.getConsoleSender().getMessages());
	}

	/**
	 * Adds one history entry with a random id, the current time in each of its three time fields,
	 * start cause COMMAND and stop cause END_SUCCESS. Each call therefore counts once more as a
	 * completed run of that model for the user.
	 */
	private static void addHistory(StandinPlayer player, String modelId) {
		// the user's last save is written from another thread
		server.awaitAsync();
		long now = System.currentTimeMillis();
		user(player).addQuestHistory(new QuestHistoryElement(UUID.randomUUID(), modelId,
				new ArrayList<>(), now, now, now, StartCause.COMMAND, StopCause.END_SUCCESS));
	}

	@Test
	public void startRunsTheStartChecks() {
		StandinPlayer player = joinFresh("CmdStarter");
		as(player, "/qc start --quest first_steps");
		assertNotNull(quest(player, "first_steps"));
		// the per-player limit (1) and the same quest again
		assertEquals("QuestCreator >> You're already following this quest.", as(player, "/quest start --quest first_steps").get(0));
		// unknown quest, others without the permission
		assertEquals("QuestCreator >> Parameter --quest [nowhere] should be an existing quest model.", as(player, "/qc start --quest nowhere").get(0));
		// The --player option is refused to this player even though the quest exists.
		assertEquals(NO_PERMISSION, as(player, "/qc start --quest first_steps --player CmdStarted").get(0));
		// the console starts it for another
		StandinPlayer other = joinFresh("CmdStarted");
		// Console lines have no leading slash, unlike the player lines sent through as.
		console("qc start --quest first_steps --player CmdStarted");
		assertNotNull(quest(other, "first_steps"));
		// Started by the console on another player's behalf, so the quest records COMMAND_ADMIN
		// rather than COMMAND.
		assertEquals(StartCause.COMMAND_ADMIN, quest(other, "first_steps").getStartCause());
	}

	@Test
	public void coopQuestIsInvitedToThenStartedByItsLeader() throws IOException {
		// min_players 2 and max_players 3, with one jump object that goes to QUEST_SUCCESS. The
		// quest cannot start while the leader is alone in the group.
		Model model = load("cmd_coop", "name: Coop\ndescription: [coop]\nmin_players: 2\nmax_players: 3\nbranches:\n  main:\n    mandatory: true\n"
				+ "    starts_at: a\n    objects:\n      a:\n        type: PLAYER_JUMP\n        goto: QUEST_SUCCESS\n");
		StandinPlayer leader = joinFresh("CmdLeader");
		StandinPlayer mate = joinFresh("CmdMate");
		// Before any awaiting coop quest exists, invite and start both give the same answer.
		assertEquals("QuestCreator >> You didn't start any coop quest.", as(leader, "/qc invite --player CmdMate").get(0));
		assertEquals("QuestCreator >> You didn't start any coop quest.", as(leader, "/qc start").get(0));

		// Puts the leader into an awaiting coop quest directly through the quest manager, without
		// going through a command.
		QuestCreator.inst().getQuestManager().startAwaitingQuest(model, StartCause.COMMAND, leader, null);
		// One player in the group is below min_players 2, so start is refused with the quest's own
		// prefix.
		assertEquals("Quest Coop >> There aren't enough players.", as(leader, "/qc start").get(0));
		assertEquals("Quest Coop >> Player CmdGhost is offline, so couldn't add him to the current coop quest.", as(leader, "/qc invite --player CmdGhost").get(0));
		assertEquals("Quest Coop >> A join request has been sent.", as(leader, "/qc invite --player CmdMate").get(0));
		// the accept runs by "clicking" the request
		String accept = "/questcreator system --a coopAccept --p CmdMate --l CmdLeader";
		// The request is the mate's newest message. The bracketed part is the command that
		// clicking it runs, and the next line runs that command directly.
		assertEquals("Quest Coop >> Click here to accept ! [" + accept + "]", mate.getMessages().get(mate.getMessages().size() - 1));
		as(mate, accept);
		assertTrue(QuestCreator.inst().getQuestManager().getAwaitingQuestWhereLeader(leader).isPlayer(mate));
		assertEquals("Quest Coop >> This player is already in your coop quest.", as(leader, "/qc invite --player CmdMate").get(0));

		// A member other than the leader cannot start the group.
		assertEquals("Quest Coop >> Only the quest leader can start it.", as(mate, "/qc start").get(0));
		as(leader, "/qc start");
		assertNotNull(quest(leader, "cmd_coop"));
		assertNotNull(quest(mate, "cmd_coop"));
		// Once the quest starts, no awaiting group is left for that leader, so the lookup returns
		// null.
		assertNull(QuestCreator.inst().getQuestManager().getAwaitingQuestWhereLeader(leader));
	}

	@Test
	public void resetRemovesQuestHistory() {
		StandinPlayer player = joinFresh("CmdResetter");
		QCUser user = user(player);
		assertEquals(NO_PERMISSION, as(player, "/qc reset --quest first_steps").get(0));
		// With no history for that model, the console gets this message instead of a reset.
		assertEquals("QuestCreator >> CmdResetter hasn't completed any quest.", console("qc reset --quest first_steps --player CmdResetter").get(0));

		addHistory(player, "first_steps");
		assertEquals("QuestCreator >> You reinitialized quest history First steps for CmdResetter.", console("qc reset --quest first_steps --player CmdResetter").get(0));
		assertEquals("QuestCreator >> CONSOLE reinitialized your quest history for First steps.", player.getMessages().get(player.getMessages().size() - 1));
		// The single entry added just before is gone.
		assertEquals(0, user.getQuestHistorySize("first_steps"));

		addHistory(player, "first_steps");
		addHistory(player, "old_quest");
		// --all clears every model's entries, here first_steps and old_quest, with a message that
		// names no quest.
		assertEquals("QuestCreator >> You reinitialized quest history for CmdResetter.", console("qc reset --all --player CmdResetter").get(0));
		assertTrue(user.getQuestHistory().isEmpty());

		// a player sender without --quest picks it in a menu
		addHistory(player, "first_steps");
		// As op the player may run reset without --quest, which opens a chooser inventory titled
		// with the player's name.
		player.setOp(true);
		as(player, "/qc reset");
		assertEquals("Select a quest to reset for CmdResetter", player.getOpenInventory().getTopInventory().getTitle());
		// After --all emptied the history, first_steps is the only entry, and a left click on slot
		// 0 resets it.
		server.click("CmdResetter", 0, ClickType.LEFT);
		assertEquals(0, user.getQuestHistorySize("first_steps"));
		assertEquals("QuestCreator >> You reinitialized quest history First steps for CmdResetter.", player.getMessages().get(player.getMessages().size() - 1));
	}

	@Test
	public void skipobjectCompletesTheCurrentObject() {
		StandinPlayer player = joinFresh("CmdSkipper");
		// Skipping needs the quest to be active for that player; here it has not been started yet.
		assertEquals("QuestCreator >> CmdSkipper isn't following quest First steps.", console("qc skipobject --quest first_steps --player CmdSkipper").get(0));
		as(player, "/qc start --quest first_steps");
		assertEquals(NO_PERMISSION, as(player, "/qc skipobject --quest first_steps").get(0));
		assertEquals("QuestCreator >> You skipped active objects of quest First steps for CmdSkipper.", console("qc skipobject --quest first_steps --player CmdSkipper").get(0));
		// After the skip, the main branch stands on reward.
		assertEquals("reward", quest(player, "first_steps").getCurrentBranch("main").getCurrentObjectId());
		// An unknown player name is answered without the QuestCreator prefix.
		assertEquals("Player CmdNobody couldn't be found.", console("qc skipobject --quest first_steps --player CmdNobody").get(0));
	}

	@Test
	public void restartatobjectMovesToTheGivenObject() {
		StandinPlayer player = joinFresh("CmdRestarter");
		as(player, "/qc start --quest first_steps");
		Quest quest = quest(player, "first_steps");
		// Without --branch, the object reward is still found in the main branch.
		assertEquals("QuestCreator >> You restarted quest First steps to object reward for CmdRestarter.",
				console("qc restartatobject --quest first_steps --object reward --player CmdRestarter").get(0));
		assertEquals("reward", quest.getCurrentBranch("main").getCurrentObjectId());
		console("qc restartatobject --quest first_steps --branch main --object break_stone --player CmdRestarter");
		assertEquals("break_stone", quest.getCurrentBranch("main").getCurrentObjectId());
		// An object id the quest doesn't have is refused and named in the message.
		assertEquals("QuestCreator >> Parameter --object [nothing] should be an existing quest object.",
				console("qc restartatobject --quest first_steps --object nothing --player CmdRestarter").get(0));
		// An unknown branch gets the same object-parameter message, naming --branch and its value.
		assertEquals("QuestCreator >> Parameter --branch [side] should be an existing quest object.",
				console("qc restartatobject --quest first_steps --branch side --object reward --player CmdRestarter").get(0));
	}

	@Test
	public void statsCountActiveAndCompletedQuests() {
		StandinPlayer player = joinFresh("CmdCounted");
		as(player, "/qc start --quest first_steps");
		addHistory(player, "first_steps");
		// One active quest and one history entry show as separate counts of 1 each.
		List<String> lines = as(player, "/qc stats");
		assertEquals("QuestCreator >> Statistics (CmdCounted) :", lines.get(0));
		assertEquals("Active quests : 1", lines.get(1));
		assertEquals("Completed quests : 1", lines.get(2));
		// Asking for another player's statistics needs a permission this player lacks.
		assertEquals(NO_PERMISSION, as(player, "/qc stats --player CmdStarter").get(0));
	}

	@Test
	public void progressShowsTheDetailOfQuests() {
		StandinPlayer player = joinFresh("CmdFollower");
		assertEquals("QuestCreator >> CmdFollower isn't following any quest.", as(player, "/qc progress").get(0));
		as(player, "/qc start --quest first_steps");
		List<String> lines = as(player, "/qc progress");
		// The header names the quest by its display name. The lines below list the leader, the
		// players and each object's progress as current/needed with a percentage.
		assertTrue(lines.get(0).contains("First steps"));
		assertTrue(lines.contains("Leader : CmdFollower"));
		assertTrue(lines.contains("Players : CmdFollower"));
		assertTrue(lines.contains("|> Break a stone block (0/1 - 0%)"));
		// admins see the id and the start cause
		lines = console("qc progress --player CmdFollower");
		assertTrue(lines.get(0).contains("(first_steps)"));
		assertTrue(lines.get(1).endsWith("(COMMAND)"));
	}

	@Test
	public void menuOpensAGuiOfGuisYml() {
		StandinPlayer player = joinFresh("CmdMenuUser");
		as(player, "/qc menu");
		// Colour codes are stripped because the title comes from guis.yml and may carry them.
		assertEquals("Quests", ChatColor.stripColor(player.getOpenInventory().getTopInventory().getTitle()));
		assertEquals(NO_PERMISSION, as(player, "/qc menu --gui category_tutorial").get(0));
		console("qc menu --gui category_tutorial --player CmdMenuUser");
		assertEquals("Tutorial quests", ChatColor.stripColor(player.getOpenInventory().getTopInventory().getTitle()));
		// An unknown menu id is answered with its id in angle brackets.
		assertEquals("QuestCreator >> There's no menu with id <nothing>.", console("qc menu --gui nothing --player CmdMenuUser").get(0));
	}

	@Test
	public void journalTogglesAndResets() {
		StandinPlayer player = joinFresh("CmdReader");
		// The hotbar slot is read from the plug-in instead of assumed, so a config change doesn't
		// break the test.
		int slot = QuestCreator.inst().getQuestJournalHotbarSlot();
		// The first /qc journal puts the journal in that slot; running it again removes it.
		assertEquals("QuestCreator >> Your quest journal is now in your inventory.", as(player, "/qc journal").get(0));
		assertTrue(QuestCreator.inst().getJournalUtils().isJournal(player.getInventory().getItem(slot)));
		assertEquals("QuestCreator >> Your quest journal was removed from your inventory.", as(player, "/qc journal").get(0));
		assertFalse(QuestCreator.inst().getJournalUtils().has(player));

		assertEquals(NO_PERMISSION, as(player, "/qc journal --reset").get(0));
		assertEquals("QuestCreator >> You reset quest journal of CmdReader.", console("qc journal --reset --player CmdReader").get(0));
		// The target player is told who reset the journal, here CONSOLE.
		assertEquals("QuestCreator >> CONSOLE reset your quest journal.", player.getMessages().get(player.getMessages().size() - 1));
	}

	@Test
	public void systemWithoutPlayerAnswersWithItsMessage() {
		// each missing parameter, then the action that can't be done
		List<String> lines = console("qc system --a diverge");
		// Only the last line is compared, since how many lines come before it depends on which
		// parameters the action lacks.
		assertEquals("QuestCreator >> Invalid action diverge.", lines.get(lines.size() - 1));
	}

	@Test
	public void rootListsCommandsOrOpensTheEditor() {
		// With no arguments the console gets one usage line per sub-command.
		List<String> help = console("qc");
		assertTrue(help.contains("/qc start --quest <id> --player <name> : start a quest"));
		assertTrue(help.contains("/qc journal --reset --player <name> : toggle the quest journal"));
		StandinPlayer player = joinFresh("CmdEditor");
		// A plain player is refused; once op, the same command opens the model editor instead of
		// the help.
		assertEquals(NO_PERMISSION, as(player, "/qc").get(0));
		player.setOp(true);
		as(player, "/qc");
		assertEquals("Quest models", player.getOpenInventory().getTopInventory().getTitle());
	}

	@Test
	public void offlinePlayerIsNotFound() {
		StandinPlayer player = joinFresh("CmdAway");
		as(player, "/qc start --quest first_steps");
		// After the quit, each admin command naming CmdAway answers that the player can't be
		// found, even though the player had started a quest.
		server.quit("CmdAway");
		for (String line : Arrays.asList("reset --all", "stats", "skipobject --quest first_steps", "restartatobject --quest first_steps --object reward", "journal --reset")) {
			// The sub-command is passed as the assertion message, so a failure shows which one
			// broke.
			assertEquals("Player CmdAway couldn't be found.", console("qc " + line + " --player CmdAway").get(0), line);
		}
	}

	@Test
	public void restartatobjectRunsAnEndedBranchAgain() throws IOException {
		// main's object a needs one stone block. side is a second mandatory branch that only dirt
		// advances, and no dirt is ever broken in this test.
		Model model = load("cmd_restart", model("      a:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: STONE, amount: 1}\n")
				+ "  side:\n    mandatory: true\n    starts_at: s\n    objects:\n      s:\n        type: PLAYER_BLOCK_BREAK\n        block: {type: DIRT, amount: 1}\n");
		StandinPlayer player = joinFresh("CmdRerunner");
		Quest quest = start(model, player);
		// The first stone block completes a, which ends the main branch.
		breakBlock(player, Material.STONE, 50);
		// Restarting at a puts the ended main branch back on that object.
		console("qc restartatobject --quest cmd_restart --branch main --object a --player CmdRerunner");
		breakBlock(player, Material.STONE, 50);
		// The second stone block counts again, so a's progress is 1 and not 0. The third argument
		// is the tolerance of the double comparison.
		assertEquals(1, quest.getCurrentBranch("main").getObjectProgression("a").getCurrent(), 0);
	}

}
