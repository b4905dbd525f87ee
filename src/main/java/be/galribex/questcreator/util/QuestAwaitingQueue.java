/*
 * Holds one pending quest start: the model, the leader, the co-op players, the start cause and a
 * mutable priority.
 */
package be.galribex.questcreator.util;

import be.galribex.pyrcore.data.PCUser;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.model.util.StartCause;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuestAwaitingQueue {
	private UUID uuid;
	private String modelId;
	private PCUser leader;
	private List<PCUser> coopPlayers;
	private StartCause startCause;
	private int priority = 0;

	public QuestAwaitingQueue(UUID uuid, String modelId, PCUser leader, List<PCUser> coopPlayers, StartCause startCause, int priority) {
		this.uuid = uuid;
		this.modelId = modelId;
		this.leader = leader;
		// A null co-op list becomes an empty list, so the rest of the class never checks for null.
		this.coopPlayers = coopPlayers == null ? new ArrayList<>() : coopPlayers;
		this.startCause = startCause;
		this.priority = priority;
	}

	public UUID getUniqueId() {
		return uuid;
	}
	public String getModelId() {
		return modelId;
	}
	public PCUser getLeader() {
		return leader;
	}
	public List<PCUser> getCoopPlayers() {
		return coopPlayers;
	}
	public List<String> getAllPlayers(){
		// Combines the leader and the co-op players into one list.
		return Utils.asListMultiple(leader, coopPlayers);
	}
	public StartCause getStartCause() {
		return startCause;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isOnline() {
		// Online only when the leader is online and the online count of co-op players equals the
		// list size. A single offline member makes this false.
		if (leader.getPlayer() == null || coopPlayers.size() != PCUser.getOnlinePlayers(coopPlayers).size())
			return false;
		return true;
	}

	@Override
	public boolean equals(Object obj){
		if (!Utils.instanceOf(obj, QuestAwaitingQueue.class))
			return false;
		QuestAwaitingQueue other = (QuestAwaitingQueue) obj;
		// Two entries are equal when model, leader, co-op list and start cause match. The UUID and
		// priority are not compared.
		if (!modelId.equals(other.modelId) || !leader.equals(other.leader) || 
				!coopPlayers.equals(other.coopPlayers) || !startCause.equals(other.startCause))
			return false;
		return true;
	}
}
