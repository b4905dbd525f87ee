// Stand-in for the core library's own data (the object PyrCore.getData() returns), written for this project's build and tests.
package be.galribex.pyrcore.data;

import be.galribex.pyrcore.lib.PyrPlugin;
import be.galribex.pyrcore.lib.data.DataManager;

/**
 * PyrCore's own data: the player statistics, kept in a JSON file.
 */
public class PCData extends DataManager {

	private Statistics statistics = null;

	public PCData(PyrPlugin plugin) {
		super(plugin, BackEnd.JSON);
	}

	public Statistics getStatistics() {
		return statistics;
	}

	@Override
	protected void innerEnable() {
		statistics = new Statistics(this);
		statistics.pullAsync(null);
	}

	@Override
	protected void innerSynchronize() {
		statistics.pullAsync(null);
	}

	@Override
	protected void innerReset() {
		statistics.clear();
		statistics.deleteAsync();
	}

	@Override
	protected void innerDisable() {
	}
}
