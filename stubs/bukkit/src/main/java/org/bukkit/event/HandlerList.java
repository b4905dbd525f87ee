// Stand-in for the Bukkit API (org.bukkit.event.HandlerList), written for this project's build and tests.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The listeners of one event class (and of its subclasses that declare no list of their own), by priority.
 * Every list made is remembered, so that a listener or plug-in can be removed from all of them at once.
 */
public class HandlerList {

	private static final List<HandlerList> allLists = new ArrayList<HandlerList>();

	private final Map<EventPriority, List<RegisteredListener>> handlerSlots = new EnumMap<EventPriority, List<RegisteredListener>>(EventPriority.class);
	private volatile RegisteredListener[] handlers;

	public HandlerList() {
		for (EventPriority p : EventPriority.values()) handlerSlots.put(p, new ArrayList<RegisteredListener>());
		synchronized (allLists) {
			allLists.add(this);
		}
	}

	/** Every handler list made so far. */
	public static List<HandlerList> getHandlerLists() {
		synchronized (allLists) {
			return new ArrayList<HandlerList>(allLists);
		}
	}

	/** Removes every registered listener from every list. */
	public static void unregisterAll() {
		for (HandlerList h : getHandlerLists()) {
			synchronized (h) {
				for (List<RegisteredListener> list : h.handlerSlots.values()) list.clear();
				h.handlers = null;
			}
		}
	}

	/** Removes all of the plug-in's listeners from every list. */
	public static void unregisterAll(Plugin plugin) {
		for (HandlerList h : getHandlerLists()) h.unregister(plugin);
	}

	/** Removes the listener's methods from every list. */
	public static void unregisterAll(Listener listener) {
		for (HandlerList h : getHandlerLists()) h.unregister(listener);
	}

	/** @throws IllegalStateException if that registration is already in the list */
	public synchronized void register(RegisteredListener listener) {
		if (handlerSlots.get(listener.getPriority()).contains(listener)) throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority().toString());
		handlers = null;
		handlerSlots.get(listener.getPriority()).add(listener);
	}

	public synchronized void unregister(RegisteredListener listener) {
		if (handlerSlots.get(listener.getPriority()).remove(listener)) handlers = null;
	}

	public synchronized void unregister(Plugin plugin) {
		for (List<RegisteredListener> list : handlerSlots.values()) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).getPlugin().equals(plugin)) {
					list.remove(i);
					handlers = null;
				}
			}
		}
	}

	public synchronized void unregister(Listener listener) {
		for (List<RegisteredListener> list : handlerSlots.values()) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).getListener().equals(listener)) {
					list.remove(i);
					handlers = null;
				}
			}
		}
	}

	/** The listeners in the order to call them: LOWEST first, MONITOR last, then by registration. */
	public RegisteredListener[] getRegisteredListeners() {
		RegisteredListener[] h = handlers;
		if (h != null) return h;
		synchronized (this) {
			List<RegisteredListener> entries = new ArrayList<RegisteredListener>();
			for (EventPriority p : EventPriority.values()) entries.addAll(handlerSlots.get(p));
			handlers = entries.toArray(new RegisteredListener[0]);
			return handlers;
		}
	}
}
