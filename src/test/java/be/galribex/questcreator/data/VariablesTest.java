/*
 * Covers player variables as the /qc variable command, quest objects, start conditions and message
 * placeholders use them. Before all tests, a quest var_cond gated on rank is written and a
 * category listing it is added; after all tests, the categories file is written back from the
 * bytes kept. Tests seed values with setVariable on the user, start a model, and tick the server
 * so its objects run. They then check the stored values, the current object and the chat lines.
 * Quests a test started are stopped at its end, so they do not stay active for that player.
 */
package be.galribex.questcreator.data;

import static be.galribex.questcreator.TestServer.as;
import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static be.galribex.questcreator.TestServer.model;
import static be.galribex.questcreator.TestServer.quest;
import static be.galribex.questcreator.TestServer.start;
import static be.galribex.questcreator.TestServer.user;
import static be.galribex.questcreator.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.TestServer;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StopCause;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * Player variables: the /qc variable command, the SERVER_VARIABLE_CHANGE object, the VARIABLE
 * start condition and {variable:<name>} in quest messages.
 */
public class VariablesTest {

	private static final StandinServer server = StandinServer.get();
	/**
	 * The categories file as it was before addCategories; restoreCategories writes it back after
	 * all tests.
	 */
	private static byte[] categoriesBefore;

	// A quest that starts by command only when the variable rank is at least 3.
	@BeforeAll
	public static void addConditionQuest() throws IOException {
		// AT_LEAST with value '3' lets the start through only when rank is 3 or more. A refused
		// player receives the error_message line.
		write("quests/var_cond.yml", "start_conditions:\n  rank:\n    type: VARIABLE\n    variable: rank\n    operation: AT_LEAST\n    value: '3'\n"
				+ "    error_message: ['Rank 3 needed']\n" + model("      a:\n        type: PLAYER_JUMP\n"));
		// Adds a category var_cat whose only quest is var_cond.
		categoriesBefore = TestServer.addCategories("\n  var_cat:\n    max_concurrent: 100\n    execution_order: false\n"
				+ "    previous_quest_required: false\n    quest_list: [var_cond]\n    gui_name: Variables\n    gui_right_click_start: true\n    activator:\n      type: ENABLED\n");
	}

	@AfterAll
	public static void restoreCategories() throws IOException {
		TestServer.restoreCategories(categoriesBefore);
	}

	@Test
	public void commandSetsAndShowsVariables() {
		StandinPlayer player = join("VarCmd");
		// Seeing variables needs only the .see permission; setting one is refused until .set is
		// added below.
		player.addPermission("questcreator.command.variables.see");
		assertEquals("<VarCmd> has no specific variable values.", as(player, "/qc variable").get(0));
		// setting needs its own permission
		assertEquals("QuestCreator >> You don't have the permission to do this.", as(player, "/qc variable --variable gold --set 12").get(0));
		player.addPermission("questcreator.command.variables.set");
		// "var" and "--v" are accepted as short forms of "variable" and "--variable".
		assertEquals("QuestCreator >> Variable <gold> has been set to value <12> for <VarCmd>.", as(player, "/qc var --v gold --set 12").get(0));
		assertEquals("12", user(player).getVariable("gold"));
		assertEquals("QuestCreator >> Variable <gold> has value <12> for <VarCmd>.", as(player, "/qc var --v gold").get(0));
		// an unknown variable reads "0"
		assertEquals("QuestCreator >> Variable <silver> has value <0> for <VarCmd>.", as(player, "/qc var --v silver").get(0));
		List<String> all = as(player, "/qc variable");
		assertEquals("QuestCreator >> Known variables values for <VarCmd> :", all.get(0));
		// After the header, each known variable follows on its own line, without the prefix.
		assertEquals(" Variable <gold> has value <12>", all.get(1));
		// another player's variables need the .others permission
		join("VarOther");
		// VarOther exists, but this player lacks the permission for others' variables.
		assertEquals("QuestCreator >> You don't have the permission to do this.", as(player, "/qc var --player VarOther").get(0));
	}

	@Test
	public void variableChangeObjectsUpdateVariablesUsedInMessages() throws IOException {
		// The chain runs a through d. Gold 10 plus 5 gives 15, "play" with "er" appended gives
		// "player", and rank is set to knight. d's message then fills in the three {variable:...}
		// placeholders.
		Model model = load("var_change", model(
				"      a:\n        type: SERVER_VARIABLE_CHANGE\n        variable: gold\n        operation: ADD_NUMBER\n        value: '5'\n        goto: OBJECT b\n"
				+ "      b:\n        type: SERVER_VARIABLE_CHANGE\n        variable: title\n        operation: ADD\n        value: er\n        goto: OBJECT c\n"
				+ "      c:\n        type: SERVER_VARIABLE_CHANGE\n        variable: rank\n        operation: SET\n        value: knight\n        goto: OBJECT d\n"
				+ "      d:\n        type: PLAYER_JUMP\n        message: ['Gold {variable:gold}, {variable:title}, {variable:rank}']\n"));
		assertTrue(model.isLoadedSuccessfully());
		StandinPlayer player = join("VarChange");
		user(player).setVariable("gold", "10");
		user(player).setVariable("title", "play");
		start(model, player);
		// 120 ticks give a, b and c time to run. d waits for a jump that never comes, so the quest
		// rests on d.
		server.tick(120);
		assertEquals("d", quest(player, "var_change").getCurrentBranch("main").getCurrentObjectId());
		assertEquals("15", user(player).getVariable("gold"));
		assertEquals("player", user(player).getVariable("title"));
		assertEquals("knight", user(player).getVariable("rank"));
		// The message list is passed as the failure message so that a mismatch shows what was
		// actually sent.
		assertTrue(player.getMessages().contains("Gold 15, player, knight"), player.getMessages().toString());
		quest(player, "var_change").stop(StopCause.PLUGIN, false, false, false);
	}

	@Test
	public void numberOperationNeedsNumbers() throws IOException {
		// a number operation with a text value doesn't load
		assertFalse(load("var_badvalue", model("      a:\n        type: SERVER_VARIABLE_CHANGE\n        variable: gold\n        operation: TAKE_NUMBER\n        value: ten\n"))
				.isLoadedSuccessfully());
		// on a text variable, it stays on the object and changes nothing
		Model model = load("var_nan", model("      a:\n        type: SERVER_VARIABLE_CHANGE\n        variable: gold\n        operation: ADD_NUMBER\n        value: '5'\n        goto: QUEST_SUCCESS\n"));
		StandinPlayer player = join("VarNan");
		// "lots" is not a number, so ADD_NUMBER cannot apply to it.
		user(player).setVariable("gold", "lots");
		start(model, player);
		server.tick(120);
		assertEquals("lots", user(player).getVariable("gold"));
		// The quest stays on a instead of reaching QUEST_SUCCESS.
		assertEquals("a", quest(player, "var_nan").getCurrentBranch("main").getCurrentObjectId());
		quest(player, "var_nan").stop(StopCause.PLUGIN, false, false, false);
	}

	@Test
	public void variableConditionWithoutOperationDoesNotLoad() throws IOException {
		// The same shape as var_cond but without operation; the model reports that it did not
		// load.
		assertFalse(load("var_noop", "start_conditions:\n  rank:\n    type: VARIABLE\n    variable: rank\n    value: '3'\n"
				+ model("      a:\n        type: PLAYER_JUMP\n")).isLoadedSuccessfully());
	}

	@Test
	public void variableConditionGatesTheStart() {
		StandinPlayer player = join("VarCond");
		user(player).setVariable("rank", "2");
		// rank 2 is below 3, so the player gets the error_message text and no quest starts.
		assertEquals("Rank 3 needed", as(player, "/qc start --quest var_cond").get(0));
		assertNull(quest(player, "var_cond"));
		user(player).setVariable("rank", "3");
		// At exactly 3, AT_LEAST lets the start through.
		as(player, "/qc start --quest var_cond");
		assertNotNull(quest(player, "var_cond"));
		quest(player, "var_cond").stop(StopCause.PLUGIN, false, false, false);
	}

}
