// Stand-in for the core library's paged inventory menu (be.galribex.pyrcore.lib.gui.GUI), written for this project's build and tests.
package be.galribex.pyrcore.lib.gui;

import be.galribex.pyrcore.lib.PyrPlugin;
import be.galribex.pyrcore.lib.material.Mat;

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
	private final Map<Player, View> viewers = new HashMap<Player, View>();
	private int createdPages = 0;
	private boolean registered = true;
	private boolean opening = false;

	/**
	 * The page items of the GUIs built without them: arrows in the first and last slot of the last
	 * row.
	 */
	private static final ItemData DEFAULT_PREVIOUS_PAGE_ITEM = new ItemData("page_previous", 45, Mat.ARROW, 1, "§7Previous page", null);
	private static final ItemData DEFAULT_NEXT_PAGE_ITEM = new ItemData("page_next", 53, Mat.ARROW, 1, "§7Next page", null);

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
		this(plugin, name, size, maxRegularItemSlot, unregisterOnClose, clickTolerance, DEFAULT_PREVIOUS_PAGE_ITEM, null, DEFAULT_NEXT_PAGE_ITEM, null);
	}

	/**
	 * @param previousPageItem shown on pages after the first; a click opens the previous page (slot
	 *        past the inventory: same column of its last row)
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
		View view = new View(player, Math.max(0, Math.min(pageIndex, pages.size() - 1)));
		view.inventory = Bukkit.createInventory(view, size, name);
		render(view);
		registered = true;
		// the close of the page the player leaves must not unregister this GUI
		opening = true;
		try {
			player.openInventory(view.inventory);
		} finally {
			opening = false;
		}
		viewers.put(player, view);
	}

	/**
	 * Closes it for the players viewing it; its icons no longer react until it is opened again.
	 */
	public void unregister() {
		if (!registered) {
			return;
		}
		registered = false;
		for (View view : new ArrayList<View>(viewers.values())) {
			if (view.player.getOpenInventory().getTopInventory().getHolder() == view) {
				view.player.closeInventory();
			}
		}
		viewers.clear();
	}

	/**
	 * The stack an item shows to that player; null shows nothing there, and the item can't be
	 * clicked.
	 */
	protected ItemStack getItemStack(Player player, ClickeableItem item) {
		return item.getItemData().getItemStack();
	}

	/**
	 * Lays the items out on the pages again and redraws the pages that have been opened.
	 */
	private void update() {
		// the page items take their slots only when there are several pages
		List<Map<Integer, ClickeableItem>> layout = layout(false);
		if (layout.size() > 1) {
			layout = layout(true);
		}
		// a GUI with persistent items has at least one page
		int count = Math.max(Math.max(layout.size(), createdPages), persistentItems.isEmpty() ? 0 : 1);
		while (pages.size() > count) {
			pages.remove(pages.size() - 1);
		}
		while (pages.size() < count) {
			pages.add(new Page());
		}
		for (int index = 0; index < pages.size(); index++) {
			pages.get(index).items = index < layout.size() ? layout.get(index) : new HashMap<Integer, ClickeableItem>();
		}
		for (View view : viewers.values()) {
			if (view.pageIndex < pages.size()) {
				render(view);
			}
		}
	}

	private List<Map<Integer, ClickeableItem>> layout(boolean withPageItems) {
		int limit = Math.min(maxRegularItemSlot, size);
		Set<Integer> reserved = new HashSet<Integer>();
		for (ClickeableItem item : persistentItems.values()) {
			reserved.add(item.getItemData().getSlot());
		}
		if (withPageItems) {
			reserved.add(navigationSlot(previousPageItem));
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
		return layout;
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

	private void render(View view) {
		Inventory inventory = view.inventory;
		inventory.clear();
		for (Map.Entry<Integer, ClickeableItem> entry : pages.get(view.pageIndex).items.entrySet()) {
			inventory.setItem(entry.getKey(), getItemStack(view.player, entry.getValue()));
		}
		ItemData previous = view.pageIndex > 0 ? previousPageItem : noPreviousPageItem;
		if (previous != null) {
			inventory.setItem(navigationSlot(previousPageItem), previous.getItemStack());
		}
		ItemData next = view.pageIndex < pages.size() - 1 ? nextPageItem : noNextPageItem;
		if (next != null) {
			inventory.setItem(navigationSlot(nextPageItem), next.getItemStack());
		}
		for (ClickeableItem item : persistentItems.values()) {
			int slot = item.getItemData().getSlot();
			if (slot >= 0 && slot < size) {
				inventory.setItem(slot, getItemStack(view.player, item));
			}
		}
	}

	/**
	 * A click in an open page: persistent items first, then page items, then regular items.
	 * @return whether the click stays cancelled
	 */
	boolean click(View view, int slot, ClickType clickType) {
		// a page removed since it was opened has nothing to click
		if (!registered || view.pageIndex >= pages.size()) {
			return true;
		}
		Player player = view.player;
		int pageIndex = view.pageIndex;
		for (ClickeableItem item : persistentItems.values()) {
			if (item.getItemData().getSlot() == slot) {
				return getItemStack(player, item) == null || item.onClick(player, clickType, this, pageIndex);
			}
		}
		if (pageIndex > 0 && navigationSlot(previousPageItem) == slot) {
			open(player, pageIndex - 1);
			return true;
		}
		if (pageIndex < pages.size() - 1 && navigationSlot(nextPageItem) == slot) {
			open(player, pageIndex + 1);
			return true;
		}
		ClickeableItem item = pages.get(pageIndex).items.get(slot);
		return item == null || getItemStack(player, item) == null || item.onClick(player, clickType, this, pageIndex);
	}

	ClickTolerance getClickTolerance() {
		return clickTolerance;
	}

	/**
	 * A viewer closed a page.
	 */
	void closed(View view) {
		if (opening || viewers.get(view.player) != view) {
			return;
		}
		viewers.remove(view.player);
		if (unregisterOnClose && viewers.isEmpty()) {
			unregister();
		}
	}

	/**
	 * One page: its regular items by slot.
	 */
	public static final class Page {

		private Map<Integer, ClickeableItem> items = new HashMap<Integer, ClickeableItem>();
	}

	/**
	 * A page open for one player: the holder of the inventory shown.
	 */
	final class View implements InventoryHolder {

		private final Player player;
		private final int pageIndex;
		private Inventory inventory = null;

		private View(Player player, int pageIndex) {
			this.player = player;
			this.pageIndex = pageIndex;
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
