/*
 * A quest step that counts how many of its conditions hold for the quest's online players each
 * time it progresses, and completes when that count satisfies the chosen Type. loadSettings reads
 * conditions_type, the conditions (either a section or a single condition key) and an optional
 * fail_goto from YAML, reporting problems through the LoadResult; saveSettings writes the same
 * keys back. addEditorIcons exposes these three fields as GUI items whose callbacks replace the
 * field and save the model. When the check fails and a fail goto other than NONE is set, the step
 * still completes but redirects the branch.
 */
package be.galribex.questcreator.model.object.type;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemConditionList;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemQuestObjectGoto;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Goto;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.model.util.QuestUserRole;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ObjectConditions extends AbstractTimerQuestObject {

	/**
	 * Judges the count of passing conditions in progressInner; e.g. with 3 conditions and 2
	 * passing, ALL_CORRECT fails, SINGLE_CORRECT passes, ALL_INCORRECT fails and SINGLE_INCORRECT
	 * passes since 2 < 3.
	 */
	public static enum Type { ALL_CORRECT, SINGLE_CORRECT, ALL_INCORRECT, SINGLE_INCORRECT }

	public ObjectConditions(final String id) {
		super(id, ObjectType.CONDITIONS);
	}

	Type conditionsType = Type.ALL_CORRECT;
	List<Condition> conditions = new ArrayList<>();
	/**
	 * NONE means no fail branch, so a failed check returns Result.NONE and the step keeps waiting.
	 */
	Goto failGoto = new Goto(Goto.Type.NONE);

	public Goto getFailGoto() {
		return this.failGoto;
	}

	@Override
	public void loadSettings(final YMLConfiguration config, final String path, final boolean loadGoto, final LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// conditions_type
		if (config.contains(path + ".conditions_type")) {
			// An unrecognised name yields null, which is reset to ALL_CORRECT below so a bad value
			// from the file never leaves the type null.
			this.conditionsType = Utils.valueOfOrNull(Type.class, config.getString(path + ".conditions_type", null));
			if (this.conditionsType == null) {
				this.conditionsType = Type.ALL_CORRECT;
				result.setError("unknown conditions type " + config.getString(path + ".conditions_type", null));
			}
		}
		// conditions
		List<String> conditionsPaths = config.contains(path + ".conditions") ? Utils.addBeforeAll(config.getKeysForSection(path + ".conditions", false), path + ".conditions.") :
			config.contains(path + ".condition") ? Utils.asList(path + ".condition") : null;
		// The conditions section gives one path per child key, each prefixed with the section
		// path, while a lone 'condition' key gives a single path; with neither key the list is
		// null and the missing-setting error is recorded.
		if (conditionsPaths != null) {
			List<LoadResult<Condition>> results = conditionsPaths == null ? null : Condition.loadConditionList(config, conditionsPaths);
			// Conditions that loaded are kept even when others in the list reported an error.
			for (LoadResult<Condition> r : results) {
				if (r.getResult() != null) {
					this.conditions.add(r.getResult());
				}
				if (r.getError() != null) {
					result.setError(r.getError());
				}
			}
			// An empty list would let ALL_CORRECT and ALL_INCORRECT pass at once, since 0 equals
			// both the size and zero.
			if (this.conditions.isEmpty()) {
				result.setError("'conditions' can't be empty");
			}
		}
		else {
			result.setError("missing setting 'conditions'");
		}
		// fail_goto
		if (config.contains(path + ".fail_goto")) {
			// The value is a goto type optionally followed by a setting, split on spaces; for "T
			// abc" the type is T and the setting abc, and only the word right after the type is
			// used. If the type is invalid or its setting is missing, failGoto keeps its previous
			// value.
			List<String> gotoRaw = Utils.split(" ", config.getString(path + ".fail_goto", null), false);
			Goto.Type gotoType = Utils.valueOfOrNull(Goto.Type.class, gotoRaw.get(0));
			if (gotoType == null) {
				result.setError("unknown goto type '" + gotoRaw.get(0) + "'");
			}
			else if (gotoType.requireSetting() && gotoRaw.size() <= 1) {
				result.setError("goto type '" + gotoRaw.get(0) + "' requires a parameter");
			}
			else {
				this.failGoto = new Goto(gotoType, gotoType.requireSetting() ? gotoRaw.get(1) : null);
			}
		}
	}

	@Override
	public void saveSettings(final YMLConfiguration config, final String path) {
		// Mirrors loadSettings: a null or NONE fail goto is written as null, and a setting is
		// appended after one space only for types that require it, matching the split done when
		// loading.
		super.saveSettings(config, path);
		// conditions_type
		config.set(path + ".conditions_type", this.conditionsType == null ? null : this.conditionsType.toString());
		// conditions
		for (Condition condition : this.conditions) {
			// Each condition is written under its own id, so two conditions sharing an id end up
			// at the same key.
			condition.saveSettings(config, path + ".conditions." + condition.getId());
		}
		// fail_goto
		config.set(path + ".fail_goto", this.failGoto == null || this.failGoto.getType().equals(Goto.Type.NONE) ? null : this.failGoto.getType().toString() + (this.failGoto.getType().requireSetting() ? " " + this.failGoto.getSetting() : ""));
	}

	@Override
	public int addEditorIcons(final Model model, final EditorGUI gui, final int start) {
		// Each icon takes the next slot through ++slot, so the three icons fill start+1 to
		// start+3, and the last used slot is returned.
		int slot = start;
		// conditions_type
		gui.setRegularItem(new EditorGUIItemEnum<ObjectConditions.Type>("conditions_type", this.conditionsType, Utils.asList(Type.values()), ++slot, Mat.SIGN, QCLocale.GUI_QUESTCREATOR_EDITORITEMCONDITIONSTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final ValueEnum<Type> value) {
				// Each editor callback replaces the field and persists the whole model straight
				// away.
				ObjectConditions.this.conditionsType = value.getValue();
				model.saveToDisk();
			}
		});
		// conditions
		gui.setRegularItem(new EditorGUIItemConditionList("conditions", this.conditions, ++slot, Mat.MAP, QCLocale.GUI_QUESTCREATOR_EDITORITEMCONDITIONS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final List<Condition> value) {
				// The edited list replaces the field outright rather than being merged into it.
				ObjectConditions.this.conditions = value;
				model.saveToDisk();
			}
		});
		// fail_goto
		gui.setRegularItem(new EditorGUIItemQuestObjectGoto("fail_goto", this.failGoto, QCLocale.GUI_QUESTCREATOR_FAILGOTONAME, ++slot, Mat.COMPASS, QCLocale.GUI_QUESTCREATOR_EDITORITEMFAILGOTO, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(final Player player, final Goto value) {
				ObjectConditions.this.failGoto = value;
				model.saveToDisk();
			}
		});
		return slot;
	}

	@Override
	public void initialize(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {}

	@Override
	public QObject.Result progressInner(final Quest quest, final BranchProgression activeBranch, final ObjectProgression progress) {
		// Leader-only conditions are checked against online leaders, the others against all online
		// players.
		List<Player> allPlayers = PCUser.getOnlinePlayers(quest.getOnlineUsers());
		List<Player> leader = PCUser.getOnlinePlayers(quest.getOnlineUsers(QuestUserRole.LEADER));
		// checker nombre de conditions valides
		int correct = 0;
		for (Condition condition : this.conditions) {
			if (condition.isValid(condition.isCheckLeaderOnly() ? leader : allPlayers)) {
				correct++;
			}
		}
		// e.g. ALL_CORRECT with 4 conditions and 3 passing falls through to the fail goto check.
		if ((this.conditionsType.equals(Type.ALL_CORRECT) && correct == this.conditions.size()) ||
				(this.conditionsType.equals(Type.SINGLE_CORRECT) && correct >= 1) ||
				(this.conditionsType.equals(Type.ALL_INCORRECT) && correct == 0) ||
				(this.conditionsType.equals(Type.SINGLE_INCORRECT) && correct < this.conditions.size())) {
			// retirer conditions si besoin
			for (Condition condition : this.conditions) {
				// Condition items are taken only on success, and from the same player set each
				// condition was checked against.
				if (condition.isTakeAfterCompletion()) {
					for (Player pl : condition.isCheckLeaderOnly() ? leader : allPlayers) {
						condition.take(pl);
					}
				}
			}
			// terminer
			progress.setCurrent(1d);
			// Progress is set to 1 just before, marking the step fully done.
			return QObject.Result.COMPLETE;
		}
		// non validé
		else if (this.failGoto != null && !this.failGoto.getType().equals(Goto.Type.NONE)) {
			// The branch's current objects are sent to the fail goto, and the step counts as
			// complete so the branch moves on.
			activeBranch.getCurrentObjects().setGoto(this.failGoto);
			progress.setCurrent(1d);
			return QObject.Result.COMPLETE;
		}
		// With no fail goto the step stays active and is checked again on the next progress.
		return QObject.Result.NONE;
	}
}
