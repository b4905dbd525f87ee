/*
 * Checks that the lines players receive come from texts.yml and follow the locale in the core
 * library's config.yml. Each test runs a start command for an unknown quest and compares the first
 * chat line the player gets back. Before each test the raw bytes of both files are kept. After it
 * they are written back and both plug-ins reloaded, so one test's edits never reach the next.
 * awaitAsync then lets work started on other threads finish before the next test begins.
 */
package be.galribex.questcreator;

import static be.galribex.questcreator.TestServer.join;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.server.StandinPlayer;
import standin.server.StandinServer;

/**
 * The plug-in's messages as the admin customises them in texts.yml, and the language the core
 * library's configuration chooses.
 */
public class TextsTest {

	private static final StandinServer server = StandinServer.get();
	private static final File coreConfig = new File(PyrCore.inst().getDataFolder(), "config.yml");
	private static final String LINE = "/qc start --quest nowhere";
	private byte[] textsBefore;
	private byte[] coreConfigBefore;

	@BeforeEach
	public void keepFiles() throws IOException {
		// These copies are taken before any test edits the files; restoreFiles writes exactly
		// these bytes back.
		textsBefore = Files.readAllBytes(QCLocale.file.toPath());
		coreConfigBefore = Files.readAllBytes(coreConfig.toPath());
	}

	@AfterEach
	public void restoreFiles() throws IOException {
		Files.write(QCLocale.file.toPath(), textsBefore);
		Files.write(coreConfig.toPath(), coreConfigBefore);
		PyrCore.inst().reload();
		QuestCreator.inst().reload();
		// The reloads can leave work running on other threads; waiting here keeps it from
		// overlapping the next test.
		server.awaitAsync();
	}

	// The first line the player receives for that command.
	private static String firstLine(StandinPlayer player, String line) {
		// The list is cleared first, so index 0 is the first line answering this command and not
		// an older message.
		player.getMessages().clear();
		server.as(player.getName(), line);
		return player.getMessages().get(0);
	}

	@Test
	public void changedTextIsUsedAfterReload() {
		StandinPlayer player = join("TextsReader");
		YMLConfiguration texts = new YMLConfiguration(QuestCreator.inst(), QCLocale.file, null, false, true);
		texts.set("MSG_QUESTCREATOR_INVALIDMODELPARAM.en_US", "&6QuestCreator >> &7No quest is named &c{value}&7.");
		texts.save();
		// Saving the file alone changes nothing: the old text is still sent until QuestCreator
		// reloads.
		assertEquals("QuestCreator >> Parameter --quest [nowhere] should be an existing quest model.", firstLine(player, LINE));
		QuestCreator.inst().reload();
		assertEquals("QuestCreator >> No quest is named nowhere.", firstLine(player, LINE));
	}

	@Test
	public void coreLocaleSwitchesTheLanguage() throws IOException {
		StandinPlayer player = join("TextsFrench");
		// A plain text replace on the kept bytes; if the config had no "locale: en_US", the file
		// stays the same and the French assertion fails.
		String config = new String(coreConfigBefore, StandardCharsets.UTF_8).replace("locale: en_US", "locale: fr_FR");
		Files.write(coreConfig.toPath(), config.getBytes(StandardCharsets.UTF_8));
		PyrCore.inst().reload();
		assertEquals("QuestCreator >> Le paramètre --quest [nowhere] devrait être un modèle de quête existant.", firstLine(player, LINE));
	}

}
