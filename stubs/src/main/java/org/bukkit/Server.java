// Stand-in for the game server: loads the plugin's jar, fires the events of the players' typed commands and prints what they see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	public final PrintStream out;
	private final World world = new World();
	private final Economy economy = new Economy();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long tick;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
		services.put(Economy.class, economy);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				server.out.println("error: " + e);
			}
		}
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		String main = null;
		try (BufferedReader yml = new BufferedReader(new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = yml.readLine()) != null;) {
				if (line.startsWith("main:")) main = line.substring(5).trim();
			}
		}
		((JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance()).onEnable();
	}

	public void run(String command) {
		String[] a = command.split(" ", 6);
		Player p = a.length > 1 ? players.computeIfAbsent(a[1], this::join) : null;
		switch (a[0]) {
		case "op": p.setOp(true); break;
		case "perm": p.addPermission(a[2]); break;
		case "give": economy.depositPlayer(p, Double.parseDouble(a[2])); break;
		case "item": p.getInventory().setItem(Integer.parseInt(a[2]), new ItemStack(Material.valueOf(a[3]))); break;
		case "money": out.println(p.getName() + " has " + economy.getBalance(p)); break;
		case "sign":
			SignChangeEvent change = new SignChangeEvent(p, Arrays.copyOf((a[5] + "|||").split("\\|", -1), 4));
			fire(change);
			Sign sign = new Sign(block(a).getLocation(), new String[4]);
			for (int i = 0; i < 4; i++) sign.setLine(i, change.getLine(i));
			sign.update();
			break;
		case "rightclick": fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block(a))); break;
		case "break":
			Block block = block(a);
			BlockBreakEvent broken = new BlockBreakEvent(p, block);
			fire(broken);
			if (!broken.isCancelled()) world.signs.remove(block.getLocation().toString());
			out.println("break " + block.getLocation() + (broken.isCancelled() ? ": cancelled" : ": done"));
			break;
		case "click":
			int slot = Integer.parseInt(a[2]);
			Inventory inventory = p.getOpenInventory();
			if (inventory == null) break;
			InventoryClickEvent click = new InventoryClickEvent(p, inventory, slot, a.length > 3 && a[3].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT);
			fire(click);
			// An uncancelled click just deletes the slot's item, unlike Bukkit, which moves it to
			// the cursor.
			if (!click.isCancelled()) click.getClickedInventory().setItem(click.getSlot(), null);
			break;
		case "close": p.closeInventory(); break;
		case "show": show(p); break;
		default: out.println("commands: op|perm|give|item|money|sign|rightclick|break|click|close|show <player> ...");
		}
		// Delays count commands, not game ticks: each command moves tick on by one, then runs
		// every task that is due.
		tick++;
		for (Runnable task : new ArrayList<>(tasks.keySet())) {
			if (tasks.get(task) <= tick) {
				tasks.remove(task);
				task.run();
			}
		}
	}

	private Player join(String name) {
		economy.createPlayerAccount(name);
		return new Player(name, world);
	}

	private Block block(String[] a) {
		return new Location(world, Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])).getBlock();
	}

	public void show(Player p) {
		Inventory inventory = p.getOpenInventory();
		out.println(p.getName() + " sees " + (inventory == null ? "no inventory" : inventory.getName()));
		for (int i = 0; inventory != null && i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item == null) continue;
			ItemMeta meta = item.getItemMeta();
			out.println("  " + i + " " + item.getType() + " x" + item.getAmount() + " " + meta.getDisplayName() + (meta.getLore() == null ? "" : " " + meta.getLore()));
		}
	}

	public void fire(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				// Calls each matching handler in getMethods order, with no event priority or
				// ignoreCancelled, unlike Bukkit.
				if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

	/**
	 * Returns nothing here, unlike Bukkit's scheduler, which returns a task id.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { tasks.put(task, tick + delay); }

	/**
	 * Wraps the stored value even when no provider is registered, unlike Bukkit, which then
	 * returns null.
	 */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return new RegisteredServiceProvider<>(service.cast(services.get(service)));
	}
}
