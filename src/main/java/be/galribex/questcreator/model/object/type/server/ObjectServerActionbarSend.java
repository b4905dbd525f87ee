/*
 * Sends one configured line to the action bar of every online quest member, then completes at
 * once. Loading keeps only the first entry of the config list, or "???" if the list is empty. At
 * run time the quest replacers are applied first. PlaceholderAPI placeholders are then filled
 * against the online leader, and that same line goes to every member.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.pyrcore.lib.versioncompat.Compat;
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

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ObjectServerActionbarSend extends AbstractTimerQuestObject {

	public ObjectServerActionbarSend(final String id) {
		super(id, ObjectType.SERVER_ACTIONBAR_SEND);
	}

	/**
	 * Null until loaded or edited; in that case saving writes null and the editor shows no current
	 * value.
	 */
	private Text actionbar;

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".actionbar")) {
			final List<String> lines = config.getList(path + ".actionbar", new ArrayList<String>());
			// A list of ["a", "b"] keeps only "a".
			this.actionbar = new Text("en_US", lines.isEmpty() ? "???" : lines.get(0));
		} else {
			result.setError("missing setting 'actionbar'");
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		super.saveSettings(config, path);
		config.set(path + ".actionbar", this.actionbar == null ? null : this.actionbar.getLines());
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, int slot) {
		// The editor edits only the first line; choosing a value builds a new Text and saves the
		// model.
		gui.setRegularItem(new EditorGUIItemText("actionbar", this.actionbar == null ? null : this.actionbar.getLines().get(0), false, ++slot, Mat.PAPER,
				QCLocale.GUI_QUESTCREATOR_EDITORITEMACTIONBAR, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final String value) {
				ObjectServerActionbarSend.this.actionbar = new Text("en_US", value);
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

	@Override
	protected Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Placeholders are filled for the leader, so every member sees the leader's values.
		final String line = Utils.fillPlaceholderAPI(quest.getOnlineLeader().getPlayer(), this.actionbar.getLines(quest.getMessageReplacers(true, true)).get(0));
		for (final Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			Compat.INSTANCE.sendActionBar(pl, line);
		}
		// No goal is set in initialize, so the object reaches 1 and completes in a single call.
		progress.setCurrent(1);
		return QObject.Result.COMPLETE;
	}

}
