/*
 * Drives the in-game quest editor as a player would. Each test writes a small model of its own,
 * opens the editor as an op with /questcreator, and clicks slots by icon label or by number. It
 * answers chat prompts with server.as, then checks the model in memory, the saved YAML, or a model
 * loaded again from the file. Labels are matched with colour codes stripped. The fixed slots
 * follow the editor's layout as these tests use it: 28 for branches, 27 for a branch's objects, 29
 * for success objects, 49 to create or add, 50 to delete or clear, 51 to apply, 52 to go back and
 * 53 for the next page.
 */
package be.galribex.questcreator.editor;

import static be.galribex.questcreator.TestServer.join;
import static be.galribex.questcreator.TestServer.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.Model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The in-game editor driven as a player does: clicks in its inventories and answers in chat.
 */
public class EditorTest {

	private static final StandinServer server = StandinServer.get();

	// A model of its own per test, written and loaded as a quest file.
	private static Model model(String id) throws IOException {
		return model(id, "");
	}

	// The same with more YAML after the object jump (objects of main, branches, top-level keys).
	private static Model model(String id, String more) throws IOException {
		// The base gives every test fixed labels to click: the model id, a branch main shown as
		// Main, an object jump, and a description with one line, Old.
		return load(id, "name: Edited\ndescription: [Old]\nbranches:\n  main:\n    name: Main\n    mandatory: true\n    starts_at: jump\n    objects:\n"
				+ "      jump:\n        type: PLAYER_JUMP\n        name: Old name\n        goto: QUEST_SUCCESS\n" + more);
	}

	private static String saved(String id) throws IOException {
		// Reads the model's file as it is on disk, so assertions see what the editor saved rather
		// than what it holds in memory.
		return new String(Files.readAllBytes(new File(QuestCreator.inst().getQuestsFolder(), id + ".yml").toPath()), StandardCharsets.UTF_8);
	}

	// The lore line of the confirm icon in the confirmation that the delete icon opens; cancels it.
	private static String deleteConfirmation(StandinPlayer player) {
		server.click(player.getName(), 50, ClickType.LEFT);
		// Lore index 1 of the confirm icon at slot 20, colours stripped, for example "> delete
		// quest object jump"; slot 24 then backs out without deleting.
		String line = ChatColor.stripColor(open(player).getItem(20).getItemMeta().getLore().get(1));
		server.click(player.getName(), 24, ClickType.LEFT);
		return line;
	}

	// Clicks the delete icon and confirms.
	private static void delete(StandinPlayer player) {
		server.click(player.getName(), 50, ClickType.LEFT);
		// Slot 50 opens the confirmation and slot 20 confirms it.
		server.click(player.getName(), 20, ClickType.LEFT);
	}

	// Clicks the icon named label, turning the pages until one shows it.
	private static void pick(StandinPlayer player, String label) {
		while (slot(player, label) < 0 && open(player).getItem(53) != null) server.click(player.getName(), 53, ClickType.LEFT);
		// The loop stops once the label shows or slot 53, the next-page icon, is empty; click then
		// fails if the label never appeared on any page.
		click(player, label);
	}

	private static Inventory open(StandinPlayer player) {
		return player.getOpenInventory().getTopInventory();
	}

	// The slot of the icon named label in the open inventory, -1 when none shows it.
	private static int slot(StandinPlayer player, String label) {
		Inventory inventory = open(player);
		// Every slot is scanned in order, so when several icons share a label the lowest slot
		// wins.
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			// Empty slots are skipped, and icons are compared by display name with colours
			// stripped.
			if (item != null && label.equals(ChatColor.stripColor(item.getItemMeta().getDisplayName()))) return slot;
		}
		return -1;
	}

	private static void click(StandinPlayer player, String label) {
		int slot = slot(player, label);
		// On failure the message names the label and the title of the inventory that lacked it.
		assertTrue(slot >= 0, label + " not shown in " + open(player).getTitle());
		server.click(player.getName(), slot, ClickType.LEFT);
	}

	private static StandinPlayer editor(String name) {
		StandinPlayer player = join(name);
		// Op passes the editor's permission checks; iconsNeedTheirPermission covers a player
		// without them.
		player.setOp(true);
		server.as(name, "/questcreator");
		return player;
	}

	// Opens the editor of the object in the branch Main of the model: branches, the branch, objects, the object.
	private static void openObject(StandinPlayer player, String id, String object) {
		click(player, id);
		server.click(player.getName(), 28, ClickType.LEFT);
		click(player, "Main");
		server.click(player.getName(), 27, ClickType.LEFT);
		click(player, object);
	}

	// Opens the divergences of the DIVERGE object choose in a model of its own.
	private static StandinPlayer divergences(String id, String name) throws IOException {
		// A DIVERGE object choose with a single choice a, added to main next to jump.
		model(id, "      choose:\n        type: DIVERGE\n        choices:\n          a: {text: A, goto: QUEST_SUCCESS}\n");
		StandinPlayer player = editor(name);
		openObject(player, id, "choose");
		click(player, "Divergences");
		return player;
	}

	@Test
	public void objectRenamedThroughChatIsSavedAndLoadedBack() throws IOException {
		Model model = model("editor_rename");
		StandinPlayer player = editor("EdRenamer");
		// its name, edit
		openObject(player, "editor_rename", "jump");
		server.click(player.getName(), 0, ClickType.LEFT);
		server.click(player.getName(), 0, ClickType.LEFT);
		// the inventory closes for the chat answer, then the text editor is back
		assertTrue(QuestCreator.inst().getChatInputs().containsKey(player));
		server.as(player.getName(), "New name");
		// After the chat answer the text editor reopens, its title ending in Text.
		assertTrue(open(player).getTitle().endsWith("Text"));
		assertEquals("New name", model.getBranch("main").getObject("jump").getName());

		File file = new File(QuestCreator.inst().getQuestsFolder(), "editor_rename.yml");
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("New name"));
		// Loading the file again builds the model from disk, so the new name must have been
		// written out and not only set in memory.
		QuestCreator.inst().getModelManager().loadModels(file);
		Model loaded = QuestCreator.inst().getModelManager().getModel("editor_rename");
		assertEquals("New name", loaded.getBranch("main").getObject("jump").getName());
	}

	@Test
	public void actionbarEditedInTheEditorIsSaved() throws IOException {
		model("editor_bar", "      bar:\n        type: SERVER_ACTIONBAR_SEND\n        actionbar: Old text\n");
		StandinPlayer player = editor("EdBar");
		openObject(player, "editor_bar", "bar");
		click(player, "Action bar");
		server.click(player.getName(), 0, ClickType.LEFT);
		server.as(player.getName(), "New text");
		assertTrue(saved("editor_bar").contains("New text"));
	}

	@Test
	public void iconsNeedTheirPermission() throws IOException {
		model("editor_hidden");
		StandinPlayer player = join("EdRestricted");
		// Opened directly, since the player is not op and has no editor permission yet.
		new EditorModelSelectorGUI().open(player);
		// models need questcreator.editor.model.edit, creating one questcreator.editor.model.create
		assertEquals(-1, slot(player, "editor_hidden"));
		// Slot 49, the create icon, stays empty without the create permission.
		assertNull(open(player).getItem(49));
		// the first model still takes slot 0, hidden: a click there does nothing
		server.click(player.getName(), 0, ClickType.LEFT);
		// Slot 0 is still taken by the hidden first model, but the click leaves the model list
		// open.
		assertEquals("Quest models", open(player).getTitle());

		player.addPermission("questcreator.editor.model.edit");
		new EditorModelSelectorGUI().open(player);
		click(player, "editor_hidden");
		assertTrue(open(player).getTitle().contains("editor_hidden"));
	}

	@Test
	public void textListAddsLinesThroughChatAndClears() throws IOException {
		Model model = model("editor_lines");
		StandinPlayer player = editor("EdLines");
		click(player, "editor_lines");
		// the description
		server.click(player.getName(), 1, ClickType.LEFT);
		String listTitle = open(player).getTitle();
		// Each answer follows a click on add at 49. "cancel" adds nothing, and "&a" becomes the
		// section-sign colour code, so the description ends as Old, First line, §aSecond line.
		for (String line : new String[] { "First line", "cancel", "&aSecond line" }) {
			server.click(player.getName(), 49, ClickType.LEFT);
			server.as(player.getName(), line);
		}
		assertEquals(listTitle, open(player).getTitle());
		List<String> expected = new ArrayList<String>();
		expected.add("Old");
		expected.add("First line");
		expected.add("§aSecond line");
		assertEquals(expected, model.getDescription());
		// Slot 2 shows the line count, 3.
		assertEquals("3", ChatColor.stripColor(open(player).getItem(2).getItemMeta().getDisplayName()));

		// clear empties it and goes back to the model, whose icon shows no line
		server.click(player.getName(), 50, ClickType.LEFT);
		assertTrue(model.getDescription().isEmpty());
		// With no lines left, the model icon's second lore line shows "/".
		assertEquals("§7> /", open(player).getItem(1).getItemMeta().getLore().get(1));
	}

	@Test
	public void deletedObjectsAndBranchesLeaveTheFile() throws IOException {
		// Adds spare to main, a branch side holding hop, and a success object reward, all three to
		// be deleted through the editor.
		model("editor_delete", "      spare:\n        type: PLAYER_JUMP\n  side:\n    name: Side\n    starts_at: hop\n    objects:\n      hop:\n        type: PLAYER_JUMP\n"
				+ "success_objects:\n  reward:\n    type: SERVER_XP_CHANGE\n");
		StandinPlayer player = editor("EdDeleter");
		String name = player.getName();
		click(player, "editor_delete");
		// branches, the branch side, delete it
		server.click(name, 28, ClickType.LEFT);
		click(player, "Side");
		delete(player);
		// The file is checked right after each delete, so each deletion must already be saved.
		assertFalse(saved("editor_delete").contains("side:"));
		// back in the branches: main, its objects, spare
		click(player, "Main");
		server.click(name, 27, ClickType.LEFT);
		click(player, "spare");
		delete(player);
		assertFalse(saved("editor_delete").contains("spare:"));
		// the success object reward
		server.as(name, "/questcreator");
		click(player, "editor_delete");
		server.click(name, 29, ClickType.LEFT);
		click(player, "reward");
		delete(player);
		assertFalse(saved("editor_delete").contains("reward:"));
		// jump is untouched by the three deletes.
		assertTrue(saved("editor_delete").contains("jump:"));
	}

	@Test
	public void endObjectsTakeServerTypesOnly() throws IOException {
		Model model = model("editor_end", "success_objects:\n  reward:\n    type: SERVER_XP_CHANGE\n");
		StandinPlayer player = editor("EdEnder");
		click(player, "editor_end");
		server.click(player.getName(), 29, ClickType.LEFT);
		click(player, "reward");
		click(player, "Object type");
		// Type names in the list start with a dot. Picking PLAYER_JUMP for an end object leaves
		// the type as it was, while SERVER_ITEMS_GIVE is taken and saved.
		pick(player, ".PLAYER_JUMP");
		assertEquals("SERVER_XP_CHANGE", model.getSuccessObjects().get("reward").getType().toString());
		click(player, "Object type");
		pick(player, ".SERVER_ITEMS_GIVE");
		assertEquals("SERVER_ITEMS_GIVE", model.getSuccessObjects().get("reward").getType().toString());
		assertTrue(saved("editor_end").contains("SERVER_ITEMS_GIVE"));
	}

	@Test
	public void leaderOnlySetToFalseIsLoadedBack() throws IOException {
		model("editor_leader", "start_conditions:\n  level:\n    type: XP_LEVEL\n    level: 1\n");
		StandinPlayer player = editor("EdLeader");
		click(player, "editor_leader");
		// the conditions, the first one, leader only
		server.click(player.getName(), 27, ClickType.LEFT);
		server.click(player.getName(), 0, ClickType.LEFT);
		server.click(player.getName(), 0, ClickType.LEFT);
		// Loaded again from the file, so the false value must have been written out, not only set
		// in memory.
		QuestCreator.inst().getModelManager().loadModels(new File(QuestCreator.inst().getQuestsFolder(), "editor_leader.yml"));
		Model loaded = QuestCreator.inst().getModelManager().getModel("editor_leader");
		// The model's single condition, level.
		assertFalse(loaded.getStartConditions().values().iterator().next().isCheckLeaderOnly());
	}

	@Test
	public void modelIdTypedWithCapitalsIsFoundAndDeleted() {
		StandinPlayer player = editor("EdCreator");
		// 49 on the model list asks for an id in chat, answered here with capitals.
		server.click(player.getName(), 49, ClickType.LEFT);
		server.as(player.getName(), "EdMyQuest");
		// The model is found under the id exactly as it was typed.
		assertNotNull(QuestCreator.inst().getModelManager().getModel("EdMyQuest"));
		// the model's editor is open
		delete(player);
		assertNull(QuestCreator.inst().getModelManager().getModel("EdMyQuest"));
	}

	@Test
	public void chatPromptNamesTheWordThatCancels() throws IOException {
		model("editor_prompt");
		StandinPlayer player = editor("EdPrompted");
		click(player, "editor_prompt");
		// the display name, edit
		server.click(player.getName(), 0, ClickType.LEFT);
		server.click(player.getName(), 0, ClickType.LEFT);
		List<String> messages = player.getMessages();
		// The newest message is the prompt; colours are stripped before comparing its ending.
		assertTrue(ChatColor.stripColor(messages.get(messages.size() - 1)).endsWith("Type the new value or cancel to cancel."));
		// Answering cancel ends the prompt this test opened.
		server.as(player.getName(), "cancel");
	}

	@Test
	public void iconsAndConfirmationsShowTheirOwnTexts() throws IOException {
		model("editor_texts", "success_objects:\n  reward:\n    type: SERVER_XP_CHANGE\n");
		StandinPlayer player = editor("EdReader");
		click(player, "editor_texts");
		// an item icon shows the item, its lore icon is named Lore; back
		assertTrue(open(player).getItem(slot(player, "Item (available)")).getItemMeta().getLore().toString().contains("Type"));
		click(player, "Item (available)");
		assertEquals("Lore", ChatColor.stripColor(open(player).getItem(4).getItemMeta().getDisplayName()));
		// 52 goes back to the model page, and 28 opens its branches.
		server.click(player.getName(), 52, ClickType.LEFT);
		server.click(player.getName(), 28, ClickType.LEFT);
		click(player, "Main");
		// The confirmation names what it deletes: branch main here, then object jump, then success
		// object reward.
		assertEquals("> delete quest branch main", deleteConfirmation(player));
		server.click(player.getName(), 27, ClickType.LEFT);
		click(player, "jump");
		assertEquals("> delete quest object jump", deleteConfirmation(player));
		// Reopened from the top, since success objects are reached from the model page.
		server.as(player.getName(), "/questcreator");
		click(player, "editor_texts");
		server.click(player.getName(), 29, ClickType.LEFT);
		click(player, "reward");
		assertEquals("> delete quest object reward", deleteConfirmation(player));
	}

	@Test
	public void newModelGetsItsFirstBranchThroughTheEmptyList() {
		StandinPlayer player = editor("EdBrancher");
		// On the model list, Create new asks for the new model's id in chat.
		click(player, "Create new");
		server.as(player.getName(), "editor_new");
		// the branches: an empty list, with its create item
		server.click(player.getName(), 28, ClickType.LEFT);
		click(player, "Create new");
		server.as(player.getName(), "main");
		assertNotNull(QuestCreator.inst().getModelManager().getModel("editor_new").getBranch("main"));
	}

	@Test
	public void itemAddedToAListOpensInTheItemEditor() throws IOException {
		load("editor_items", "name: Items\ndescription: [x]\nbranches:\n  main:\n    name: Main\n    mandatory: true\n    starts_at: give\n    objects:\n"
				+ "      give:\n        type: SERVER_ITEMS_GIVE\n        items: {d: {type: DIAMOND}}\n        goto: QUEST_SUCCESS\n");
		StandinPlayer player = editor("EdItems");
		// its items
		openObject(player, "editor_items", "give");
		server.click(player.getName(), 11, ClickType.LEFT);
		click(player, "Add new");
		// Clicking the new entry, labelled 2, must open the item editor, whose title ends in Item.
		click(player, "2");
		assertTrue(open(player).getTitle().endsWith("Item"), open(player).getTitle());
	}

	@Test
	public void enchantmentChangedTwiceIsReplaced() throws IOException {
		Model model = model("editor_enchant", "gui:\n  item_available:\n    type: DIAMOND\n    enchants:\n      DURABILITY: 1\n");
		StandinPlayer player = editor("EdEnchanter");
		click(player, "editor_enchant");
		click(player, "Item (available)");
		click(player, "Enchantments");
		// The item starts with DURABILITY. Two different enchant types are picked in turn, each
		// applied with 51.
		for (String enchant : new String[] { ".Enchantment[16, DAMAGE_ALL]", ".Enchantment[33, SILK_TOUCH]" }) {
			click(player, "Enchant");
			click(player, "Enchant type");
			pick(player, enchant);
			server.click(player.getName(), 51, ClickType.LEFT);
		}
		// back to the item, apply it
		server.click(player.getName(), 52, ClickType.LEFT);
		server.click(player.getName(), 51, ClickType.LEFT);
		// After applying, the item holds one enchantment and not an added list of them.
		assertEquals(1, model.getItemAvailable().getEnchants().size());
	}

	@Test
	public void divergenceShowsBothTextsAndItsBackItemAt52() throws IOException {
		StandinPlayer player = divergences("editor_divergence", "EdDivergence");
		server.click(player.getName(), 0, ClickType.LEFT);
		assertEquals(0, slot(player, "Divergence text"));
		assertEquals(1, slot(player, "Divergence redo text"));
		// The back icon sits at 52, after the two text icons at 0 and 1.
		assertEquals(52, slot(player, "Go back"));
	}

	@Test
	public void newDivergenceIsSaved() throws IOException {
		StandinPlayer player = divergences("editor_diverge_new", "EdDiverger");
		// 49 adds a divergence, and the file then holds its default redo_text.
		server.click(player.getName(), 49, ClickType.LEFT);
		assertTrue(saved("editor_diverge_new").contains("redo_text: Choice (already done)"));
	}

	@Test
	public void potionEffectIsSavedByName() throws IOException {
		// Saved straight away with no editor involved, so the effect must be written by its name.
		model("editor_potion", "      throw:\n        type: PLAYER_POTION_THROW\n        effect: SPEED\n").saveToDisk();
		assertTrue(saved("editor_potion").contains("effect: SPEED"));
	}

	@Test
	public void effectEditedAfterSaveStaysUnchangedOnBack() throws IOException {
		Model model = model("editor_effect", "      give:\n        type: SERVER_PLAYER_EFFECTS_GIVE\n        effect: {type: SPEED, level: 1, duration: 100}\n");
		StandinPlayer player = editor("EdEffect");
		openObject(player, "editor_effect", "give");
		click(player, "Effects");
		// apply the effect unchanged, then change its type and go back without applying
		click(player, "1");
		server.click(player.getName(), 51, ClickType.LEFT);
		click(player, "1");
		click(player, "Effect type");
		pick(player, ".PotionEffectType[2, SLOW]");
		server.click(player.getName(), 52, ClickType.LEFT);
		// Saved after going back, so the SLOW change that was never applied must not reach the
		// file, which still says SPEED.
		model.saveToDisk();
		assertTrue(saved("editor_effect").contains("SPEED"), saved("editor_effect"));
	}

	@Test
	public void branchWithNoNameIsListedByItsId() throws IOException {
		model("editor_unnamed");
		StandinPlayer player = editor("EdUnnamed");
		click(player, "editor_unnamed");
		server.click(player.getName(), 28, ClickType.LEFT);
		click(player, "Create new");
		// The new branch side is created with an id and no name.
		server.as(player.getName(), "side");
		// 52 goes back to the branch list, where side must be clickable by its id.
		server.click(player.getName(), 52, ClickType.LEFT);
		click(player, "side");
	}

	@Test
	public void clearedItemOpensAgain() throws IOException {
		model("editor_item_clear");
		StandinPlayer player = editor("EdItemClearer");
		click(player, "editor_item_clear");
		click(player, "Item (available)");
		// clear, then the item again
		server.click(player.getName(), 50, ClickType.LEFT);
		click(player, "Item (available)");
		// The item editor opens again after the clear, its title ending in Item.
		assertTrue(open(player).getTitle().endsWith("Item"), open(player).getTitle());
	}

	@Test
	public void locationWithoutWorldIsNotSaved() throws IOException {
		Model model = model("editor_no_world");
		StandinPlayer player = editor("EdNoWorld");
		openObject(player, "editor_no_world", "jump");
		click(player, "Location");
		click(player, "Base");
		// apply with no world set
		server.click(player.getName(), 51, ClickType.LEFT);
		// Applying with no world leaves base null instead of saving a location with no world.
		assertNull(model.getBranch("main").getObject("jump").getLocationSetting().getBase());
	}

	@Test
	public void gotoSettingComesBackWithItsType() throws IOException {
		Model model = model("editor_goto", "      spare:\n        type: PLAYER_JUMP\n        goto: OBJECT jump\n");
		StandinPlayer player = editor("EdGoto");
		openObject(player, "editor_goto", "spare");
		click(player, "Goto");
		click(player, "Goto type");
		// Switching the goto type away and back must bring back the OBJECT setting jump.
		pick(player, ".QUEST_SUCCESS");
		click(player, "Goto type");
		pick(player, ".OBJECT");
		assertEquals("jump", model.getBranch("main").getObject("spare").getGoto().getSetting());
	}

}
