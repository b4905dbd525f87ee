/*
 * Holds one configured menu entry: its id, display item, placement priority and behaviour sources.
 * There are no setters. QcGUI checks link, quest, questGroup and commands in that order and uses
 * only the first one that is set.
 */
package be.galribex.questcreator.gui;

import be.galribex.pyrcore.lib.gui.ItemData;

import java.util.List;

public class QcGUIItem {

	private String id;
	private ItemData item;
	private int priority;
	private String link, quest;
	private List<String> questGroup;
	private List<String> commands;
	
	/**
	 * Gives priority 0 and no behaviour source, so QcGUI adds nothing for such an entry.
	 */
	public QcGUIItem(String id, ItemData item) {
		this(id, item, 0, null, null, null, null);
	}
	
	public QcGUIItem(String id, ItemData item, int priority, String link, String quest, List<String> questGroup, List<String> commands) {
		this.id = id;
		this.item = item;
		this.priority = priority;
		this.link = link;
		this.quest = quest;
		this.questGroup = questGroup;
		this.commands = commands;
	}
	
	public String getId() { return id; }
	
	public ItemData getItemData() { return item; }
	
	public int getPriority() { return priority; }
	
	public String getLink() { return link; }
	
	public String getQuest() { return quest; }
	
	public List<String> getQuestGroup() { return questGroup; }
	
	public List<String> getCommands() { return commands; }
	
	/**
	 * The id alone identifies the entry in string form.
	 */
	@Override
	public String toString() { return id; }
}
