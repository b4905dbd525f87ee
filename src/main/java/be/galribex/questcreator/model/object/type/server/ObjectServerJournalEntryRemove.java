/*
 * Removes journal entries by id from quest users, then completes at once. The entry id and
 * leaderOnly flag are read and written under the object's config path, and the editor icons change
 * them and save the model. progressInner looks up each quest user's QCUser record and removes the
 * entries for the id. If the journal toggle is on and the player is online, it gives the journal
 * again so it reflects the removal.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemBoolean;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerJournalEntryRemove extends AbstractTimerQuestObject {

	public ObjectServerJournalEntryRemove(String id) {
		super(id, ObjectType.SERVER_JOURNAL_ENTRY_REMOVE);
	}

	/**
	 * Read with plain getString, not the formatted read the add object uses, so the stored text is
	 * used as written.
	 */
	String entryId;
	boolean leaderOnly;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// A missing key records an error and leaves entryId null, but leader_only is still read.
		if (config.contains(path + ".entry_id"))
			this.entryId = config.getString(path + ".entry_id", null);
		else
			result.setError("missing setting 'entry_id'");
		this.leaderOnly = config.getBoolean(path + ".leader_only", false);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".entry_id", this.entryId);
		config.set(path + ".leader_only", this.leaderOnly);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// The pre-increment leaves the incoming slot free and puts the two icons in the next two
		// slots; the last one is returned.
		gui.setRegularItem(new EditorGUIItemText("entry_id", this.entryId, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYID, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, String val) {
				ObjectServerJournalEntryRemove.this.entryId = val;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("leader_only", this.leaderOnly, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, boolean value) {
				ObjectServerJournalEntryRemove.this.leaderOnly = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// Covers all quest users, not only online ones, so stored journals change even for offline
		// users; leaderOnly narrows the list to LEADER.
		for (PCUser user : quest.getUsers(leaderOnly ? Utils.asList(QuestUserRole.LEADER) : null)) {
			QCUser qcUser = QuestCreator.inst().getData().getUsers().getElement(user);
			qcUser.removeJournalEntries(this.entryId);
			if (qcUser.isJournalToggle()) {
				Player pl = user.getPlayer();
				// Unlike the add object, this also checks isOnline before handing out the journal.
				if (pl != null && pl.isOnline())
					QuestCreator.inst().getJournalUtils().give(pl.getPlayer());
			}
		}
		// Completes in a single pass, so the removal happens once per activation.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
