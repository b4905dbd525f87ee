// Stand-in for the PlaceholderAPI API (me.clip.placeholderapi.PlaceholderAPI), written for this project's build and tests.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

/**
 * The registered placeholder hooks, by lower-case identifier.
 */
public class PlaceholderAPI {

	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
	private static final Map<String, PlaceholderHook> hooks = new HashMap<String, PlaceholderHook>();

	/**
	 * False when a hook is already registered for that identifier (it stays).
	 */
	public static synchronized boolean registerPlaceholderHook(String identifier, PlaceholderHook hook) {
		if (hooks.containsKey(identifier.toLowerCase())) return false;
		hooks.put(identifier.toLowerCase(), hook);
		return true;
	}

	public static synchronized boolean unregisterPlaceholderHook(String identifier) {
		return hooks.remove(identifier.toLowerCase()) != null;
	}

	/**
	 * Replaces each %&lt;identifier&gt;_&lt;params&gt;% of the text by the value its hook gives; a
	 * placeholder with no hook, or whose hook gives null, stays as it is.
	 */
	public static String setPlaceholders(Player player, String text) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			PlaceholderHook hook;
			synchronized (PlaceholderAPI.class) {
				hook = hooks.get(matcher.group(1).toLowerCase());
			}
			String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

}
