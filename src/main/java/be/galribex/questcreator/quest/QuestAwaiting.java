/*
 * Holds a quest that has a model, a leader and a start cause but has not yet started, while co-op
 * players join or leave. join and leave message the group, and the leader leaving removes the
 * entry from the quest manager's awaiting map. start fires a cancellable QuestStartEvent, can
 * recheck the model's start conditions, then takes them and builds the Quest. It then records
 * statistics, starts the quest with the stored cause and removes the awaiting entry.
 */
package be.galribex.questcreator.quest;

import be.galribex.pyrcore.PyrCore;
import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.messenger.Messenger;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QCLocale;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.Quest;
import be.galribex.questcreator.event.QuestStartEvent;
import be.galribex.questcreator.model.Model;
import be.galribex.questcreator.model.util.StartCause;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class QuestAwaiting
{
	private Model model;
	private Player leader;
	/**
	 * Excludes the leader. getPlayers puts the leader first, followed by these players, and
	 * getPlayersCount adds one for the leader.
	 */
	private List<Player> coopPlayers = new ArrayList<>();
	private StartCause startCause;

	public QuestAwaiting(Model model, Player leader, StartCause startCause) { this.model = model; this.leader = leader; this.startCause = startCause; }

	public Model getModel() { return this.model; } 
	public Player getLeader() { return this.leader; }
	public List<Player> getCoopPlayers() { return this.coopPlayers; }
	public List<Player> getPlayers() { return Utils.asListMultiple(this.leader, this.coopPlayers); }
	public StartCause getStartCause() { return this.startCause; }
	public int getPlayersCount() { return this.coopPlayers.size() + 1; }

	public boolean isPlayer(Player player)
	{
		if (this.leader.equals(player)) return true;
		else if (this.coopPlayers.contains(player)) return true;
		else return false;
	}

	/**
	 * Matches by UUID against the leader first, then against each co-op player in order.
	 */
	public boolean isPlayer(UUID player)
	{
		if (this.leader.getUniqueId().equals(player)) return true;
		else for (Player pl : this.coopPlayers) if (pl.getUniqueId().equals(player)) return true;
		return false;
	}

	public void message(String message) { Messenger.send(this.getPlayers(), message); }

	public void join(Player player)
	{
		// No duplicate check is made, so a player who joins twice is added twice.
		if (player == null) return;
		this.coopPlayers.add(player);
		// The joiner is added before the message is sent, so they receive it too.
		QCLocale.MSG_QUESTCREATOR_COOPJOIN.send(this.getPlayers(), "{quest}", this.model.getDisplayName(), "{player}", player.getName(), "{player_display}", player.getPlayer() == null ? player.getName() : player.getPlayer().getDisplayName());
		// Sent to the leader on every join once the count reaches the model minimum. For example,
		// a minimum of 2 is reached with one co-op player, since the count is then 2.
		if (this.getPlayersCount() >= this.model.getMinPlayers()) // quest can start after joining
			QCLocale.MSG_QUESTCREATOR_COOPCANSTART.send(this.leader, "{quest}", this.model.getDisplayName());
	}

	public void leave(Player player)
	{
		if (player == null) return;
		// The message is sent before removal, so the leaving player also receives it.
		QCLocale.MSG_QUESTCREATOR_COOPQUIT.send(this.getPlayers(), "{quest}", this.model.getDisplayName(), "{player}", player.getName(), "{player_display}", player.getPlayer() == null ? player.getName() : player.getPlayer().getDisplayName());
		// When the leader leaves, the whole awaiting entry is dropped from the manager and
		// coopPlayers is left untouched.
		if (player.equals(this.leader)) QuestCreator.inst().getQuestManager().getAwaitingQuests().remove(this.leader);
		else this.coopPlayers.remove(player);
	}

	/**
	 * Returns null when a listener cancels QuestStartEvent, or when recheckStartConditions is true
	 * and the model's start conditions fail for the leader and all players. In both cases nothing
	 * is taken and the awaiting entry stays registered.
	 */
	public Quest start(boolean recheckStartConditions)
	{
		// start event
		QuestStartEvent event = new QuestStartEvent(this.model, this.startCause, this.leader, this.coopPlayers);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return null;

		List<Player> allPlayers = this.getPlayers();
		// check player has enough datas
		if (recheckStartConditions && !this.model.areStartConditionsValid(this.leader, allPlayers, true))
		{
			QuestCreator.inst().advancedDebug("Trying to start awaiting quest " + this.model.getDisplayName() + "(" + this.model.getId() +
					") for player " + this.leader.getName() + (this.coopPlayers != null && !this.coopPlayers.isEmpty() ? " and " + this.coopPlayers.size() + " coop player" + Utils.getPlural(this.coopPlayers.size()) : "") + " but start conditions aren't complete");
			return null;
		}

		// take start conditions
		this.model.takeStartConditions(this.leader, allPlayers);

		// build quest
		Quest quest = new Quest(this.model, new PCUser(this.leader), PCUser.getUsers(this.coopPlayers));

		// coop start + statistics
		if (!this.coopPlayers.isEmpty())
			QCLocale.MSG_QUESTCREATOR_COOPSTART.send(this.getPlayers(), "{quest}", this.model.getDisplayName());

		// A solo start counts under questcreator_quests_started. A co-op start credits the leader
		// under the leader statistic and each co-op player under questcreator_coop_quests_started.
		PyrCore.inst().getData().getStatistics().add(this.coopPlayers.isEmpty() ? "questcreator_quests_started" : "questcreator_coop_quests_started_as_leader", this.leader.getUniqueId(), 1);
		for (Player pl : this.coopPlayers)
			PyrCore.inst().getData().getStatistics().add("questcreator_coop_quests_started", pl.getUniqueId(), 1);

		// start quest
		quest.start(this.startCause);

		// remove from quest manager awaiting quests
		QuestCreator.inst().getQuestManager().getAwaitingQuests().remove(this.leader);

		QuestCreator.inst().advancedDebug("Starting awaiting quest " + this.model.getDisplayName() + "(" + this.model.getId() +
				") for player " + this.leader.getName() + (this.coopPlayers != null && !this.coopPlayers.isEmpty() ? " and " + this.coopPlayers.size() + " coop player" + Utils.getPlural(this.coopPlayers.size()) : "") + " (" + this.startCause.toString() + ")");

		return quest;
	}

}
