// Stand-in for Bukkit's JavaPlugin: the main class of a plugin, which the server enables.
package org.bukkit.plugin.java;

public class JavaPlugin {

	public void onEnable() {
	}
}
