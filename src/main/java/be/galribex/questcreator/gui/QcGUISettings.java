package be.galribex.questcreator.gui;

import java.util.List;

/**
 * What a QcGUI is built from: its id, its title, its size in slots and its items.
 */
public class QcGUISettings {

	private String id;
	private String name;
	private int size;
	private List<QcGUIItem> content;

	public QcGUISettings(String id, String name, int size, List<QcGUIItem> content) {
		this.id = id;
		this.name = name;
		this.size = size;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public List<QcGUIItem> getContent() {
		return content;
	}

}
