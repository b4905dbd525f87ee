/*
 * Applies a Heroes experience change for one named hero class to each online user of a quest, in a
 * single pass. The change either adds, takes or sets a fixed amount. loadSettings reads amount,
 * class_name and operation from YAML and reports bad or missing values through the LoadResult, and
 * saveSettings writes the same keys back. addEditorIcons shows the three settings as GUI items,
 * and each item saves the model when a value is selected. progressInner reads those fields, so
 * they must be loaded or edited before the quest runs it; initialize does no setup.
 */
package be.galribex.questcreator.model.object.type.server;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemNumber;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.object.AbstractTimerQuestObject;
import be.galribex.questcreator.model.object.ObjectType;
import be.galribex.questcreator.model.object.QObject;
import be.galribex.questcreator.quest.BranchProgression;
import be.galribex.questcreator.quest.ObjectProgression;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.herocraftonline.heroes.Heroes;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class ObjectServerHeroesXpChange extends AbstractTimerQuestObject {
	
	public ObjectServerHeroesXpChange(String id) {
		super(id, ObjectType.SERVER_HEROES_XP_CHANGE);
	}
	
	/* --- SETTINGS --- */
	
	public enum Operation {
		ADD,
		SET,
		TAKE;
	}
	
	/**
	 * Experience quantity used by every operation; it loads with a default of 1 and is rejected at
	 * load when zero or negative.
	 */
	double amount;
	String className;
	Operation operation;
	
	@Override
	public void loadSettings(YMLConfiguration config, String path, boolean loadGoto, LoadResult<QObject> result) {
		super.loadSettings(config, path, loadGoto, result);
		// Amount
		this.amount = config.getDouble(path + ".amount", 1D);
		// Only an error is reported here; the out-of-range value stays in the field.
		if(this.amount <= 0) {
			result.setError("amount must be greater than 0");
		}
		// Class name
		if(!config.contains(path + ".class_name")) {
			// When the key is absent the field stays unset rather than taking a default.
			result.setError("mising setting 'class_name'");
		}
		else {
			this.className = config.getString(path + ".class_name", null);
		}
		// Operation
		if(!config.contains(path + ".operation")) {
			result.setError("missing setting 'operation'");
		}
		else {
			// valueOfOrNull gives null for a name that matches no constant, and the next check
			// reports that name as it was written.
			this.operation = Utils.valueOfOrNull(Operation.class, config.getString(path + ".operation", null));
			if(this.operation == null) {
				result.setError("unknown operation '" + config.getString(path + ".operation", null) + "'");
			}
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);
		config.set(path + ".amount", this.amount);
		config.set(path + ".class_name", this.className);
		// An unset operation is written as null instead of a constant name.
		config.set(path + ".operation", this.operation == null ? null : this.operation.toString());
	}
	
	/* --- EDITOR --- */	
	
	@Override
	public int addEditorIcons(Model model, EditorGUI gui, int slot) {
		// Maps each Heroes class name to a selectable entry and preselects the entry equal to the
		// class that className currently names; if none matches, the item starts with no value.
		Map<String, ValueEnum<HeroClass>> values = new HashMap<>();
		ValueEnum<HeroClass> value = null;
		HeroClass heroClass = Heroes.getInstance().getClassManager().getClass(this.className);
		for(HeroClass type : Heroes.getInstance().getClassManager().getClasses()) {
			ValueEnum<HeroClass> val = new ValueEnum<>(type.getName(), type, Mat.DIAMOND_PICKAXE);
			values.put(type.getName(), val);
			if(heroClass != null && heroClass.equals(val.getValue())) {
				value = val;
			}
		}
		// Each icon takes the slot after the previous one, and the last slot used is returned so
		// the caller can continue from there.
		slot++;
		gui.setRegularItem(new EditorGUIItemEnum<HeroClass>("class", value, values, slot, Mat.DIAMOND_PICKAXE, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<HeroClass> value) {
				// Stores the class name rather than the object, so it saves as text and is looked
				// up again by name when the object runs.
				className = value.getValue().getName();
				model.saveToDisk();
			}
		});
		Operation operation = this.operation;
		List list = Utils.asList(Operation.values());
		slot++;
		gui.setRegularItem(new EditorGUIItemEnum<Operation>("operation", operation, list, slot, Mat.ACTIVATOR_RAIL, QCLocale.GUI_QUESTCREATOR_EDITORITEMOPERATION, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Operation> value) {
				ObjectServerHeroesXpChange.this.operation = value.getValue();
				model.saveToDisk();
			}
		});
		double amount = this.amount;
		slot++;
		gui.setRegularItem(new EditorGUIItemNumber("amount", amount, 1, Double.MAX_VALUE, false, slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMAMOUNT, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, double value) {
				// The chosen number is cast to int before it is stored, so 2.7 becomes 2.0.
				ObjectServerHeroesXpChange.this.amount = (int)value;
				model.saveToDisk();
			}
		});
		return slot;
	}
	
	/* --- TRIGGER --- */
	
	@Override
	public void initialize(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {}

	@Override
	protected Result progressInner(Quest quest, BranchProgression activeBranch, ObjectProgression progress) {
		for(Player pl : PCUser.getOnlinePlayers(quest.getOnlineUsers())) {
			Hero hero = Heroes.getInstance().getCharacterManager().getHero(pl);
			HeroClass heroClass = Heroes.getInstance().getClassManager().getClass(this.className);
			if(this.operation.equals(Operation.ADD)) {
				hero.addExp(this.amount, heroClass, pl.getLocation());
			}
			else if(this.operation.equals(Operation.TAKE)) {
				// Taking is done by adding the negated amount.
				hero.addExp(-this.amount, heroClass, pl.getLocation());
			}
			else if(this.operation.equals(Operation.SET) && this.amount > 0) {
				double current = hero.getExperience(heroClass);
				if(this.amount > current) {
					hero.addExp(this.amount - current, heroClass, pl.getLocation());
				}
				else if(this.amount < current) {
					hero.addExp(-(current - this.amount), heroClass, pl.getLocation());
				}
			}
		}
		// Progress is marked 1 and the object completes after this single pass.
		progress.setCurrent(1);
		return Result.COMPLETE;
	}

}
