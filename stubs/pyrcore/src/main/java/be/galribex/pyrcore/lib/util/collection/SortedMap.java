// Stand-in for the core library (be.galribex.pyrcore.lib.util.collection.SortedMap), written for this project's build and tests.
package be.galribex.pyrcore.lib.util.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its insertion order and can look a key up by its value.
 */
public class SortedMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/**
	 * The first key mapped to a value equal to the given one, or null.
	 */
	public K getKeyByValue(V value) {
		for (Map.Entry<K, V> entry : entrySet()) {
			if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

}
