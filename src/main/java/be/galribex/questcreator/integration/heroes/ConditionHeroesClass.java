/*
 * Quest condition that passes when a player's Heroes primary or secondary class matches a
 * configured class name. loadSettings reads class_name and an optional class_type from YAML and
 * reports problems through the LoadResult, and saveSettings writes both back under the same keys.
 * addEditorIcons adds two GUI items whose callbacks change these fields and hand the condition
 * back to its parent editor item. isValid fetches the player's Hero and compares the chosen class
 * slot with the class looked up by name, and take does nothing.
 */
package be.galribex.questcreator.integration.heroes;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.material.Mat;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.editor.item.EditorGUIItemCondition;
import be.galribex.questcreator.editor.item.EditorGUIItemEnum;
import be.galribex.questcreator.editor.item.EditorGUIItemText;
import be.galribex.questcreator.editor.util.EditorGUI;
import be.galribex.questcreator.editor.util.ValueEnum;
import be.galribex.questcreator.model.condition.Condition;
import be.galribex.questcreator.util.loadable.LoadResult;

import com.herocraftonline.heroes.Heroes;
import com.herocraftonline.heroes.characters.Hero;

import org.bukkit.entity.Player;

public class ConditionHeroesClass extends Condition {

	/**
	 * Chooses which of the hero's two class slots isValid compares.
	 */
	public static enum Type {
		PRIMARY, SECONDARY
	}

	//****************************************************************************************************

	ConditionHeroesClass thisCondition = this;

	String className;
	/**
	 * Stays PRIMARY when class_type is absent from the config.
	 */
	Type classType = Type.PRIMARY;

	public ConditionHeroesClass(String id) {
		super(id, QuestCreator.inst().getIntegrationHeroes().CONDITION_HEROES_CLASS);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);

		// Class name
		if (config.contains(path + ".class_name")) {
			this.className = config.getString(path + ".class_name", null);
		} else {
			// A missing class_name is reported as an error and className keeps its previous value,
			// null on a fresh condition.
			result.setError("missing setting 'class_name'");
		}

		// Class type
		if (config.contains(path + ".class_type")) {
			this.classType = config.getEnumValue(path + ".class_type", Type.class, "null");
			// When the lookup yields null, the raw configured string is quoted in the error so the
			// bad value can be found.
			if (this.classType == null) {
				result.setError("unknown class type '" + config.getString(path + ".class_type", null) + "'");
			}
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);

		config.set(path + ".class_name", this.className);
		// A null classType is written as null instead of calling toString on it.
		config.set(path + ".class_type", this.classType == null ? null : this.classType.toString());
	}

	/**
	 * Each ++slot advances before use, so with slot 5 passed in the items go to 6 and 7, and 7 is
	 * returned for the caller's next item.
	 */
	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {

		// Class name
		gui.setRegularItem(new EditorGUIItemText("class_name", this.className, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASS, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				ConditionHeroesClass.this.className = value;
				// Hands this condition back to the parent item once the new class name is stored.
				itemCondition.onSelect(player, ConditionHeroesClass.this.thisCondition);
			}
		});

		// Type
		gui.setRegularItem(new EditorGUIItemEnum<Type>("class_type", this.classType, Utils.asList(Type.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMCLASSTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Type> value) {
				ConditionHeroesClass.this.classType = value.getValue();
				itemCondition.onSelect(player, ConditionHeroesClass.this.thisCondition);
			}
		});

		return slot;
	}

	@Override
	public boolean isValid(Player player) {

		Hero hero = Heroes.getInstance().getCharacterManager().getHero(player);

		if (this.classType.equals(Type.PRIMARY)) {
			// The class is looked up by name on every check and compared with the hero's primary
			// class through Utils.equals.
			return Utils.equals(hero.getHeroClass(), Heroes.getInstance().getClassManager().getClass(this.className));
		} else if (this.classType.equals(Type.SECONDARY)) {
			return Utils.equals(hero.getSecondClass(), Heroes.getInstance().getClassManager().getClass(this.className));
		}

		// Reached only when classType matches neither constant.
		return false;
	}

	/**
	 * Checking a class takes nothing from the player.
	 */
	@Override
	public void take(Player player) {}

}
