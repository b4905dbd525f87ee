package be.galribex.questcreator.util.loadable;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;

import org.bukkit.entity.Player;

/**
 * One named setting of a Loadable: its raw value as read from config, its default, and whether it
 * must be present. The id is the key under the loadable's config path.
 */
public abstract class AbstractSetting<V> {

	private String id;
	private V value = null;
	private V def;
	private boolean mandatory;
	private String typeName;

	public AbstractSetting(String id, V def, boolean mandatory, String typeName) {
		this.id = id;
		this.def = def;
		this.mandatory = mandatory;
		this.typeName = typeName;
	}

	public String getId() {
		return id;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}

	public V getDef() {
		return def;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * The name used in error messages, e.g. "boolean".
	 */
	public String getTypeName() {
		return typeName;
	}

	public abstract void load(YMLConfiguration config, String configPath, LoadResult<?> result);

	public abstract void save(YMLConfiguration config, String configPath);

	public abstract V parseVariables(Player player, V raw);

}
