// Stand-in for the Vault plug-in (an in-memory economy behind net.milkbowl.vault.economy.Economy), written for this project's build and tests.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/**
 * Balances per player UUID, kept in memory; every player starts at 0.
 */
class MemoryEconomy implements Economy {

	private final Map<UUID, Double> balances = new HashMap<UUID, Double>();

	@Override
	public synchronized double getBalance(OfflinePlayer player) {
		Double balance = balances.get(player.getUniqueId());
		return balance == null ? 0d : balance;
	}

	@Override
	public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0) return new EconomyResponse();
		balances.put(player.getUniqueId(), getBalance(player) + amount);
		return new EconomyResponse();
	}

	@Override
	public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		// Like an economy plug-in, a withdrawal larger than the balance is refused and changes nothing.
		if (amount < 0 || amount > balance) return new EconomyResponse();
		balances.put(player.getUniqueId(), balance - amount);
		return new EconomyResponse();
	}

}
