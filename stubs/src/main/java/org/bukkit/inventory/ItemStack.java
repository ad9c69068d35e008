// Stand-in for Bukkit's ItemStack: an amount of one material, with an optional name and lore.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

	private final Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	// the damage value only picks a colour or a head's kind, which the stand-in does not draw
	public ItemStack(Material type, int amount, short damage) { this(type, amount); }

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public boolean hasItemMeta() { return meta != null; }
	public void setItemMeta(ItemMeta meta) { this.meta = meta; }

	public ItemMeta getItemMeta() {
		if (meta != null) return meta;
		return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}
}
