/*
 * Lists the two roles a quest user can hold, as plain constants.
 */
package be.galribex.questcreator.model.util;

public enum QuestUserRole
{	
	LEADER,
	PLAYER;
}
