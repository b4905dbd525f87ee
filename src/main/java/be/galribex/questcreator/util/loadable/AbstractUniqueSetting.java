/*
 * Base for single-string settings that become a typed value for each player, following the same
 * load, fill, parse and cache flow as the list setting. load must run before get, because get
 * reports failures through the path and result saved by load.
 */
package be.galribex.questcreator.util.loadable;

import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.util.Utils;
import be.galribex.questcreator.QuestCreator;
import be.galribex.questcreator.data.QCUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public abstract class AbstractUniqueSetting<T> extends AbstractSetting<String> {

	private String configPath;
	private LoadResult<?> result;
	private Map<UUID, T> cache = new HashMap<>();

	public AbstractUniqueSetting(String id, String def, boolean mandatory, String typeName) {
		super(id, def, mandatory, typeName);
	}

	@Override
	public void load(YMLConfiguration config, String configPath, LoadResult<?> result) {
		this.configPath = configPath;
		this.result = result;
		if (config.contains(configPath)) {
			this.setValue(config.getStringFormatted(configPath, null));
		} else if (this.isMandatory()) {
			result.setError("at '" + configPath + "' : missing '" + this.getTypeName() + "' setting");
		}
	}

	@Override
	public void save(YMLConfiguration config, String configPath) {
		// Only a mandatory setting falls back to its default when no value is set.
		config.set(configPath, this.isMandatory() 
				? (this.getValue() == null ? this.getDef() : this.getValue())
						: (this.getValue() == null ? null : this.getValue()));
	}

	@Override
	public String parseVariables(Player player, String raw) {
		raw = Utils.fillPlaceholderAPI(player, raw);
		QCUser user = QuestCreator.inst().getData().getUsers().getElement(player);
		StringBuilder parsed = new StringBuilder();
		int i = 0;
		char[] c = raw.toCharArray();
		while (c.length > i) {
			if (c[i] == '{') {
				// On '{', the name runs to the next '}'. Only a variable: name (in any case) is
				// replaced and skipped past. Otherwise the '{' is copied and scanning goes on, so
				// "{color}" or a lone '{' stays in the text. Example: "{variable:kills} pts"
				// becomes the variable's value followed by " pts".
				int j = raw.indexOf('}', i);
				if (j != -1) {
					String var = raw.substring(i + 1, j);
					if (var.toLowerCase().startsWith("variable:")) {
						parsed.append(user.getVariable(var.substring("variable:".length())));
						i = j + 1;
						continue;
					}
				}
			}
			parsed.append(c[i]);
			i++;
		}
		return parsed.toString();
	}

	public T get(Player p) {
		if (!cache.containsKey(p.getUniqueId())) {
			// Results, including null, are cached per player UUID. A parse that throws is
			// reported, not cached, and retried on the next call.
			String raw = (this.getValue() == null) ? this.getDef() : this.parseVariables(p, this.getValue());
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
	
	protected abstract T parse(String raw) throws Throwable;

}
