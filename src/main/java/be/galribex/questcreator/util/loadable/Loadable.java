package be.galribex.questcreator.util.loadable;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Something loaded from a config section through registered settings. Its load result exists from
 * construction and holds the object itself.
 */
public abstract class Loadable<T> {

	private LoadResult<T> loadResult = new LoadResult<>();
	private Map<String, AbstractSetting<?>> settings = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public Loadable() {
		loadResult.setResult((T) this);
	}

	public LoadResult<T> getLoadResult() {
		return loadResult;
	}

	/**
	 * A setting registered again under the same id replaces the earlier one.
	 */
	public void registerSetting(AbstractSetting<?> setting) {
		settings.put(setting.getId(), setting);
	}

	/**
	 * Loads each registered setting from configPath.<setting id>; errors go to the load result.
	 */
	public void load(YMLConfiguration config, String configPath) {
		for (AbstractSetting<?> setting : settings.values()) {
			setting.load(config, configPath + "." + setting.getId(), loadResult);
		}
	}

	// The typed getters return null for an id that isn't registered.

	public SettingBoolean getSettingBoolean(String id) {
		return (SettingBoolean) settings.get(id);
	}

	public SettingInteger getSettingInteger(String id) {
		return (SettingInteger) settings.get(id);
	}

	public SettingString getSettingString(String id) {
		return (SettingString) settings.get(id);
	}

	public SettingStringList getSettingStringList(String id) {
		return (SettingStringList) settings.get(id);
	}

	public SettingLocation getSettingLocation(String id) {
		return (SettingLocation) settings.get(id);
	}

	public SettingWorld getSettingWorld(String id) {
		return (SettingWorld) settings.get(id);
	}

	@SuppressWarnings("unchecked")
	public <E extends Enum<E>> SettingEnum<E> getSettingEnum(String id, Class<E> enumClass) {
		return (SettingEnum<E>) settings.get(id);
	}

}
