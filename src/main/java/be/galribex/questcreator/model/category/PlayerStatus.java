/*
 * Holds the three model buckets that Category.getStatusFor fills for one player, with cooldown
 * models mapped to their remaining cooldown; getTotalSize sums the bucket sizes, so a model listed
 * twice counts twice.
 */
package be.galribex.questcreator.model.category;

import be.galribex.questcreator.model.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerStatus {

	private List<Model> inProgress = new ArrayList<>();
	private Map<Model, Long> inCooldown = new HashMap<>();
	private List<Model> available = new ArrayList<>();

	public List<Model> getInProgress() { return inProgress; }
	public Map<Model, Long> getInCooldown() { return inCooldown; }
	public List<Model> getAvailable() { return available; }
	public int getTotalSize() { return inProgress.size() + inCooldown.size() + available.size(); }

}
