// Stand-in for the Bukkit API (org.bukkit.inventory.meta.BookMeta), written for this project's build and tests.
package org.bukkit.inventory.meta;

import java.util.List;

/** A written book's title, author, generation and pages. */
public interface BookMeta extends ItemMeta {

	enum Generation {
		ORIGINAL, COPY_OF_ORIGINAL, COPY_OF_COPY, TATTERED
	}

	boolean hasTitle();

	String getTitle();

	/** @return false (and no change) if longer than 32 characters */
	boolean setTitle(String title);

	boolean hasAuthor();

	String getAuthor();

	void setAuthor(String author);

	boolean hasGeneration();

	Generation getGeneration();

	void setGeneration(Generation generation);

	boolean hasPages();

	/**
	 * The page, numbered from 1.
	 * @throws IllegalArgumentException if there is no such page
	 */
	String getPage(int page);

	/** @throws IllegalArgumentException if there is no such page */
	void setPage(int page, String data);

	/** A copy of the pages. */
	List<String> getPages();

	void setPages(List<String> pages);

	void setPages(String... pages);

	void addPage(String... pages);

	int getPageCount();

	@Override
	BookMeta clone();
}
