/*
 * Lists three quest saving modes as plain enum constants with no extra state.
 */
package be.galribex.questcreator.model.util;

public enum QuestSaving
{
	ENABLED,
	SERVER_EPHEMERIAL,
	PLAYER_EPHEMERIAL;
}
