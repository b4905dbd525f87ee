// Stand-in for the Vault API (net.milkbowl.vault.economy.Economy), written for this project's build and tests.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * A server economy: one balance per player.
 */
public interface Economy {

	/**
	 * The player's balance, 0 for a player never seen.
	 */
	double getBalance(OfflinePlayer player);

	/**
	 * Adds a non-negative amount to the player's balance.
	 */
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);

	/**
	 * Takes a non-negative amount from the player's balance; refused (nothing taken) when the balance is
	 * smaller than the amount.
	 */
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

}
