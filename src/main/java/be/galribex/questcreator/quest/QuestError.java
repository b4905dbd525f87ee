/*
 * Defines an unchecked Error subtype, thrown for instance when a branch's quest UUID no longer
 * resolves.
 */
package be.galribex.questcreator.quest;

public class QuestError extends Error
{
	public QuestError(String message) { super(message); }
	public QuestError(String message, Throwable cause) { super(message, cause); }
}
