/*
 * A server-side timer quest object that pastes a WorldEdit schematic once and then completes.
 * loadSettings reads schematic_file into a name, which saveSettings writes back, and into a
 * transient File under the world container's plugins/WorldEdit/schematics folder; the editor text
 * item rewrites both and saves the model. progressInner checks that the file exists and passes it
 * to the WorldEdit integration together with a location from the location setting. On success it
 * sets progress to 1 and returns COMPLETE; a missing file or any thrown error is logged and
 * returns NONE.
 */
package be.galribex.questcreator.integration.worldedit;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A server-side timer object that pastes a WorldEdit schematic at the base (or player-relative base)
 * location and completes in one step.
 */
public class ObjectServerWorldEditSchematicPaste extends AbstractTimerQuestObject {

	public static enum ExecutionType {
		AS_PLAYER,
		AS_SERVER;
	}

	/**
	 * The type handle is read from the WorldEdit integration through QuestCreator. Its disable
	 * publishes null, so this object can only be built while that integration is enabled.
	 */
	public ObjectServerWorldEditSchematicPaste(final String id) {
		super(id, QuestCreator.inst().getIntegrationWorldEdit().OBJECT_SERVER_WORLDEDIT_SCHEMATIC_PASTE);
	}

	/**
	 * The name is the raw config value; the File is derived from it. For example,
	 * "house.schematic" resolves to <world
	 * container>/plugins/WorldEdit/schematics/house.schematic.
	 */
	String schematicFileName = null;
	transient File schematicFile = null;

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Without the key, an error is recorded and both fields stay null.
		if (config.contains(path + ".schematic_file")) {
			this.schematicFile = new File(Bukkit.getWorldContainer().getPath() + "/plugins/WorldEdit/schematics/" + (this.schematicFileName = config.getString(path + ".schematic_file", null)));
		} else {
			result.setError("missing setting 'schematic_file'");
		}
		// The paste uses a single origin point, so only a base or player-relative base location is
		// accepted.
		if (!getLocationSetting().isBase() && !getLocationSetting().isPlayerRelativeBase()) {
			result.setError("invalid location setting, this only requires a base (origin) location");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".schematic_file", this.schematicFileName);
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// The local copy is the value shown when the icons are built; onSelect later updates the
		// fields themselves.
		String schematicFileName = this.schematicFileName;
		gui.setRegularItem(new EditorGUIItemText("schematic_file", schematicFileName, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMSCHEMATICFILE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final String value) {
				ObjectServerWorldEditSchematicPaste.this.schematicFileName = value;
				// Rebuilds the File with the same path rule as loadSettings so the transient File
				// always matches the saved name.
				ObjectServerWorldEditSchematicPaste.this.schematicFile = new File(Bukkit.getWorldContainer().getPath() + "/plugins/WorldEdit/schematics/" + ObjectServerWorldEditSchematicPaste.this.schematicFileName);
				model.saveToDisk();
			}
		});
		// Returns the one slot this item used, which is the incoming slot plus one.
		return slot;
	}

	/**
	 * Needs no setup; all the work happens in progressInner.
	 */
	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Check schematic file
		if (!this.schematicFile.exists()) {
			// Returns NONE without touching progress, so the object does not complete.
			logError("schematic file " + this.schematicFile.getPath() + " doesn't exist");
			return Result.NONE;
		}
		// Paste schematic
		try {
			// pasteSchematic declares Throwable, so any failure, including a bad schematic file,
			// is caught below. The location comes from the online leader and the online users'
			// players.
			QuestCreator.inst().getIntegrationWorldEdit().pasteSchematic(getLocationSetting().getLocationOrRandom(quest.getOnlineLeader().getPlayer(), PCUser.getOnlinePlayers(quest.getOnlineUsers())), this.schematicFile);
		} catch (final Throwable exception) {
			exception.printStackTrace();
			logError("could not load schematic from file " + this.schematicFile.getPath() + " (see above)");
			return Result.NONE;
		}
		// Current is set to 1 before returning COMPLETE, so a single paste finishes the object.
		progress.setCurrent(1d);
		return Result.COMPLETE;
	}
}
