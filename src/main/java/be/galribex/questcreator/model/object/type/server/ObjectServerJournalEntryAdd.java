/*
 * Writes a journal entry made of an id, a title and a detail into each quest user's journal, then
 * completes at once. loadSettings requires all three text keys, saveSettings writes them back, and
 * the editor text icons update the same fields and save the model on each change. progressInner
 * looks up each quest user's QCUser record and adds the entry. For users who have the journal
 * toggle on and a player object, it also hands the journal out again through the journal
 * utilities. Every quest user is targeted unless leaderOnly narrows the list to the LEADER role.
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
import be.galribex.questcreator.util.JournalEntry;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;

public class ObjectServerJournalEntryAdd extends AbstractTimerQuestObject {

	public ObjectServerJournalEntryAdd(String id) {
		super(id, ObjectType.SERVER_JOURNAL_ENTRY_ADD);
	}

	/**
	 * Id given to each added entry; it stays null if the key was missing at load.
	 */
	String entryId;
	String entryTitle;
	String entryDetail;
	boolean leaderOnly;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Each missing key sets an error on the result and leaves its field null. Loading does not
		// stop at the first missing key, so the later keys and leader_only are still read.
		if (config.contains(path + ".entry_id"))
			this.entryId = config.getStringFormatted(path + ".entry_id", null);
		else
			result.setError("missing setting 'entry_id'");
		if (config.contains(path + ".entry_title"))
			this.entryTitle = config.getStringFormatted(path + ".entry_title", null);
		else
			result.setError("missing setting 'entry_title'");
		if (config.contains(path + ".entry_detail"))
			this.entryDetail = config.getStringFormatted(path + ".entry_detail", null);
		else
			result.setError("missing setting 'entry_detail'");
		// Unlike the item removal object, this falls back to false, so all quest users are
		// targeted when the key is absent.
		this.leaderOnly = config.getBoolean(path + ".leader_only", false);
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".entry_id", this.entryId);
		config.set(path + ".entry_title", this.entryTitle);
		config.set(path + ".entry_detail", this.entryDetail);
		config.set(path + ".leader_only", this.leaderOnly);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Each icon takes the slot after the previous one through pre-increment, so the incoming
		// slot itself stays free and the returned value is the last slot filled.
		gui.setRegularItem(new EditorGUIItemText("entry_id", this.entryId, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYID, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, String val) {
				ObjectServerJournalEntryAdd.this.entryId = val;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemText("entry_title", this.entryTitle, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYTITLE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, String val) {
				ObjectServerJournalEntryAdd.this.entryTitle = val;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemText("entry_detail", this.entryDetail, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMJOURNALENTRYDETAIL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, String val) {
				ObjectServerJournalEntryAdd.this.entryDetail = val;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemBoolean("leader_only", this.leaderOnly, ++slot, Mat.BAKED_POTATO, QCLocale.GUI_QUESTCREATOR_EDITORITEMLEADERONLY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			public void onSelect(Player player, boolean value) {
				ObjectServerJournalEntryAdd.this.leaderOnly = value;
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
		// getUsers is used rather than an online-only list, so offline users also get the entry
		// stored. When leaderOnly is false, null is passed in place of a role list.
		for (PCUser user : quest.getUsers(leaderOnly ? Utils.asList(QuestUserRole.LEADER) : null)) {
			QCUser qcUser = QuestCreator.inst().getData().getUsers().getElement(user);
			// Title and detail go through Utils.format again at run time, after already being read
			// with getStringFormatted at load.
			qcUser.addJournalEntry(new JournalEntry(this.entryId, Utils.format(this.entryTitle), Utils.format(this.entryDetail)));
			// Only users with the journal toggle on get the journal handed to them again so it
			// shows the new entry. A user with no player object skips this step but keeps the
			// entry.
			if (qcUser.isJournalToggle()) {
				Player pl = user.getPlayer();
				if (pl != null)
					QuestCreator.inst().getJournalUtils().give(pl);
			}
		}
		// Completes in a single pass, so each activation adds the entry once per targeted user.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
