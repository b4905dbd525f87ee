// Stand-in for the core library's plug-in (be.galribex.pyrcore.PyrCore), written for this project's build and tests.
package be.galribex.pyrcore;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;

import be.galribex.pyrcore.data.PCData;
import be.galribex.pyrcore.lib.PyrPlugin;
import be.galribex.pyrcore.lib.configuration.YMLConfiguration;
import be.galribex.pyrcore.lib.event.FireListener;
import be.galribex.pyrcore.lib.gui.GUIListener;
import be.galribex.pyrcore.lib.messenger.Text;
import be.galribex.pyrcore.lib.util.Utils;

/**
 * The core library's plug-in: its config.yml (locale, MySQL settings), its texts, the data folders
 * the plug-ins built on it share, the players' statistics, the Vault economy and the command
 * pyrcore (reload or reset the data of a plug-in built on it).
 */
public class PyrCore extends PyrPlugin {

	private static PyrCore instance;

	/**
	 * Gson without pretty printing, knowing the core's types (PCUser...).
	 */
	public static final Gson UNPRETTY_GSON = Utils.createGsonBuilder().create();

	private YMLConfiguration configuration = null;
	private PCData data = null;
	private VaultIntegration vaultIntegration = null;

	public PyrCore() {
		instance = this;
	}

	public static PyrCore inst() {
		return instance;
	}

	@Override
	protected boolean enable() {
		loadConfiguration();
		getDataRootFolder().mkdirs();
		getUserDataRootFolder().mkdirs();
		data = new PCData(this);
		data.enable();
		Bukkit.getPluginManager().registerEvents(new GUIListener(), this);
		Bukkit.getPluginManager().registerEvents(new FireListener(), this);
		registerPluginIntegration("Vault", VaultIntegration.class);
		return true;
	}

	@Override
	protected boolean innerReload() {
		loadConfiguration();
		data.synchronize();
		return true;
	}

	private void loadConfiguration() {
		configuration = new YMLConfiguration(this, new File(getDataFolder(), "config.yml"), "config.yml", false, true);
		Text.setLocale(configuration.getString("locale", "en_US"));
		reloadLocale(PCLocale.file);
	}

	@Override
	protected void disable() {
	}

	/**
	 * pyrcore reload|resetdata PLUGIN: calls reload() or resetData() of that plug-in built on the core.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Plugin plugin = args.length == 2 ? Bukkit.getPluginManager().getPlugin(args[1]) : null;
		if (!(plugin instanceof PyrPlugin)) {
			return false;
		} else if (args[0].equalsIgnoreCase("reload")) {
			sender.sendMessage((((PyrPlugin) plugin).reload() ? "Reloaded " : "Could not reload ") + plugin.getName());
		} else if (args[0].equalsIgnoreCase("resetdata")) {
			((PyrPlugin) plugin).resetData();
			sender.sendMessage("Reset the data of " + plugin.getName());
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void unregisterData() {
		data.disable();
	}

	/**
	 * plugins/PyrCore/config.yml.
	 */
	public YMLConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * The folder holding the plug-ins' data files (plugins/PyrCore/data).
	 */
	public File getDataRootFolder() {
		return new File(getDataFolder(), "data");
	}

	/**
	 * The folder holding one sub-folder of data files per user (plugins/PyrCore/data/users).
	 */
	public File getUserDataRootFolder() {
		return new File(getDataRootFolder(), "users");
	}

	/**
	 * The core's own data (the players' statistics).
	 */
	public PCData getData() {
		return data;
	}

	/**
	 * The Vault economy, null when Vault isn't enabled.
	 */
	public VaultIntegration getVaultIntegration() {
		return vaultIntegration;
	}

	void setVaultIntegration(VaultIntegration vaultIntegration) {
		this.vaultIntegration = vaultIntegration;
	}

}
