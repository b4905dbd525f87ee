// Stand-in for the core library (be.galribex.pyrcore.lib.messenger.Replacer), written for this project's build and tests.
package be.galribex.pyrcore.lib.messenger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Placeholder replacements: "{placeholder}", value, "{other}", value... An Object[] among the
 * arguments counts as its own elements, so pairs and ready-made arrays can be mixed.
 */
public class Replacer {

	private final List<Object> pairs = new ArrayList<Object>();

	public Replacer(Object... pairs) {
		flatten(pairs, this.pairs);
	}

	private static void flatten(Object[] objects, List<Object> into) {
		for (Object object : objects) {
			if (object instanceof Object[]) flatten((Object[]) object, into);
			else into.add(object);
		}
	}

	/**
	 * The text with every placeholder replaced by its value (String.valueOf); a collection value
	 * becomes its elements joined by line breaks.
	 */
	public String apply(String text) {
		if (text == null) return null;
		for (int i = 0; i + 1 < pairs.size(); i += 2) {
			if (pairs.get(i) == null) continue;
			text = text.replace(String.valueOf(pairs.get(i)), toText(pairs.get(i + 1)));
		}
		return text;
	}

	private static String toText(Object value) {
		if (!(value instanceof Collection)) return String.valueOf(value);
		StringBuilder builder = new StringBuilder();
		for (Object element : (Collection<?>) value) {
			if (builder.length() > 0) builder.append('\n');
			builder.append(element);
		}
		return builder.toString();
	}

}
