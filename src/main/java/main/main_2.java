/*
 * Plugin entry point: on enable it stores the provider registered for Vault's Economy in a static
 * field, then registers the MainInv listener with this plugin.
 */
package main;

import DorbeNo.MainInv;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class main_2 extends JavaPlugin{
	
	public String prefix = "§"+"0"+"["+"§"+"6LuckyGame"+"§"+"0"+"] ";
	
	public static Economy economy;
	
	@Override
	public void onEnable() {
		economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
		Bukkit.getPluginManager().registerEvents(new MainInv(this), this);
	}
}
