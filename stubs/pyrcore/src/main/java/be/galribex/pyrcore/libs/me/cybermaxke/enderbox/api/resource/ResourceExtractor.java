// Stand-in for the resource extractor the core library ships (be.galribex.pyrcore.libs.me.cybermaxke.enderbox.api.resource.ResourceExtractor), written for this project's build and tests.
package be.galribex.pyrcore.libs.me.cybermaxke.enderbox.api.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.plugin.Plugin;

/**
 * Copies a folder of a plug-in's resources (from its jar, or from its classes folder) into a folder
 * on disk.
 */
public class ResourceExtractor {

	private final Plugin plugin;
	private final File targetFolder;
	private final String jarFolder;
	private final String regexFilter;

	/**
	 * @param jarFolder the resource folder, e.g. "quests"
	 * @param regexFilter only the files whose path (relative to that folder) matches it; null for all
	 */
	public ResourceExtractor(Plugin plugin, File targetFolder, String jarFolder, String regexFilter) {
		this.plugin = plugin;
		this.targetFolder = targetFolder;
		this.jarFolder = jarFolder;
		this.regexFilter = regexFilter;
	}

	/**
	 * Copies the files.
	 * @param override replaces the files already there (else they are kept)
	 * @param subpaths also copies the files of the sub-folders
	 */
	public void extract(boolean override, boolean subpaths) throws IOException {
		File source;
		try {
			source = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException exception) {
			throw new IOException(exception);
		}
		if (source.isDirectory()) {
			extractFolder(new File(source, jarFolder), "", override, subpaths);
			return;
		}
		try (JarFile jar = new JarFile(source)) {
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				if (entry.isDirectory() || !entry.getName().startsWith(jarFolder + "/")) continue;
				String path = entry.getName().substring(jarFolder.length() + 1);
				if (!subpaths && path.contains("/")) continue;
				try (InputStream in = jar.getInputStream(entry)) {
					copy(in, path, override);
				}
			}
		}
	}

	private void extractFolder(File folder, String prefix, boolean override, boolean subpaths) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.isDirectory()) {
				if (subpaths) extractFolder(file, prefix + file.getName() + "/", override, true);
			} else {
				try (InputStream in = Files.newInputStream(file.toPath())) {
					copy(in, prefix + file.getName(), override);
				}
			}
		}
	}

	private void copy(InputStream in, String path, boolean override) throws IOException {
		if (regexFilter != null && !path.matches(regexFilter)) return;
		File target = new File(targetFolder, path);
		if (target.exists() && !override) return;
		target.getParentFile().mkdirs();
		Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

}
