// Stand-in for Bukkit's SkullMeta: a head's item data.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {

	// the owner only picks the skin that a client draws on the head; the stand-in draws none
	public void setOwner(String owner) {
	}
}
