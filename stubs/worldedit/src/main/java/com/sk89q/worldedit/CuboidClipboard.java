// Stand-in for the WorldEdit 6 API (com.sk89q.worldedit.CuboidClipboard), written for this project's build and tests.
// Its schematic files are in a plain text format of the stand-in's own, not the real NBT format: one block a
// line, "x y z MATERIAL" (offsets from the paste origin and a Bukkit Material name); blank lines and lines
// starting with # are skipped.
package com.sk89q.worldedit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * Blocks loaded from a schematic, pasted relative to an origin.
 */
public class CuboidClipboard {

	private final List<Vector> offsets = new ArrayList<Vector>();
	private final List<Material> materials = new ArrayList<Material>();

	/**
	 * Reads a schematic (see the format at the top of this file); a malformed line or an unknown material
	 * throws an IOException.
	 */
	public static CuboidClipboard loadSchematic(File file) throws IOException {
		CuboidClipboard clipboard = new CuboidClipboard();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] parts = line.split("\\s+");
			try {
				clipboard.offsets.add(new Vector(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
				clipboard.materials.add(Material.valueOf(parts[3]));
			} catch (RuntimeException exception) {
				throw new IOException("bad schematic line '" + line + "' in " + file.getPath(), exception);
			}
		}
		return clipboard;
	}

	/**
	 * Sets each block at origin + its offset; with noAir, air blocks are skipped (what is there stays).
	 */
	public void paste(EditSession editSession, Vector origin, boolean noAir) throws MaxChangedBlocksException {
		for (int i = 0; i < offsets.size(); i++) {
			if (noAir && materials.get(i) == Material.AIR) continue;
			Vector offset = offsets.get(i);
			editSession.setBlock(origin.add(offset.getX(), offset.getY(), offset.getZ()), materials.get(i));
		}
	}

}
