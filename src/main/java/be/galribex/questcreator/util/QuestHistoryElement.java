/*
 * Holds an immutable record of one finished quest: its model, the path of objects it followed,
 * start, last-update and end times in milliseconds, and the causes that started and stopped it.
 */
package be.galribex.questcreator.util;

import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.model.util.StopCause;

import java.util.List;
import java.util.UUID;

public class QuestHistoryElement {
	private UUID uuid;
	private String modelId;
	private List<FollowedObjectData> followedPath;
	private long started, lastUpdate, ended;
	private StartCause startCause;
	private StopCause stopCause;

	public QuestHistoryElement(UUID uuid, String modelId, List<FollowedObjectData> followedPath, 
			long started, long lastUpdate, long ended, StartCause startCause, StopCause stopCause) {
		this.uuid = uuid;
		this.modelId = modelId;
		this.followedPath = followedPath;
		this.started = started;
		this.lastUpdate = lastUpdate;
		this.ended = ended;
		this.startCause = startCause;
		this.stopCause = stopCause;
	}

	public UUID getUniqueId() {
		return uuid;
	}
	public String getModelId() {
		return modelId;
	}
	public List<FollowedObjectData> getFollowedPath() {
		return followedPath;
	}
	/**
	 * Branch and object IDs match ignoring case. A null additionalValue matches any stored value.
	 * Otherwise the value must be equal with case.
	 */
	public boolean containsFollowedPath(String branchId, String objectId, String additionalValue) {
		// Returns on the first matching step, so duplicate steps change nothing.
		for (FollowedObjectData data : followedPath) {
			if (data.getBranchId().equalsIgnoreCase(branchId) && data.getObjectId().equalsIgnoreCase(objectId)
					&& (additionalValue == null || additionalValue.equals(data.getAdditionalValue()))) {
				return true;
			}
		}
		return false;
	}
	public long getStarted() {
		return started;
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public long getEnded() {
		return ended;
	}
	public StartCause getStartCause() {
		return startCause;
	}
	public StopCause getStopCause() {
		return stopCause;
	}
}
