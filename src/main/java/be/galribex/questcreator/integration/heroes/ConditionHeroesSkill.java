/*
 * Quest condition that passes when a player's Heroes primary or secondary class is able to use a
 * configured skill. loadSettings reads skill_name and an optional skill_type from YAML and reports
 * problems through the LoadResult, and saveSettings writes both back under the same keys.
 * addEditorIcons adds two GUI items whose callbacks change these fields and hand the condition
 * back to its parent editor item. isValid fetches the player's Hero, looks up the skill by name
 * and asks the chosen class slot whether it can use it, and take does nothing.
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

public class ConditionHeroesSkill extends Condition {

	/**
	 * Chooses whether the primary or the secondary class is asked about the skill.
	 */
	public static enum Type {
		PRIMARY, SECONDARY
	}

	//****************************************************************************************************

	ConditionHeroesSkill thisCondition = this;

	String skillName;
	/**
	 * Stays PRIMARY when skill_type is absent from the config.
	 */
	Type skillType = Type.PRIMARY;

	public ConditionHeroesSkill(String id) {
		super(id, QuestCreator.inst().getIntegrationHeroes().CONDITION_HEROES_SKILL);
	}

	@Override
	public void loadSettings(YMLConfiguration config, String path, LoadResult<Condition> result) {
		super.loadSettings(config, path, result);

		// Skill name
		if (config.contains(path + ".skill_name")) {
			this.skillName = config.getString(path + ".skill_name", null);
		} else {
			// A missing skill_name is reported as an error and skillName keeps its previous value,
			// null on a fresh condition.
			result.setError("missing setting 'skill_name'");
		}

		// Skill type
		if (config.contains(path + ".skill_type")) {
			this.skillType = config.getEnumValue(path + ".skill_type", Type.class, "null");
			// When the lookup yields null, the raw configured string is quoted in the error so the
			// bad value can be found.
			if (this.skillType == null) {
				result.setError("unknown skill type '" + config.getString(path + ".skill_type", null) + "'");
			}
		}
	}

	@Override
	public void saveSettings(YMLConfiguration config, String path) {
		super.saveSettings(config, path);

		config.set(path + ".skill_name", this.skillName);
		// A null skillType is written as null instead of calling toString on it.
		config.set(path + ".skill_type", this.skillType == null ? null : this.skillType.toString());
	}

	/**
	 * Each ++slot advances before use, so with slot 5 passed in the items go to 6 and 7, and 7 is
	 * returned for the caller's next item.
	 */
	@Override
	public int addEditorIcons(EditorGUIItemCondition itemCondition, EditorGUI gui, int slot) {

		// Skill name
		gui.setRegularItem(new EditorGUIItemText("skill_name", this.skillName, false, ++slot, Mat.PAPER, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILL, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, String value) {
				ConditionHeroesSkill.this.skillName = value;
				// Hands this condition back to the parent item once the new skill name is stored.
				itemCondition.onSelect(player, ConditionHeroesSkill.this.thisCondition);
			}
		});

		// Type
		gui.setRegularItem(new EditorGUIItemEnum<Type>("skill_type", this.skillType, Utils.asList(Type.values()), ++slot, Mat.CHEST, QCLocale.GUI_QUESTCREATOR_EDITORITEMSKILLTYPE, QCLocale.GUI_QUESTCREATOR_EDITORCURRENTLORE, null) {
			@Override
			public void onSelect(Player player, ValueEnum<Type> value) {
				ConditionHeroesSkill.this.skillType = value.getValue();
				itemCondition.onSelect(player, ConditionHeroesSkill.this.thisCondition);
			}
		});

		return slot;
	}

	@Override
	public boolean isValid(Player player) {

		Hero hero = Heroes.getInstance().getCharacterManager().getHero(player);

		if (this.skillType.equals(Type.PRIMARY)) {
			// The skill is looked up by name on every check, and the hero answers whether its
			// primary class can use it.
			return hero.canPrimaryUseSkill(Heroes.getInstance().getSkillManager().getSkill(this.skillName));
		} else if (this.skillType.equals(Type.SECONDARY)) {
			return hero.canSecondUseSkill(Heroes.getInstance().getSkillManager().getSkill(this.skillName));
		}

		// Reached only when skillType matches neither constant.
		return false;
	}

	/**
	 * Checking a skill takes nothing from the player.
	 */
	@Override
	public void take(Player player) {}

}
