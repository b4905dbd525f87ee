// Stand-in for the core library's profile change event (be.galribex.pyrcore.lib.event.UserDataProfileChangedEvent), written for this project's build and tests.
package be.galribex.pyrcore.lib.event;

import be.galribex.pyrcore.data.PCUser;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player switches data profile (PCUser.setCurrentProfile).
 */
public class UserDataProfileChangedEvent extends Event {

	private static final HandlerList HANDLERS = new HandlerList();

	private final PCUser user;
	private final String previousProfile;

	public UserDataProfileChangedEvent(PCUser user, String previousProfile) {
		this.user = user;
		this.previousProfile = previousProfile;
	}

	/**
	 * The player in the new profile.
	 */
	public PCUser getUser() {
		return user;
	}

	public String getPreviousProfile() {
		return previousProfile;
	}

	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
}
