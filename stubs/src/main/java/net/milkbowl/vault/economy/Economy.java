// Stand-in for Vault's Economy with an economy plugin behind it: balances by player name, kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {

	private final Map<String, Double> balances = new HashMap<>();

	public void createPlayerAccount(String name) { balances.putIfAbsent(name, 0.0); }
	public boolean hasAccount(String name) { return balances.containsKey(name); }
	public double getBalance(Player player) { return balances.getOrDefault(player.getName(), 0.0); }
	public boolean has(String name, double amount) { return balances.getOrDefault(name, 0.0) >= amount; }
	public boolean has(Player player, double amount) { return has(player.getName(), amount); }
	/**
	 * Returns nothing, unlike Vault, whose deposit and withdraw methods return an EconomyResponse.
	 */
	public void depositPlayer(String name, double amount) { balances.merge(name, amount, Double::sum); }
	public void depositPlayer(Player player, double amount) { depositPlayer(player.getName(), amount); }
	public void withdrawPlayer(String name, double amount) { depositPlayer(name, -amount); }
	public void withdrawPlayer(Player player, double amount) { withdrawPlayer(player.getName(), amount); }
	public String currencyNamePlural() { return "Coins"; }
}
