// Stand-in for Bukkit's static entry point: hands the plugin the running stand-in server.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {

	static Server server;

	public static Server getServer() { return server; }
	public static Server getScheduler() { return server; }
	public static Server getPluginManager() { return server; }
	public static Server getServicesManager() { return server; }

	public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
}
