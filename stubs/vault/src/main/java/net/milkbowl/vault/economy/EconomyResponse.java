// Stand-in for the Vault API (net.milkbowl.vault.economy.EconomyResponse), written for this project's build and tests.
package net.milkbowl.vault.economy;

/**
 * The outcome of a deposit or withdrawal. The real one tells whether it succeeded; no caller of the
 * stand-in reads it, so it holds nothing.
 */
public class EconomyResponse {

}
