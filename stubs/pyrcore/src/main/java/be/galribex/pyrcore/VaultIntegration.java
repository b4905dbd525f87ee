// Stand-in for the core library's Vault hook (the type of PyrCore.getVaultIntegration()), written for this project's build and tests.
package be.galribex.pyrcore;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import be.galribex.pyrcore.lib.integration.PluginIntegration;

/**
 * The players' balances through Vault's economy.
 */
public class VaultIntegration extends PluginIntegration {

	private Economy economy = null;

	public VaultIntegration(String pluginName) {
		super(pluginName);
	}

	@Override
	public void enable() {
		economy = ((Vault) Bukkit.getPluginManager().getPlugin(getPluginName())).getEconomy();
		PyrCore.inst().setVaultIntegration(this);
	}

	@Override
	public void disable() {
		PyrCore.inst().setVaultIntegration(null);
	}

	@Override
	public void reload() {
	}

	public double get(Player player) {
		return economy.getBalance(player);
	}

	public void add(Player player, double amount) {
		economy.depositPlayer(player, amount);
	}

	/**
	 * Takes the amount; nothing is taken when the balance is smaller.
	 */
	public void take(Player player, double amount) {
		economy.withdrawPlayer(player, amount);
	}

}
