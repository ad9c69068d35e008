// Stand-in for Bukkit's Location: a block position in the stand-in world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private final int x, y, z;

	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getBlockX() { return x; }
	public int getBlockY() { return y; }
	public int getBlockZ() { return z; }
	public World getWorld() { return world; }
	public Block getBlock() { return new Block(this); }

	/**
	 * Gives only "x y z"; Bukkit's Location also prints the world, yaw and pitch.
	 */
	@Override
	public String toString() { return x + " " + y + " " + z; }
}
