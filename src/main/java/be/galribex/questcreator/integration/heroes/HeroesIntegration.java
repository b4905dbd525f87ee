package be.galribex.questcreator.integration.heroes;

import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.model.condition.ConditionType;

/**
 * Registers the Heroes condition types. The Heroes xp change object is registered statically in
 * ObjectType instead.
 */
public class HeroesIntegration extends PluginIntegration {

	/**
	 * These stay null until enable() runs. The condition constructors read them through the
	 * integration instance.
	 */
	public ConditionType CONDITION_HEROES_CLASS = null;
	public ConditionType CONDITION_HEROES_SKILL = null;

	public HeroesIntegration(String pluginName) {
		super(pluginName);
	}

	@Override
	public void enable() {
		// Nothing is taken by these conditions, so they can't be taken after completion
		CONDITION_HEROES_CLASS = ConditionType.registerType("HEROES_CLASS", ConditionHeroesClass.class, false, "Heroes");
		CONDITION_HEROES_SKILL = ConditionType.registerType("HEROES_SKILL", ConditionHeroesSkill.class, false, "Heroes");
		QuestCreator.inst().setIntegrationHeroes(this);
	}

	@Override
	public void disable() {
		CONDITION_HEROES_CLASS = CONDITION_HEROES_CLASS.unregister();
		CONDITION_HEROES_SKILL = CONDITION_HEROES_SKILL.unregister();
		QuestCreator.inst().setIntegrationHeroes(null);
	}

	@Override
	public void reload() {}

}
