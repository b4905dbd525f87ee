/*
 * Base type for category activators: each carries an id, its ActivatorType and the start causes it
 * accepts, and sorts by id ignoring case. The static load reads the type name under the given
 * path, resolves it through the ActivatorType registry and lets that type build and load the
 * concrete instance.
 */
package be.galribex.questcreator.model.category.activator;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.questcreator.model.util.StartCause;
import be.galribex.questcreator.util.loadable.LoadResult;
import be.galribex.questcreator.util.loadable.Loadable;

import java.util.List;

public abstract class Activator extends Loadable<Activator> implements Comparable<Activator> {

	private String id;
	private ActivatorType type;
	private List<StartCause> startCauses;

	public Activator(String id, ActivatorType type, List<StartCause> startCauses) {
		this.id = id;
		this.type = type;
		this.startCauses = startCauses;
	}

	@Override
	public int compareTo(Activator other) {
		return id.compareToIgnoreCase(other.id);
	}

	@Override
	public String toString() {
		return id;
	}

	public String getId() { return id; }
	public void setId(String id) {
		this.id = id;
	}
	public ActivatorType getType() { return type; }
	public List<StartCause> getStartCauses() { return startCauses; }

	public static LoadResult<Activator> load(String id, YMLConfiguration config, String configPath, String configErrorPrefix) {
		// A missing or unknown type stops loading with an error result that carries the config
		// path, before any activator is built.
		if (!config.contains(configPath + ".type")) {
			return new LoadResult<Activator>().setError("at '" + configPath + "' : missing 'activator type' setting with name 'type'");
		}
		String raw = config.getString(configPath + ".type", null);
		ActivatorType type = ActivatorType.getType(raw);
		if (type == null) {
			return new LoadResult<Activator>().setError("at '" + configPath + ".type" + "' : invalid 'activator type' setting");
		}
		return type.load(id, config, configPath);
	}

}
