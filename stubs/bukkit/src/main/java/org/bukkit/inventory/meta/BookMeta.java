// Stand-in for the Bukkit API (org.bukkit.inventory.meta.BookMeta), written for this project's build and tests.
package org.bukkit.inventory.meta;

import java.util.List;

/** A written book's title, author, generation and pages. */
public interface BookMeta extends ItemMeta {

	enum Generation {
		ORIGINAL, COPY_OF_ORIGINAL, COPY_OF_COPY, TATTERED
	}

	String getTitle();

	/** @return false (and no change) if longer than 32 characters */
	boolean setTitle(String title);

	String getAuthor();

	void setAuthor(String author);

	void setGeneration(Generation generation);

	/** A copy of the pages. */
	List<String> getPages();

	/** Null pages become empty ones. */
	void setPages(List<String> pages);

	@Override
	BookMeta clone();
}
