/*
 * A quest object that runs a configured list of commands once, then completes at once.
 * loadSettings reads the command list and execution type from YAML, and saveSettings writes them
 * back in the same keys. addEditorIcons offers two editor items, and choosing a value in either
 * one replaces the matching field and saves the model. When progressed, each command has the
 * quest's message replacers applied before it is dispatched from the console or as online quest
 * players.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.Replacer;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemTextList;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ObjectServerCommandsPerform extends AbstractTimerQuestObject {

	/**
	 * progressInner chooses player execution when the constant name contains "AS_PLAYER", so both
	 * player modes depend on that substring in their names.
	 */
	public static enum ExecutionType {
		AS_PLAYER_LEADER_ONLY,
		AS_PLAYER,
		AS_SERVER
		;
	}

	public ObjectServerCommandsPerform(String id) {
		super(id, ObjectType.SERVER_COMMANDS_PERFORM);
	}

	/**
	 * loadSettings adds to this list instead of replacing it.
	 */
	List<String> commands = Utils.emptyList();
	ExecutionType executionType = ExecutionType.AS_SERVER;

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		if(config.contains(path + ".commands")) {
			commands.addAll(config.getListFormatted(path + ".commands", null));
		} else result.setError("missing setting 'commands'");
		// If the key is absent, the default AS_SERVER stays in place.
		if(config.contains(path + ".execution_type")) {
			executionType = Utils.valueOfOrNull(ExecutionType.class, config.getString(path + ".execution_type", null));
			if(executionType == null) result.setError("unknown execution type '" + config.getString(path + ".execution_type", null) + "'");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".commands", commands);
		// The enum constant name is written here, and loadSettings parses that same name back.
		config.set(path + ".execution_type", executionType.toString());
	}

	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// ++slot puts this item one slot past the incoming index, and the next item one slot
		// further on; the last slot used is returned so the caller can continue from it.
		gui.setRegularItem(new EditorGUIItemTextList("commands", commands, ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMCOMMANDS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, List<String> value) {
				// The edited list replaces the field reference.
				ObjectServerCommandsPerform.this.commands = value;
				model.saveToDisk();
			}
		});
		gui.setRegularItem(new EditorGUIItemEnum<ExecutionType>("execution_type", executionType, Utils.asList(ExecutionType.values()), ++slot, Mat.BUCKET, QCLocale.GUI_QUESTCREATOR_EDITORITEMEXECUTIONTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<ExecutionType> value) {
				ObjectServerCommandsPerform.this.executionType = value.getValue();
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		// One replacer is built per progress call and shared by every command and player.
		final Replacer replacer = new Replacer(quest.getMessageReplacers(true, true));
		// both player execution types run the commands as each selected online player (leader only or everyone)
		if(executionType.toString().contains("AS_PLAYER")) {
			// Leader-only mode takes the online users with the LEADER role, and AS_PLAYER takes
			// every online quest user. Each selected player runs the whole command list in order.
			for(Player player : PCUser.getOnlinePlayers(executionType.equals(ExecutionType.AS_PLAYER_LEADER_ONLY) ? quest.getOnlineUsers(QuestUserRole.LEADER) : quest.getOnlineUsers())) {
				for(String command : commands) Bukkit.dispatchCommand(player, replacer.apply(command));
			}
		} else {
			for(String command : commands) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacer.apply(command));
		}
		// Progress is set to full and COMPLETE is returned, so the object finishes in a single
		// step.
		progress.setCurrent(1D);
		return QObject.Result.COMPLETE;
	}

}
