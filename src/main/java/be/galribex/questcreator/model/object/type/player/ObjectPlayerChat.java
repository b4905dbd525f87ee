/*
 * Quest objective that counts chat messages containing a configured text. loadSettings reports an
 * error when chat_message is missing and stores it with formatting removed. The editor lets both
 * text and amount be changed and saves the model at once, and initialize sets the goal from
 * amount. progressInner runs for each AsyncPlayerChatEvent, checks the player's eye location and
 * then the text match, and adds one step per matching message.
 */
package be.galribex.questcreator.model.object.type.player;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ObjectPlayerChat extends AbstractEventQuestObject<AsyncPlayerChatEvent> {

	/**
	 * The text to match, stored without formatting. Null makes every message count.
	 */
	String text;

	public ObjectPlayerChat(String id) {
		super(id, ObjectType.PLAYER_CHAT, AsyncPlayerChatEvent.class);
	}

	int amount = 1;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if (config.contains(path + ".chat_message")) {
			// Formatting is removed at load so the stored text can be compared with the message,
			// which is also unformatted.
			text = Utils.unformat(config.getStringFormatted(path + ".chat_message", null));
			if (text.isEmpty()) {
				result.setError("setting 'chat_message' can't be empty");
			}
		} else {
			result.setError("missing setting 'chat_message'");
		}
		// Amount defaults to 1 when the key is missing.
		amount = config.getInt(path + ".amount", 1);
		if (amount < 1) {
			result.setError("amount must be at least 1");
		}
		if (!getLocationSetting().isValid()) {
			result.setError("could not find what location parameters you need, maybe you specified too many settings");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".chat_message", text);
		config.set(path + ".amount", amount);
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		String text = this.text;
		gui.setRegularItem(new EditorGUIItemText("text", text, false, slot + 1, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMTEXT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				// Text entered in the editor is stored as typed, without the unformat step used at
				// load.
				ObjectPlayerChat.this.text = value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, slot + 2, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The cast drops any fraction, and the editor's minimum of 1 keeps the value
				// positive.
				ObjectPlayerChat.this.amount = (int) value;
				model.saveToDisk();
			}
		});
		return slot + 2;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		progress.setGoal(amount);
	}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, AsyncPlayerChatEvent event, Player player) {
		// The logged boolean repeats the match test below, so debug output shows whether the
		// message would count even before the location check runs.
		QuestCreator.inst().advancedDebug("PLAYER_CHAT, text '" + text + "', message '" + Utils.unformat(event.getMessage().toLowerCase()) + "', contains " + (text == null || Utils.unformat(event.getMessage().toLowerCase()).contains(text.toLowerCase())));
		// A chat message has no block, so the player's eye location is the one checked.
		if (!getLocationSetting().isValid(player, player.getEyeLocation())) {
			return Result.NONE;
		}
		// The message and text are lowercased, the message unformatted, then searched for text
		// anywhere in it. For example, text "hi" or "HI" matches "Oh HI there".
		if (text == null || Utils.unformat(event.getMessage().toLowerCase()).contains(text.toLowerCase())) {
			progress.alterCurrent(1D);
			return progress.isComplete() ? Result.COMPLETE : Result.PROGRESS;
		}
		return Result.NONE;
	}
}
