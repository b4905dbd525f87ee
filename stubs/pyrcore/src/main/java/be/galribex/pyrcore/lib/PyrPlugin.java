// Stand-in for the core library (be.galribex.pyrcore.lib.PyrPlugin), written for this project's build and tests.
package be.galribex.pyrcore.lib;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import be.galribex.pyrcore.lib.command.CommandRoot;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.integration.PluginIntegration;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.ServerVersion;
import be.galribex.pyrcore.lib.util.Utils;

/**
 * Base of the plug-ins built on the core library. onEnable runs preEnable() then enable() (a false
 * result disables the plug-in); reload() reloads the integrations then runs innerReload(); onDisable
 * runs disable(), unregisterData(), then disables the integrations.
 */
public abstract class PyrPlugin extends JavaPlugin {

	/**
	 * The plug-in's id on the Spigot resource site (-1: none).
	 */
	protected int spigotResourceId = -1;

	private final List<PluginIntegration> integrations = new ArrayList<PluginIntegration>();

	@Override
	public void onEnable() {
		if (!preEnable() || !enable()) {
			error("Could not enable " + getName());
			getServer().getPluginManager().disablePlugin(this);
		}
	}

	@Override
	public void onDisable() {
		disable();
		unregisterData();
		for (PluginIntegration integration : integrations) {
			integration.disable();
		}
		integrations.clear();
	}

	/**
	 * First step of the enable; false stops it.
	 */
	protected boolean preEnable() {
		return true;
	}

	protected abstract boolean enable();

	/**
	 * Reloads the plug-in's configuration (called by reload()).
	 */
	protected abstract boolean innerReload();

	protected abstract void disable();

	/**
	 * Closes the plug-in's data, after disable().
	 */
	protected void unregisterData() {
	}

	/**
	 * Resets the plug-in's stored data (called by the command pyrcore resetdata).
	 */
	public void resetData() {
	}

	/**
	 * Reloads every integration, then innerReload().
	 */
	public boolean reload() {
		for (PluginIntegration integration : integrations) {
			integration.reload();
		}
		return innerReload();
	}

	public void registerPluginIntegration(String pluginName, Class<? extends PluginIntegration> integrationClass) {
		registerPluginIntegration(pluginName, integrationClass, null, null);
	}

	/**
	 * Makes, enables and reloads the integration when that plug-in is enabled and the server version
	 * is within the bounds (null: no bound).
	 */
	public void registerPluginIntegration(String pluginName, Class<? extends PluginIntegration> integrationClass, ServerVersion minVersion, ServerVersion maxVersion) {
		if (!Utils.isPluginEnabled(pluginName)) return;
		if (minVersion != null && ServerVersion.CURRENT.isLessThan(minVersion) || maxVersion != null && ServerVersion.CURRENT.isGreaterThan(maxVersion)) {
			warning("Integration with " + pluginName + " isn't available on this server version (" + ServerVersion.CURRENT.getName() + ")");
			return;
		}
		try {
			PluginIntegration integration = integrationClass.getConstructor(String.class).newInstance(pluginName);
			integration.enable();
			integration.reload();
			integrations.add(integration);
			success("Enabled integration with " + pluginName);
		} catch (ReflectiveOperationException exception) {
			exception.printStackTrace();
			error("Could not enable integration with " + pluginName);
		}
	}

	/**
	 * Makes the root handle the plugin.yml command of its name (and that command's aliases); perm
	 * is needed to run the root without a sub-command.
	 */
	public void registerCommand(CommandRoot root, Perm perm) {
		PluginCommand command = getCommand(root.getName());
		if (command == null) {
			error("Command " + root.getName() + " isn't declared in plugin.yml");
			return;
		}
		root.setPerm(perm);
		command.setExecutor(root);
	}

	/**
	 * Loads the texts file, first writing into it the values of every Text bound to it that it
	 * doesn't have yet, then gives each such Text the values it holds (by locale).
	 */
	public void reloadLocale(File file) {
		YMLConfiguration config = new YMLConfiguration(this, file, null, true, true);
		boolean changed = false;
		for (Text text : Text.getTexts(file)) {
			for (Map.Entry<String, List<String>> entry : text.getDefaults().entrySet()) {
				String path = text.getId() + "." + entry.getKey();
				if (!config.contains(path)) {
					config.set(path, entry.getValue().size() == 1 ? entry.getValue().get(0) : entry.getValue());
					changed = true;
				}
			}
			Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
			for (String locale : config.getKeysForSection(text.getId(), false)) {
				values.put(locale, config.getList(text.getId() + "." + locale, null));
			}
			text.setValues(values);
		}
		if (changed) config.save();
		success("Loaded " + file.getName());
	}

	public void log(String message) {
		getLogger().info(message);
	}

	public void debug(String message) {
		getLogger().info("[debug] " + message);
	}

	public void success(String message) {
		getLogger().info(message);
	}

	public void warning(String message) {
		getLogger().warning(message);
	}

	public void error(String message) {
		getLogger().severe(message);
	}

	/**
	 * Tells the sender about an error, in red.
	 */
	public void messageError(CommandSender sender, String message) {
		sender.sendMessage("\u00a7c" + message);
	}

}
