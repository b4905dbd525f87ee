// Stand-in for the core library (be.galribex.pyrcore.lib.messenger.Text), written for this project's build and tests.
package be.galribex.pyrcore.lib.messenger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.util.Utils;

/**
 * A message in several locales ("en_US", "fr_FR"...), each a line or a list of lines with '&'
 * colour codes and "{placeholder}"s. Texts built with a file are read from / written to that
 * texts file by PyrPlugin.reloadLocale(file); the others keep the values given.
 */
public class Text {

	private static final Map<File, List<Text>> FILE_TEXTS = new HashMap<File, List<Text>>();
	private static String locale = "en_US";

	private final String id;
	private final Map<String, List<String>> defaults;
	private Map<String, List<String>> values;

	/**
	 * A text of the texts file, e.g. new Text("MSG_X", file, "en_US", "line", "fr_FR", list).
	 */
	public Text(String id, File file, Object... localeValuePairs) {
		this.id = id;
		this.defaults = toLocaleMap(localeValuePairs);
		this.values = defaults;
		if (!FILE_TEXTS.containsKey(file)) FILE_TEXTS.put(file, new ArrayList<Text>());
		FILE_TEXTS.get(file).add(this);
	}

	/**
	 * A text that is no part of a file: new Text("en_US", line or list of lines, ...).
	 */
	public Text(Object... localeValuePairs) {
		this.id = null;
		this.defaults = toLocaleMap(localeValuePairs);
		this.values = defaults;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<String>> toLocaleMap(Object[] pairs) {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof List) map.put((String) pairs[i], new ArrayList<String>((List<String>) value));
			else if (value != null) map.put((String) pairs[i], Utils.asList(String.valueOf(value)));
		}
		return map;
	}

	/**
	 * The texts bound to that file (none: an empty list).
	 */
	public static List<Text> getTexts(File file) {
		return FILE_TEXTS.containsKey(file) ? FILE_TEXTS.get(file) : new ArrayList<Text>();
	}

	/**
	 * Sets the locale every text is shown in (en_US when a text lacks it).
	 */
	public static void setLocale(String newLocale) {
		locale = newLocale;
	}

	public String getId() {
		return id;
	}

	/**
	 * The values given in code, by locale.
	 */
	public Map<String, List<String>> getDefaults() {
		return defaults;
	}

	/**
	 * Replaces the values (by locale) with those read from the texts file.
	 */
	public void setValues(Map<String, List<String>> values) {
		this.values = values;
	}

	/**
	 * The lines in the current locale, colours translated, placeholders replaced by the
	 * ("{placeholder}", value...) replacers; a list value spreads over several lines.
	 */
	public List<String> getLines(Object... replacers) {
		List<String> raw = values.containsKey(locale) ? values.get(locale) : values.get("en_US");
		List<String> lines = new ArrayList<String>();
		if (raw == null) return lines;
		Replacer replacer = new Replacer(replacers);
		for (String line : raw) {
			for (String part : replacer.apply(Utils.format(line)).split("\n", -1)) {
				lines.add(part);
			}
		}
		return lines;
	}

	/**
	 * getLines joined by line breaks.
	 */
	public String getLine(Object... replacers) {
		StringBuilder builder = new StringBuilder();
		for (String line : getLines(replacers)) {
			if (builder.length() > 0) builder.append('\n');
			builder.append(line);
		}
		return builder.toString();
	}

	/**
	 * Sends the lines as chat messages to the target: a CommandSender, an OfflinePlayer or a
	 * PCUser (when online), or a collection of those. A text with no visible content is not sent.
	 */
	public void send(Object target, Object... replacers) {
		List<String> lines = getLines(replacers);
		if (Utils.isContentEmpty(lines)) return;
		send(target, lines);
	}

	private static void send(Object target, List<String> lines) {
		if (target instanceof Collection) {
			for (Object element : (Collection<?>) target) send(element, lines);
		} else if (target instanceof CommandSender) {
			for (String line : lines) ((CommandSender) target).sendMessage(line);
		} else if (target instanceof OfflinePlayer) {
			send(((OfflinePlayer) target).getPlayer(), lines);
		} else if (target instanceof PCUser) {
			send(((PCUser) target).getPlayer(), lines);
		}
	}

}
