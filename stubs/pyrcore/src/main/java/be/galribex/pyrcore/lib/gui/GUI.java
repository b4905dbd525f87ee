// Stand-in for the core library's paged inventory menu (be.galribex.pyrcore.lib.gui.GUI), written for this project's build and tests.
package be.galribex.pyrcore.lib.gui;

import be.galribex.pyrcore.lib.PyrPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory menu of one or more pages. Regular items sit at their ItemData slot (a slot past the
 * page counts on into the next pages) or, with slot -1, at the next free slot, in the order they
 * were set; regular slots are those below maxRegularItemSlot. Persistent items show at the same
 * slot on every page, and the previous/next page items (when given) on the pages that have one
 * before/after them. Clicks reach the icons' onClick through GUIListener. Changes show at once in
 * the pages players have open.
 */
public abstract class GUI {

	private final String name;
	private final int size;
	private final int maxRegularItemSlot;
	private final boolean unregisterOnClose;
	private final ClickTolerance clickTolerance;
	private final ItemData previousPageItem, noPreviousPageItem, nextPageItem, noNextPageItem;
	private final Map<String, ClickeableItem> regularItems = new LinkedHashMap<String, ClickeableItem>();
	private final Map<String, ClickeableItem> persistentItems = new LinkedHashMap<String, ClickeableItem>();
	private final List<Page> pages = new ArrayList<Page>();
	private final Set<Player> viewers = new HashSet<Player>();
	private int createdPages = 0;
	private boolean registered = true;
	private boolean opening = false;

	/**
	 * @param plugin the plug-in the menu belongs to
	 */
	public GUI(PyrPlugin plugin, String name, int size, int maxRegularItemSlot) {
		this(plugin, name, size, maxRegularItemSlot, false, ClickTolerance.ALL);
	}

	/**
	 * @param unregisterOnClose unregister once the last player viewing it closes it
	 */
	public GUI(PyrPlugin plugin, String name, int size, int maxRegularItemSlot, boolean unregisterOnClose, ClickTolerance clickTolerance) {
		this(plugin, name, size, maxRegularItemSlot, unregisterOnClose, clickTolerance, null, null, null, null);
	}

	/**
	 * @param previousPageItem shown on pages after the first; a click opens the previous page
	 * @param noPreviousPageItem nullable, shown at that place on the first page
	 * @param nextPageItem shown on pages before the last; a click opens the next page
	 * @param noNextPageItem nullable, shown at that place on the last page
	 */
	public GUI(PyrPlugin plugin, String name, int size, int maxRegularItemSlot, boolean unregisterOnClose, ClickTolerance clickTolerance, ItemData previousPageItem,
			ItemData noPreviousPageItem, ItemData nextPageItem, ItemData noNextPageItem) {
		this.name = name;
		this.size = size;
		this.maxRegularItemSlot = maxRegularItemSlot;
		this.unregisterOnClose = unregisterOnClose;
		this.clickTolerance = clickTolerance;
		this.previousPageItem = previousPageItem;
		this.noPreviousPageItem = noPreviousPageItem;
		this.nextPageItem = nextPageItem;
		this.noNextPageItem = noNextPageItem;
	}

	/**
	 * The inventory title.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Regular items use the slots below this one.
	 */
	public int getMaxRegularItemSlot() {
		return maxRegularItemSlot;
	}

	/**
	 * Keyed by item id (read-only).
	 */
	public Map<String, ClickeableItem> getRegularItems() {
		return Collections.unmodifiableMap(regularItems);
	}

	public List<Page> getPages() {
		return Collections.unmodifiableList(pages);
	}

	/**
	 * Adds an empty page (so that a GUI without items still opens).
	 */
	public void createPage() {
		createdPages = pages.size() + 1;
		update();
	}

	/**
	 * Adds the item, or replaces the one with the same id (keeping its place in the order).
	 */
	public void setRegularItem(ClickeableItem item) {
		regularItems.put(item.getItemData().getId(), item);
		update();
	}

	public void setPersistentItem(ClickeableItem item) {
		persistentItems.put(item.getItemData().getId(), item);
		update();
	}

	public void removeRegularItem(ClickeableItem item) {
		regularItems.remove(item.getItemData().getId());
		update();
	}

	/**
	 * Removes the regular item at that slot of the first page, or of every page (allPages).
	 */
	public void removeRegularItem(int slot, boolean allPages) {
		for (int index = 0; index < (allPages ? pages.size() : Math.min(1, pages.size())); index++) {
			ClickeableItem item = pages.get(index).items.get(slot);
			if (item != null) {
				regularItems.remove(item.getItemData().getId());
			}
		}
		update();
	}

	public void open(Player player) {
		open(player, 0);
	}

	/**
	 * Opens that page (kept within the pages there are) for the player; nothing happens when the
	 * GUI has no page.
	 */
	public void open(Player player, int pageIndex) {
		if (pages.isEmpty()) {
			return;
		}
		Page page = pages.get(Math.max(0, Math.min(pageIndex, pages.size() - 1)));
		registered = true;
		if (page.inventory == null) {
			page.inventory = Bukkit.createInventory(page, size, name);
			render(page);
		}
		// the close of the page the player leaves must not unregister this GUI
		opening = true;
		try {
			player.openInventory(page.inventory);
		} finally {
			opening = false;
		}
		viewers.add(player);
	}

	/**
	 * Closes it for the players viewing it; its icons no longer react until it is opened again.
	 */
	public void unregister() {
		if (!registered) {
			return;
		}
		registered = false;
		for (Player player : new ArrayList<Player>(viewers)) {
			InventoryHolder holder = player.getOpenInventory().getTopInventory().getHolder();
			if (holder instanceof Page && ((Page) holder).getGUI() == this) {
				player.closeInventory();
			}
		}
		viewers.clear();
	}

	/**
	 * Lays the items out on the pages again and redraws the pages that have been opened.
	 */
	private void update() {
		int limit = Math.min(maxRegularItemSlot, size);
		Set<Integer> reserved = new HashSet<Integer>();
		for (ClickeableItem item : persistentItems.values()) {
			reserved.add(item.getItemData().getSlot());
		}
		if (previousPageItem != null) {
			reserved.add(navigationSlot(previousPageItem));
		}
		if (nextPageItem != null) {
			reserved.add(navigationSlot(nextPageItem));
		}
		List<Map<Integer, ClickeableItem>> layout = new ArrayList<Map<Integer, ClickeableItem>>();
		List<ClickeableItem> loose = new ArrayList<ClickeableItem>();
		for (ClickeableItem item : regularItems.values()) {
			int slot = item.getItemData().getSlot();
			if (slot < 0) {
				loose.add(item);
			} else if (limit > 0) {
				pageLayout(layout, slot / limit).put(slot % limit, item);
			}
		}
		int free = 0;
		for (int slot = 0; slot < limit; slot++) {
			free += reserved.contains(slot) ? 0 : 1;
		}
		int pageIndex = 0, slot = 0;
		for (ClickeableItem item : free == 0 ? new ArrayList<ClickeableItem>() : loose) {
			while (reserved.contains(slot) || pageLayout(layout, pageIndex).containsKey(slot)) {
				if (++slot >= limit) {
					slot = 0;
					pageIndex++;
				}
			}
			pageLayout(layout, pageIndex).put(slot, item);
		}
		int count = Math.max(layout.size(), createdPages);
		while (pages.size() > count) {
			pages.remove(pages.size() - 1);
		}
		while (pages.size() < count) {
			pages.add(new Page(pages.size()));
		}
		for (Page page : pages) {
			page.items = page.index < layout.size() ? layout.get(page.index) : new HashMap<Integer, ClickeableItem>();
			if (page.inventory != null) {
				render(page);
			}
		}
	}

	private static Map<Integer, ClickeableItem> pageLayout(List<Map<Integer, ClickeableItem>> layout, int index) {
		while (layout.size() <= index) {
			layout.add(new HashMap<Integer, ClickeableItem>());
		}
		return layout.get(index);
	}

	/**
	 * A page item's slot; past the inventory, the same column of its last row.
	 */
	private int navigationSlot(ItemData item) {
		return item.getSlot() < size ? item.getSlot() : size - 9 + item.getSlot() % 9;
	}

	private void render(Page page) {
		page.inventory.clear();
		for (Map.Entry<Integer, ClickeableItem> entry : page.items.entrySet()) {
			page.inventory.setItem(entry.getKey(), entry.getValue().getGUIStack());
		}
		ItemData previous = page.index > 0 ? previousPageItem : noPreviousPageItem;
		if (previous != null && previousPageItem != null) {
			page.inventory.setItem(navigationSlot(previousPageItem), previous.getItemStack());
		}
		ItemData next = page.index < pages.size() - 1 ? nextPageItem : noNextPageItem;
		if (next != null && nextPageItem != null) {
			page.inventory.setItem(navigationSlot(nextPageItem), next.getItemStack());
		}
		for (ClickeableItem item : persistentItems.values()) {
			int slot = item.getItemData().getSlot();
			if (slot >= 0 && slot < size) {
				ItemStack stack = item.getGUIStack();
				page.inventory.setItem(slot, stack);
			}
		}
	}

	/**
	 * A click in a page: persistent items first, then page items, then regular items.
	 * @return whether the click stays cancelled
	 */
	boolean click(Page page, Player player, int slot, ClickType clickType) {
		if (!registered) {
			return true;
		}
		for (ClickeableItem item : persistentItems.values()) {
			if (item.getItemData().getSlot() == slot) {
				return item.onClick(player, clickType, this, page.index);
			}
		}
		if (previousPageItem != null && page.index > 0 && navigationSlot(previousPageItem) == slot) {
			open(player, page.index - 1);
			return true;
		}
		if (nextPageItem != null && page.index < pages.size() - 1 && navigationSlot(nextPageItem) == slot) {
			open(player, page.index + 1);
			return true;
		}
		ClickeableItem item = page.items.get(slot);
		return item == null || item.onClick(player, clickType, this, page.index);
	}

	ClickTolerance getClickTolerance() {
		return clickTolerance;
	}

	/**
	 * A viewer closed a page.
	 */
	void closed(Player player) {
		if (opening) {
			return;
		}
		viewers.remove(player);
		if (unregisterOnClose && viewers.isEmpty()) {
			unregister();
		}
	}

	/**
	 * One page: its items by slot and, once opened, its inventory (whose holder it is).
	 */
	public final class Page implements InventoryHolder {

		private final int index;
		private Map<Integer, ClickeableItem> items = new HashMap<Integer, ClickeableItem>();
		private Inventory inventory = null;

		private Page(int index) {
			this.index = index;
		}

		GUI getGUI() {
			return GUI.this;
		}

		@Override
		public Inventory getInventory() {
			return inventory;
		}
	}
}
