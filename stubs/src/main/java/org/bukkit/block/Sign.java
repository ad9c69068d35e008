// Stand-in for Bukkit's Sign: a copy of a sign's lines that update() writes back into the world.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Sign {

	private final Location location;
	private final String[] lines;

	public Sign(Location location, String[] lines) {
		this.location = location;
		this.lines = lines;
	}

	public String getLine(int index) { return lines[index]; }

	// sign text is black by default, so a leading black colour code is not stored
	public void setLine(int index, String line) { lines[index] = line.startsWith("§0") ? line.substring(2) : line; }

	public void update() {
		location.getWorld().signs.put(location.toString(), lines.clone());
		Bukkit.getServer().out.println("sign " + location + ": " + String.join(" | ", lines));
	}
}
