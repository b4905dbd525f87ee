// Stand-in for the MythicMobs API (io.lumine.xikage.mythicmobs.api.exceptions.InvalidMobTypeException), written for this project's build and tests.
package io.lumine.xikage.mythicmobs.api.exceptions;

/**
 * No mob type has that name.
 */
public class InvalidMobTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidMobTypeException(String mobType) {
		super("Unknown mob type " + mobType);
	}
}
