/*
 * Defines a quest step that shows a tab-list header and footer to every online player of the
 * quest, then completes at once. The Tab setting is read from the step's config subsection by
 * loadSettings and written back as header and footer by saveSettings. addEditorIcons adds two
 * editor text items that change that same Tab and save the model after each edit. When the step
 * runs, progressInner sends the Tab and finishes the step in the same call.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Tab;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerTabChange extends AbstractTimerQuestObject {

	/**
	 * Stays null when the config has no tab section, until an editor item creates it; saveSettings
	 * skips it while it is null.
	 */
	private Tab tab;

	public ObjectServerTabChange(String id) {
		super(id, ObjectType.SERVER_TAB_CHANGE);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".tab")) {
			this.tab = new Tab(config, path + ".tab");
		} else {
			// The load records an error and leaves tab null instead of building an empty Tab.
			result.setError("missing setting 'tab'");
		}
	}
	
	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		// A null tab writes nothing, so a step that was never configured leaves no tab keys
		// behind.
		if (this.tab != null) {
			config.set(path + ".tab.header", this.tab.getHeader());
			config.set(path + ".tab.footer", this.tab.getFooter());
		}
	}
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Each item takes the next slot, so a call with slot 10 places the header at 11 and the
		// footer at 12, then returns 12 to the caller.
		gui.setRegularItem(new EditorGUIItemText("header", this.tab == null ? null : this.tab.getHeader(), false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMHEADER,
													 QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, String value) {
				// Editing either line creates the Tab the first time, so the header can be set
				// before any footer exists.
				if (tab == null) {
					tab = new Tab();
				}
				tab.setHeader(value);
				// Each edit is written to disk right away and is not held for a later save.
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemText("footer", this.tab == null ? null : this.tab.getFooter(), false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMFOOTER,
													QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override public void onSelect(Player player, String value) {
				if (tab == null) {
					tab = new Tab();
				}
				tab.setFooter(value);
				model.saveToDisk();
			}
		});
		return slot;
	}

	// --------------------------------------------------- //
	//                        Events
	// --------------------------------------------------- //
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}
	
	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// The message goes only to users who are online when the step runs, with the quest's
		// replacers applied, and the progress is then set to 1.
		this.tab.send(PCUser.getOnlinePlayers(quest.getOnlineUsers()), quest.getMessageReplacers(true, true));
		progress.setCurrent(1);
		return Result.COMPLETE;
	}
}
