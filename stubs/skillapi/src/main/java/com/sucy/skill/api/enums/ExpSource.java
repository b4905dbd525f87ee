// Stand-in for the SkillAPI API (com.sucy.skill.api.enums.ExpSource), written for this project's build and tests.
package com.sucy.skill.api.enums;

/**
 * Where experience comes from.
 */
public enum ExpSource {
	QUEST;
}
