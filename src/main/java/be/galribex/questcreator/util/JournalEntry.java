package be.galribex.questcreator.util;

/**
 * One entry of a player's quest journal, stored with the player's data through Gson. The detail
 * may be null or empty.
 */
public class JournalEntry {

	private String id;
	private String title;
	private String detail;

	public JournalEntry(String id, String title, String detail) {
		this.id = id;
		this.title = title;
		this.detail = detail;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

}
