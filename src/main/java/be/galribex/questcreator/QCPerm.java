/*
 * Declares the plugin's permission nodes as a tree of shared constants, each built from a parent
 * Perm and a node string. Three branches hang off the wildcard root: an admin node, a GUI branch
 * and a command branch. The GUI "see" group is nested one level deeper than the rest of the GUI
 * branch.
 */
package be.galribex.questcreator;

import be.galribex.pyrcore.lib.Perm;

public class QCPerm {

	/**
	 * The root takes null as its parent, which makes it the top of the tree; every other constant
	 * reaches it through its chain of parents. Static fields initialize in textual order, and Java
	 * rejects a simple-name forward reference in an initializer, so each parent must stay declared
	 * above its children when entries are moved.
	 */
	public static final Perm QUESTCREATOR_ROOT = new Perm(null, "questcreator.*");
	/**
	 * Admin is a direct child of the root, outside both the GUI and command branches.
	 */
	public static final Perm QUESTCREATOR_ADMIN = new Perm(QUESTCREATOR_ROOT, "questcreator.admin");
	
	/**
	 * Parent of every GUI node; like the top root and the command root, its string ends in ".*".
	 */
	public static final Perm QUESTCREATOR_GUI_ROOT = new Perm(QUESTCREATOR_ROOT, "questcreator.gui.*");
	public static final Perm QUESTCREATOR_GUI_START = new Perm(QUESTCREATOR_GUI_ROOT, "questcreator.gui.start");
	/**
	 * The see group is its own sub-root, so its five children sit two levels below the GUI root.
	 * Unlike the other roots, its string has no wildcard suffix.
	 */
	public static final Perm QUESTCREATOR_GUI_SEE_ROOT = new Perm(QUESTCREATOR_GUI_ROOT, "questcreator.gui.see");
	public static final Perm QUESTCREATOR_GUI_SEE_AVAILABLE = new Perm(QUESTCREATOR_GUI_SEE_ROOT, "questcreator.gui.see.available");
	public static final Perm QUESTCREATOR_GUI_SEE_PROGRESS = new Perm(QUESTCREATOR_GUI_SEE_ROOT, "questcreator.gui.see.progress");
	public static final Perm QUESTCREATOR_GUI_SEE_COOLDOWN = new Perm(QUESTCREATOR_GUI_SEE_ROOT, "questcreator.gui.see.cooldown");
	public static final Perm QUESTCREATOR_GUI_SEE_COMPLETED = new Perm(QUESTCREATOR_GUI_SEE_ROOT, "questcreator.gui.see.completed");
	public static final Perm QUESTCREATOR_GUI_SEE_UNAVAILABLE = new Perm(QUESTCREATOR_GUI_SEE_ROOT, "questcreator.gui.see.unavailable");
	
	/**
	 * All remaining constants are flat children of this node. None of them, the ".others" and
	 * ".all" variants included, takes its base command as parent, so this branch is one level
	 * deep.
	 */
	public static final Perm QUESTCREATOR_COMMAND_ROOT = new Perm(QUESTCREATOR_ROOT, "questcreator.command.*");
	/**
	 * A node's place in the tree comes from the first argument, not from its string. This node
	 * therefore sits under the command root even though its string lacks the "command" segment,
	 * and the same holds for the list node below.
	 */
	public static final Perm QUESTCREATOR_COMMAND_EDIT = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.edit");
	public static final Perm QUESTCREATOR_COMMAND_LIST = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.list");
	public static final Perm QUESTCREATOR_COMMAND_STOP = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.stop");
	public static final Perm QUESTCREATOR_COMMAND_STOP_OTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.stop.others");
	public static final Perm QUESTCREATOR_COMMAND_STOP_ALL = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.stop.all");
	public static final Perm QUESTCREATOR_COMMAND_RESET = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.reset");
	public static final Perm QUESTCREATOR_COMMAND_RESET_OTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.reset.others");
	public static final Perm QUESTCREATOR_COMMAND_RESET_ALL = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.reset.all");
	public static final Perm QUESTCREATOR_COMMAND_QUEST_SKIPOBJECT = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.skipobject");
	public static final Perm QUESTCREATOR_COMMAND_QUEST_SKIPOBJECTOTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.skipobject.others");
	public static final Perm QUESTCREATOR_COMMAND_QUEST_RESTARTATOBJECT = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.restartatobject");
	public static final Perm QUESTCREATOR_COMMAND_QUEST_RESTARTATOBJECTOTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.restartatobject.others");
	public static final Perm QUESTCREATOR_COMMAND_PROGRESS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.progress");
	public static final Perm QUESTCREATOR_COMMAND_PROGRESS_ADMIN = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.progress.admin");
	public static final Perm QUESTCREATOR_COMMAND_PROGRESS_OTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.progress.others");
	public static final Perm QUESTCREATOR_COMMAND_JOURNAL = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.journal");
	public static final Perm QUESTCREATOR_COMMAND_JOURNAL_RESET = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.journal.reset");
	public static final Perm QUESTCREATOR_COMMAND_JOURNAL_RESETOTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.journal.others");
	public static final Perm QUESTCREATOR_COMMAND_MENU = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.menu");
	public static final Perm QUESTCREATOR_COMMAND_MENUOTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.menu.others");
	public static final Perm QUESTCREATOR_COMMAND_MENUSPECIFIC = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.menu.specific");
	public static final Perm QUESTCREATOR_COMMAND_STATS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.stats");
	public static final Perm QUESTCREATOR_COMMAND_STATS_OTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.stats.others");
	public static final Perm QUESTCREATOR_COMMAND_START = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.start");
	public static final Perm QUESTCREATOR_COMMAND_START_OTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.start.others");
	/**
	 * The variables group has no base node: others, see and set are its only three entries, each a
	 * direct child of the command root.
	 */
	public static final Perm QUESTCREATOR_COMMAND_VARIABLES_OTHERS = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.variables.others");
	public static final Perm QUESTCREATOR_COMMAND_VARIABLES_SEE = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.variables.see");
	public static final Perm QUESTCREATOR_COMMAND_VARIABLES_SET = new Perm(QUESTCREATOR_COMMAND_ROOT, "questcreator.command.variables.set");
}
