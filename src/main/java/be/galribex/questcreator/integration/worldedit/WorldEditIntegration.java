/*
 * Registers the SERVER_WORLDEDIT_SCHEMATIC_PASTE object type in enable, passing
 * ServerVersion.UNSUPPORTED and MC_1_12 as its version arguments, and hands the instance to
 * QuestCreator. disable undoes both steps. pasteSchematic wraps the Bukkit world for WorldEdit,
 * opens an edit session and loads the schematic file into a CuboidClipboard. It then pastes the
 * clipboard at the given location.
 */
package be.galribex.questcreator.integration.worldedit;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.pyrcore.lib.util.ServerVersion;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.object.ObjectType;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldVector;
import com.sk89q.worldedit.bukkit.BukkitWorld;

import java.io.File;

import org.bukkit.Location;

public class WorldEditIntegration extends PluginIntegration {

	public ObjectType OBJECT_SERVER_WORLDEDIT_SCHEMATIC_PASTE = null;

	public WorldEditIntegration(final String pluginName) {
		super(pluginName);
	}

	@Override
	public void reload() {}

	@Override
	public void enable() {
		// Register objects
		OBJECT_SERVER_WORLDEDIT_SCHEMATIC_PASTE = ObjectType.registerType("SERVER_WORLDEDIT_SCHEMATIC_PASTE", ObjectServerWorldEditSchematicPaste.class, ObjectType.Category.SERVER, ServerVersion.UNSUPPORTED, ServerVersion.MC_1_12, "WorldEdit");
		// Provide access
		QuestCreator.inst().setIntegrationWorldEdit(this);
	}

	/**
	 * Dereferences the handle without a check, so it must follow enable.
	 */
	@Override
	public void disable() {
		// Clear objects
		OBJECT_SERVER_WORLDEDIT_SCHEMATIC_PASTE = OBJECT_SERVER_WORLDEDIT_SCHEMATIC_PASTE.unregister();
		// Remove access
		QuestCreator.inst().setIntegrationWorldEdit(null);
	}

	////////////////////////////////////
	//
	// WorldEdit hooks
	//
	////////////////////////////////////

	public void pasteSchematic(final Location location, final File schematicFile) throws Throwable {
		final BukkitWorld world = new BukkitWorld(location.getWorld());
		// The second argument is the session's maximum number of block changes, set very high so
		// large schematics are not cut short.
		final EditSession es = new EditSession(world, 999999999);
		final CuboidClipboard cc = CuboidClipboard.loadSchematic(schematicFile);
		// Passing false as the noAir flag pastes the schematic's air blocks too, clearing existing
		// blocks inside its bounds.
		cc.paste(es, new WorldVector(world, location.getX(), location.getY(), location.getZ()), false);
	}
}
