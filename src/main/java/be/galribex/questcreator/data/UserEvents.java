/*
 * Keeps UserBoard's online map and each player's quests in step with joins, quits and data-profile
 * switches. joinUser registers a fresh QCUser and loads it, then loads quests, and only after both
 * resumes and auto-starts quests, gives the journal and restores camera mode. quitUser reverses
 * this: it pauses and saves quests, leaves any awaiting group, removes the journal, undoes camera
 * mode and deletes ephemeral quests. A profile switch runs quit and then join, so the player is
 * reloaded under the new profile.
 */
package be.galribex.questcreator.data;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.data.DataManager;
import be.galribex.pyrcore.lib.event.UserDataProfileChangedEvent;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.quest.QuestAwaiting;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class UserEvents implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void event(PlayerJoinEvent event) { joinUser(event.getPlayer()); }

	@EventHandler(priority = EventPriority.HIGHEST)
	public void event(final UserDataProfileChangedEvent event) {
		// Players who are not online are ignored.
		final PCUser user = event.getUser();
		final Player player = user.getPlayer();
		if (player == null) { return; }
		quitUser(player);
		// When the profile really changed, quests under the previous profile are found through a
		// PCUser built from that profile, then paused and saved or deleted.
		if (!user.getProfile().equals(event.getPreviousProfile())) {
			List<Quest> toSave = new ArrayList<Quest>();
			List<Quest> toDelete = new ArrayList<Quest>();
			for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player, event.getPreviousProfile()))) {
				Quest.PauseResult result = quest.pauseQuest();
				if (result.equals(Quest.PauseResult.MUST_DELETE)) {
					toDelete.add(quest);
				} else if (result.equals(Quest.PauseResult.MUST_SAVE)) { toSave.add(quest); }
			}
			QuestCreator.inst().getData().getQuests().pushAsync(toSave);
			// Unlike quitUser, this path deletes MUST_DELETE quests asynchronously.
			QuestCreator.inst().getData().getQuests().deleteAsync(toDelete);
		}
		joinUser(player);
	}

	/**
	 * MONITOR runs after every other handler, so they still see the player's data.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void event(PlayerQuitEvent event) { quitUser(event.getPlayer()); }

	private void joinUser(final Player player) {
		// Replaces any existing entry for this UUID.
		QCUser user = new QCUser(new PCUser(player));
		QuestCreator.inst().getData().getUsers().online.put(player.getUniqueId(), user);
		// Quests are pulled only after user data loads, and resume, auto-start and journal run
		// only after both loads finish.
		user.pullAsync(new DataManager.Callback() {
			@Override
			public void callback() {
				QuestCreator.inst().getData().getQuests().pullAsync(new DataManager.Callback() {
					@Override
					public void callback() {
						QuestCreator.inst().getQuestManager().resumeQuests(player);
						QuestCreator.inst().getQuestManager().autoStartQuests(player);
						if (QuestCreator.inst().getData().getUsers().getElement(player).isJournalToggle()) { QuestCreator.inst().getJournalUtils().give(player); }
						// The first camera-mode quest turns on flight, hides the player and sets a
						// 0.005 fly speed; break applies this only once.
						for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(new PCUser(player))) {
							if (quest.isCameraMode()) {
								player.setAllowFlight(true);
								player.setFlying(true);
								Utils.hideFromAll(player);
								player.setFlySpeed(0.005F);
								break;
							}
						}
					}
				});
			}
		});
	}

	private void quitUser(Player player) {
		// Does nothing for players without an entry, such as a repeated quit.
		if (QuestCreator.inst().getData().getUsers().online.containsKey(player.getUniqueId())) {
			QCUser user = QuestCreator.inst().getData().getUsers().online.remove(player.getUniqueId());
			List<Quest> toSave = new ArrayList<Quest>();
			List<Quest> toDelete = new ArrayList<Quest>();
			for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(user.getUser())) {
				Quest.PauseResult result = quest.pauseQuest();
				if (result.equals(Quest.PauseResult.MUST_DELETE)) {
					toDelete.add(quest);
				} else if (result.equals(Quest.PauseResult.MUST_SAVE)) { toSave.add(quest); }
			}
			// Only MUST_SAVE quests are pushed here; MUST_DELETE ones are removed at the end.
			QuestCreator.inst().getData().getQuests().pushAsync(toSave);
			QuestAwaiting awaiting = QuestCreator.inst().getQuestManager().getAwaitingQuest(player);
			// The player also leaves any group still waiting to start.
			if (awaiting != null) { awaiting.leave(player); }
			QuestCreator.inst().getJournalUtils().remove(player);
			// If any quest is in camera mode, flight, visibility and both speeds are reset once.
			for (Quest quest : QuestCreator.inst().getData().getQuests().getElements(user.getUser())) {
				if (quest.isCameraMode()) {
					player.setAllowFlight(false);
					player.setFlying(false);
					Utils.showToAll(player);
					Utils.resetFlySpeed(player);
					Utils.resetWalkSpeed(player);
					break;
				}
			}
			// PLAYER_EPHEMERIAL quests end with the quit: removed from the board, which deletes their
			// stored data (after the camera-mode undo, which still sees them).
			for (Quest quest : toDelete) { QuestCreator.inst().getData().getQuests().delete(quest.getUniqueId()); }
		}
	}

}
