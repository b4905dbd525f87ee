// Stand-in for the Vault plug-in (net.milkbowl.vault.Vault), written for this project's build and tests.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The Vault plug-in. Where the real one finds an economy registered by another plug-in, this one
 * exposes its own in-memory economy: `((Vault) Bukkit.getPluginManager().getPlugin("Vault")).getEconomy()`.
 */
public class Vault extends JavaPlugin {

	private final Economy economy = new MemoryEconomy();

	/**
	 * The economy of this server, the same instance for the plug-in's whole life.
	 */
	public Economy getEconomy() {
		return economy;
	}

}
