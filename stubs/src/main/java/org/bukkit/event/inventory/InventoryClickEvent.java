// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the open inventory, or past its end, of their own.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Inventory inventory;
	private final int slot;
	private final ClickType click;

	public InventoryClickEvent(Player player, Inventory inventory, int slot, ClickType click) {
		super(player);
		this.inventory = inventory;
		this.slot = slot;
		this.click = click;
	}

	public Player getWhoClicked() { return getPlayer(); }
	public Inventory getInventory() { return inventory; }
	public Inventory getClickedInventory() { return slot < inventory.getSize() ? inventory : getPlayer().getInventory(); }
	public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
	public int getSlot() { return slot < inventory.getSize() ? slot : slot - inventory.getSize(); }
	public ClickType getClick() { return click; }
}
