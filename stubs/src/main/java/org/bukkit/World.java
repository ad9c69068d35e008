// Stand-in for Bukkit's World: the stand-in server's one world, holding each sign's lines by block position.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {

	public final Map<String, String[]> signs = new HashMap<>();
}
