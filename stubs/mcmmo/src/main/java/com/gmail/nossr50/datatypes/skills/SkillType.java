// Stand-in for the mcMMO API (com.gmail.nossr50.datatypes.skills.SkillType), written for this project's build and tests.
package com.gmail.nossr50.datatypes.skills;

/**
 * The mcMMO skills.
 */
public enum SkillType {
	ACROBATICS, ALCHEMY, ARCHERY, AXES, EXCAVATION, FISHING, HERBALISM, MINING, REPAIR, SALVAGE, SMELTING, SWORDS, TAMING, UNARMED, WOODCUTTING;

	/**
	 * The name capitalised, e.g. "Mining".
	 */
	public String getName() { return name().charAt(0) + name().substring(1).toLowerCase(); }
}
