// Stand-in for Bukkit's Material: the item types of the 1.12 API that the plugin uses.
package org.bukkit;

public enum Material {
	COAL_BLOCK, GOLD_BLOCK, STRUCTURE_VOID, STAINED_GLASS_PANE, PAPER, INK_SACK, EMERALD, SKULL_ITEM
}
