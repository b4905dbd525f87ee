/*
 * Lists the reasons a quest can stop, as plain enum constants without extra data.
 */
package be.galribex.questcreator.model.util;

public enum StopCause
{
	END_SUCCESS,
	END_FAIL,
	COMMAND,
	COMMAND_ADMIN,
	EXPIRED,
	TIME_LIMIT,
	EPHEMERIAL,
	EDITOR_CHANGES,
	NPC_CANCEL,
	BLOCK_CANCEL,
	DATA_PROFILE_CHANGE,
	INVALID,
	PLUGIN;
}
