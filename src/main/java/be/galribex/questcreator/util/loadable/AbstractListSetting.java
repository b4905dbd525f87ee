/*
 * Base for settings stored as a YAML string list and turned into a typed value for each player.
 * load records the config path and the result holder, then reads the raw list. get fills
 * placeholders for a player, passes the list to the subclass parse, and caches the outcome by
 * UUID. load must run before get, because get reports parse failures through the stored result and
 * path.
 */
package be.galribex.questcreator.util.loadable;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public abstract class AbstractListSetting<T> extends AbstractSetting<List<String>> {

	private String configPath;
	private LoadResult<?> result;
	/**
	 * Nothing in this class removes entries, so a player's first parsed value is reused even if
	 * their variables change later. A null returned by parse is cached too.
	 */
	private Map<UUID, T> cache = new HashMap<>();

	public AbstractListSetting(String id, List<String> def, boolean mandatory, String typeName) {
		super(id, def, mandatory, typeName);
	}

	@Override
	public void load(YMLConfiguration config, String configPath, LoadResult<?> result) {
		this.configPath = configPath;
		this.result = result;
		if (config.contains(configPath)) {
			this.setValue(config.getListFormatted(configPath, null));
		} else if (this.isMandatory()) {
			result.setError("at '" + configPath + "' : missing '" + this.getTypeName() + "' setting");
		}
	}

	@Override
	public void save(YMLConfiguration config, String configPath) {
		// A mandatory setting writes its default when the value is null or empty. An optional
		// setting writes null in that case.
		config.set(configPath, this.isMandatory() 
				? ((this.getValue() == null || this.getValue().isEmpty()) ? this.getDef() : this.getValue())
						: ((this.getValue() == null || this.getValue().isEmpty()) ? null : this.getValue()));
	}

	@Override
	public List<String> parseVariables(Player player, List<String> rawList) {
		QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
		List<String> parsedList = new ArrayList<>();
		for (String raw : rawList) {
			raw = Utils.fillPlaceholderAPI(player, raw);
			StringBuilder parsed = new StringBuilder();
			StringBuilder currentPlaceholder = null;
			// Each entry is scanned once: '{' starts collecting a name, a later '{' restarts it,
			// and '}' ends it. Only names starting with variable: (in any case) are replaced by
			// the user's variable. Other names with their braces, a stray '}' and an unclosed tail
			// are dropped. Example: "Hi {variable:name}!" becomes "Hi " + the variable + "!".
			for (char c : raw.toCharArray()) {
				if (c == '{') {
					currentPlaceholder = new StringBuilder();
				} else if (c == '}') {
					if (currentPlaceholder != null) {
						String var = currentPlaceholder.toString();
						if (var.toLowerCase().startsWith("variable:")) {
							parsed.append(user.getVariable(var.substring("variable:".length())));
						}
						currentPlaceholder = null;
					}
				} else {
					(currentPlaceholder != null ? currentPlaceholder : parsed).append(c);
				} 
			}
			parsedList.add(parsed.toString());
		}
		return parsedList;
	}

	public T get(Player p) {
		if (!cache.containsKey(p.getUniqueId())) {
			// When no value was loaded, the default is used as it is, with no placeholder filling.
			List<String> raw = (this.getValue() == null) ? this.getDef() : this.parseVariables(p, this.getValue());
			try {
				T val = this.parse(raw);
				this.cache.put(p.getUniqueId(), val);
			} catch (Throwable ignored) {
				this.result.setError("at '" + configPath + "' : invalid '" + this.getTypeName() + "' setting", true, true);
				return null;
			}
		}
		return this.cache.get(p.getUniqueId());
	}
	
	protected abstract T parse(List<String> raw) throws Throwable;

}
