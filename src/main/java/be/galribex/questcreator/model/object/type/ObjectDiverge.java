/*
 * Defines a quest step that offers the group a set of named choices and completes once one of them
 * is picked. Choices and a repeat delay are read from and written to YAML under the step's path,
 * and can be edited in nested editor menus that save the model after every change. sendChoices
 * posts each choice as a chat line to the online members, and only the leader's copy runs a
 * command. progressInner then takes the resulting QuestDivergeEvent, sends the branch to the
 * chosen goto and records the choice in the quest's followed path. sendChoices uses that path to
 * decide between normal and redo text.
 */
package be.galribex.questcreator.model.object.type;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.messenger.MessageSpecial;
import be.galribex.pyrcore.lib.messenger.Replacer;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItem;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestObjectGoto;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.event.QuestDivergeEvent;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractEventQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.FollowedObjectData;
import be.galribex.questcreator.util.QuestHistoryElement;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Bound to QuestDivergeEvent, so progressInner receives only that event type.
 */
public class ObjectDiverge extends AbstractEventQuestObject<QuestDivergeEvent> {

	public ObjectDiverge(String id) {
		super(id, ObjectType.DIVERGE, QuestDivergeEvent.class);
	}

	// -------------------------------------------------
	// Settings
	// -------------------------------------------------
	// Properties
	Map<String, Divergence> divergences = new HashMap<>();
	/**
	 * Default 30; loading flags values under 5 as errors and the editor field has a minimum of 5.
	 */
	int repeatDelay = 30; // at least 5

	public Divergence getDivergence(String id) { return divergences.get(id); }

	public Map<String, Divergence> getDivergences() {return divergences;}

	public int getRepeatDelay() { return repeatDelay; }

	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Each key under 'choices' becomes one Divergence keyed by that id.
		if(config.contains(path + ".choices")) {
			for(String divergenceId : config.getKeysForSection(path + ".choices", false)) {
				String text = config.getStringFormatted(path + ".choices." + divergenceId + ".text", "");
				// An empty text only records an error; the choice is still stored below with empty
				// text.
				if(text.isEmpty()) result.setError("missing setting 'text' for choice '" + divergenceId + "'");
				// redo_text falls back to the choice's normal text when absent.
				String redoText = config.getStringFormatted(path + ".choices." + divergenceId + ".redo_text", text);
				// Stays QUEST_FAIL when the goto setting is missing, has an unknown type, or lacks
				// its required parameter.
				Goto divergenceGoto = new Goto(Goto.Type.QUEST_FAIL);
				if(config.contains(path + ".choices." + divergenceId + ".goto")) {
					// The goto value is a type word optionally followed by a parameter, e.g. "T P"
					// gives type T and, only if T requires a setting, setting P; further words are
					// ignored.
					List<String> gotoRaw = Utils.split(" ", config.getString(path + ".choices." + divergenceId + ".goto", null), false);
					Goto.Type gotoType = Utils.valueOfOrNull(Goto.Type.class, gotoRaw.get(0));
					if(gotoType == null) result.setError("unknown goto type '" + gotoRaw.get(0) + "'");
					else if(gotoType.requireSetting() && gotoRaw.size() <= 1) result.setError("goto type '" + gotoRaw.get(0) + "' requires a parameter");
					else {
						divergenceGoto = new Goto(gotoType, gotoType.requireSetting() ? gotoRaw.get(1) : null);
					}
				} else result.setError("missing setting 'goto' for choice '" + divergenceId + "'");
				// Reached on every key, even after an error, so the map always has one entry per
				// configured choice.
				divergences.put(divergenceId, new Divergence(divergenceId, text, redoText, divergenceGoto));
			}
		} else result.setError("missing setting 'choices'");
		if(config.contains(path + ".repeat_delay")) {
			repeatDelay = config.getInt(path + ".repeat_delay", 5);
			// The out-of-range value is kept in repeatDelay; only the error is reported.
			if(repeatDelay < 5) result.setError("repeat delay must be at least 5");
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		// Writes the same keys the loader reads, so a save then load round-trips the choices.
		for(Divergence divergence : divergences.values()) {
			config.set(path + ".choices." + divergence.getId() + ".text", divergence.getText());
			config.set(path + ".choices." + divergence.getId() + ".redo_text", divergence.getRedoText());
			// Rebuilds the "TYPE parameter" form, adding the parameter only for types that require
			// one.
			config.set(path + ".choices." + divergence.getId() + ".goto", divergence.getGoto().getType().toString()
				+ (divergence.getGoto().getType().requireSetting() ? " " + divergence.getGoto().getSetting() : ""));
		}
		config.set(path + ".repeat_delay", repeatDelay);
	}

	/**
	 * Places two icons at slot+1 and slot+2 and returns the last slot used, so the caller can
	 * place its next icon after them.
	 */
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// divergences
		gui.setRegularItem(new EditorGUIItem("divergences", ++slot, Mat.STICK, QCLocale.GUI_QUESTCREATOR_EDITORITEMDIVERGENCES, null, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				// A fresh sub-menu is built on each click, and its name is derived from the parent
				// menu's name.
				EditorGUI divergencesGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), QCLocale.GUI_QUESTCREATOR_DIVERGENCESNAME.getLine()));
				divergencesGUI.setPersistentItem(new EditorGUIItem("create_divergence", 49, Mat.BLAZE_ROD, QCLocale.GUI_QUESTCREATOR_EDITORITEMCREATE, null, null) {
					@Override
					public void onClick(Player player_, EditorGUI fromGUI_, int fromGUIPageIndex_) {
						// Picks the smallest unused numeric id, e.g. with ids "1", "2" and "4"
						// present it yields "3".
						int id = 1;
						while(divergences.containsKey(id + "")) id++;
						Divergence divergence = new Divergence(id + "", "Choice", "Choice (already done)", new Goto(Goto.Type.QUEST_FAIL));
						divergences.put(divergence.getId(), divergence);
						// The new choice is saved at once and appended to the open menu without
						// rebuilding it.
						model.saveToDisk();
						addDivergenceToGUI(model, divergence, divergencesGUI);
					}
					@Override
					public List<String> getCurrentValue() { return null; }
				});
				divergencesGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
					@Override
					public void onClick(Player player_, EditorGUI fromGUI_, int fromGUIPageIndex_) {
						// Reopens the parent at the page it came from, then unregisters this
						// sub-menu so it is not kept around.
						fromGUI.open(player_, fromGUIPageIndex);
						divergencesGUI.unregister();
					}
					@Override
					public List<String> getCurrentValue() { return null; }
				});
				// add divergences
				for(Divergence divergence : divergences.values()) addDivergenceToGUI(model, divergence, divergencesGUI);
				// open gui
				divergencesGUI.open(player, 0);
			}
			@Override
			public List<String> getCurrentValue() {
				// Lore lists each choice as its text plus the goto, or a single "/" when there are
				// none.
				List<String> divs = Utils.emptyList();
				if(!divergences.isEmpty()) {
					for(Divergence divergence : divergences.values())
						divs.add("§7'" + divergence.getText() + "'" + (divergence.getGoto() == null ? "" : ", GOTO "
							+ divergence.getGoto().getType().toString() + (divergence.getGoto().getType().requireSetting() ? (" " + divergence.getGoto().getSetting()) : "")));
					return divs;
				}
				divs.add("§7/");
				return divs;
			}
		});
		// repeat delay
		gui.setRegularItem(new EditorGUIItemNumber("repeat_delay", repeatDelay, 5d, Double.MAX_VALUE, false, ++slot, Mat.CHEST,
			QCLocale.GUI_QUESTCREATOR_EDITORITEMREPEATDELAY, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// Truncates the chosen number to an int before storing and saving.
				repeatDelay = (int) value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	/**
	 * Adds one clickable entry (slot -1) for a choice. Its sub-menu edits that same Divergence
	 * object in place, so changes show up in the divergences map without a re-put.
	 */
	final void addDivergenceToGUI(Model model, Divergence divergence, EditorGUI divergencesGUI) {
		divergencesGUI.setRegularItem(new EditorGUIItem("divergence_" + divergence.getId(), -1, Mat.STICK,
			QCLocale.GUI_QUESTCREATOR_EDITORITEMDIVERGENCES, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onClick(Player player, EditorGUI fromGUI, int fromGUIPageIndex) {
				// The inner menu's name is derived from the list menu's name and the choice id.
				EditorGUI divergenceGUI = new EditorGUI(Utils.getNewInventoryName(fromGUI.getName(), divergence.getId()));
				// put divergence text
				divergenceGUI.setRegularItem(new EditorGUIItemText("divergence_text", divergence.getText(), false, 0, Mat.PAPER,
					QCLocale.GUI_QUESTCREATOR_EDITORITEMDIVERGENCETEXT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player_, String value) {
						divergence.setText(value);
						model.saveToDisk();
					}
				});
				// put divergence redo text
				divergenceGUI.setRegularItem(new EditorGUIItemText("divergence_redo_text", divergence.getRedoText(), false, 1, Mat.PAPER,
					QCLocale.GUI_QUESTCREATOR_EDITORITEMDIVERGENCEREDOTEXT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player_, String value) {
						divergence.setRedoText(value);
						model.saveToDisk();
					}
				});
				// put divergence goto
				divergenceGUI.setRegularItem(new EditorGUIItemQuestObjectGoto("divergence_goto", divergence.getGoto(), QCLocale.GUI_QUESTCREATOR_GOTONAME, 2, Mat.COMPASS,
					QCLocale.GUI_QUESTCREATOR_EDITORITEMGOTO, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
					@Override
					public void onSelect(Player player_, Goto value) {
						// Replaces the choice's goto with the editor's selection and persists it.
						divergence.setGoto(value);
						model.saveToDisk();
					}
				});
				// back
				divergenceGUI.setPersistentItem(new EditorGUIItem("back", 52, Mat.ARROW, QCLocale.GUI_QUESTCREATOR_EDITORITEMBACK, null, null) {
					@Override
					public void onClick(Player player_, EditorGUI fromGUI_, int fromGUIPageIndex_) {
						fromGUI.open(player_, fromGUIPageIndex);
						divergenceGUI.unregister();
					}
					@Override
					public List<String> getCurrentValue() { return null; }
				});
				// Opens on page 0 for the clicking player.
				divergenceGUI.open(player, 0);
			}
			@Override
			public List<String> getCurrentValue() {
				// Same lore format as the list summary, but for this one choice.
				return Utils.asList("§7'" + divergence.getText() + "'" + (divergence.getGoto() == null ? "" : (", GOTO "
					+ divergence.getGoto().getType().toString() + (divergence.getGoto().getType().requireSetting() ? (" " + divergence.getGoto().getSetting()) : ""))));
			}
		});
	}

	// -------------------------------------------------
	// Runtime
	// -------------------------------------------------
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	/**
	 * Returns NONE for events of another quest or carrying a choice not held in this step's map.
	 * Divergence does not override equals, so the match is by instance. Otherwise it sets the
	 * branch goto, ends the branch unless the goto type is OBJECT, logs the choice, marks progress
	 * 1 and returns COMPLETE.
	 */
	@Override
	protected QObject.Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress, QuestDivergeEvent event, Player player) {
		if(!quest.equals(event.getQuest()) || !this.divergences.containsValue(event.getChoice())) return QObject.Result.NONE;

		// goto next object
		activeBranch.getCurrentObjects().setGoto(event.getChoice().getGoto());
		// stop here
		if(!event.getChoice().getGoto().getType().equals(Goto.Type.OBJECT)) activeBranch.end();

		// Records branch, step and choice id; sendChoices scans these entries to show redo text.
		quest.getFollowedPath().add(new FollowedObjectData(activeBranch.getBranchId(), this.getId(), event.getChoice().getId()));
		progress.setCurrent(1);
		// End this object
		return QObject.Result.COMPLETE;
	}

	// last time the choices were sent, per quest
	private transient Map<Quest, Long> lastSendChoice = new HashMap<>();
	/**
	 * Returns 0 for a quest that has never been sent choices, so any elapsed-time check against it
	 * is already satisfied.
	 */
	public long getLastSendChoice(Quest quest) { return lastSendChoice.containsKey(quest) ? lastSendChoice.get(quest) : 0L; }

	/**
	 * Nothing is sent and the timestamp is left unchanged when the online leader has no player.
	 */
	public void sendChoices(Quest quest, BranchProgression activeBranch) {
		Player leader = quest.getOnlineLeader().getPlayer();
		if(leader == null) return;
		List<Player> online = PCUser.getOnlinePlayers(quest.getOnlineUsers());
		Replacer replacer = new Replacer(quest.getMessageReplacers(true, true));
		String cantChoose = QCLocale.MSG_QUESTCREATOR_ONLYLEADERDIVERGE.getLine();
		for(Divergence divergence : divergences.values()) {
			boolean redo = false;
			// A choice counts as redone if this quest already followed it on this branch and step;
			// branch and step ids match ignoring case, the choice id exactly.
			for(FollowedObjectData data : quest.getFollowedPath()) {
				if(!data.getBranchId().equalsIgnoreCase(activeBranch.getBranchId())) continue;
				if(!data.getObjectId().equalsIgnoreCase(this.getId())) continue;
				if(!divergence.getId().equals(data.getAdditionalValue())) continue;
				redo = true;
				break;
			}
			// The leader's past runs of the same quest model also mark a choice as redone.
			for(QuestHistoryElement history : QuestCreator.inst().getData().getUsers().getElement(leader).getQuestHistory(quest.getModel().getId())) {
				if(!history.containsFollowedPath(activeBranch.getBranchId(), this.getId(), divergence.getId())) continue;
				redo = true;
				break;
			}
			// Replacers and PlaceholderAPI are resolved against the leader, so every member sees
			// the leader's values.
			String text = Utils.fillPlaceholderAPI(leader, replacer.apply(redo ? divergence.getRedoText() : divergence.getText()));
			for(Player pl : online) {
				// Only the leader gets the choice text as hover and a diverge command; others get
				// a notice hover and no command, so they cannot pick.
				String hover = pl.equals(leader) ? text : cantChoose;
				String command = pl.equals(leader) ? ("/questcreator system --a diverge --p " + pl.getName() + " --q " + quest.getModel().getId()
					+ " --b " + activeBranch.getBranchId() + " --o " + this.getId() + " --d " + divergence.getId()) : null;
				// The prefixed line is split by Utils.separateSentence (65, three spaces), and
				// each part is sent as its own message with the same hover and command.
				for(String part : Utils.separateSentence("§7" + QCLocale.MSG_QUESTCREATOR_DIVERGECHOICEPREFIX.getLine() + text, 65, "   ")) {
					sendClickable(pl, part, hover, command);
				}
			}
		}
		// Stamped after sending, per quest, in a transient map that does not survive
		// serialization.
		lastSendChoice.put(quest, System.currentTimeMillis());
	}

	/**
	 * Builds a one-component message with hover text, adds a click command only when one is given,
	 * and sends it to the single player.
	 */
	private void sendClickable(Player player, String text, String hover, String command) {
		MessageSpecial special = new MessageSpecial();
		MessageSpecial.JComp comp = special.newJComp(text);
		comp.addHoverText(new String[] { hover });
		if(command != null) comp.addCommandExecutor(command);
		comp.build(special);
		special.send(player);
	}

	// -------------------------------------------------
	// Subclass
	// -------------------------------------------------
	public static class Divergence {
		// PROPERTIES
		private String id, text, redoText;
		/**
		 * The goto is what progressInner applies to the branch when this choice is taken.
		 */
		private Goto divergenceGoto;
		// CONSTRUCTOR
		public Divergence(String id, String text, String redoText, Goto divergenceGoto) {
			// Stores values as given without checks; callers supply a non-null goto, which the
			// save and lore code dereference.
			this.id = id;
			this.text = text;
			this.redoText = redoText;
			this.divergenceGoto = divergenceGoto;
		}
		// METHODS
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getText() { return text; }
		public void setText(String text) { this.text = text; }
		public String getRedoText() { return redoText; }
		public void setRedoText(String redoText) { this.redoText = redoText; }
		public Goto getGoto() { return divergenceGoto; }
		public void setGoto(Goto divergenceGoto) { this.divergenceGoto = divergenceGoto; }
	}
}
