/*
 * Lists the ways a quest start can be triggered, as plain constants without data.
 */
package be.galribex.questcreator.model.util;

public enum StartCause
{
	COMMAND,
	COMMAND_ADMIN,
	CHAT_CLICK,
	GUI_CLICK,
	NPC_INTERACT,
	BLOCK_INTERACT,
	AUTO_START,
	PLUGIN;
}
