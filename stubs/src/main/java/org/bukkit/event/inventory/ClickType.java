// Stand-in for Bukkit's ClickType: a plain or a shift click on an inventory slot.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, SHIFT_LEFT;

	public boolean isShiftClick() { return this == SHIFT_LEFT; }
}
