// Stand-in for Bukkit's Block: a position in the stand-in world, whose state is its sign if one stands there.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {

	private final Location location;

	public Block(Location location) { this.location = location; }

	public Location getLocation() { return location; }

	public Object getState() {
		String[] lines = location.getWorld().signs.get(location.toString());
		return lines == null ? null : new Sign(location, lines.clone());
	}
}
