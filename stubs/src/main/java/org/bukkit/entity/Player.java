// Stand-in for Bukkit's Player: a player of the stand-in server, who sees what the server prints for them.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player {

	private final String name;
	private final World world;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private Inventory open;
	private final Inventory inventory = new Inventory(36, "");

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() { return name; }
	public World getWorld() { return world; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	/**
	 * Only added nodes count; in Bukkit an op also holds nodes that default to op.
	 */
	public boolean hasPermission(String node) { return permissions.contains(node); }
	public void addPermission(String node) { permissions.add(node); }
	/**
	 * Null when nothing is open, unlike Bukkit's, which returns an InventoryView.
	 */
	public Inventory getOpenInventory() { return open; }
	public Inventory getInventory() { return inventory; }
	public void sendMessage(String message) { Bukkit.getServer().out.println(name + ": " + message); }

	public void openInventory(Inventory inventory) {
		open = inventory;
		Bukkit.getServer().show(this);
	}

	public void closeInventory() {
		Inventory closed = open;
		open = null;
		if (closed != null) Bukkit.getServer().fire(new InventoryCloseEvent(this, closed));
	}
}
