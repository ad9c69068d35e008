/*
 * Runs a sign-based lucky game paid for through a Vault economy. An owner places a marked sign
 * that holds a price and a maximum win, and can tune both in a settings menu that writes them back
 * to the sign when it closes. Another player right-clicks the sign, pays the price to the owner,
 * and then uncovers hidden gold blocks on a 54-slot board. Whatever gold they uncover is paid out
 * of the owner's balance when the board closes. Every handler first calls use(p), which points the
 * shared inventory fields at that player's own set.
 */
package DorbeNo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import main.main_2;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Registered as an event listener; the inventory title strings it builds below are also how its
 * click and close handlers tell the menus apart.
 */
public class MainInv implements Listener{
	
	private main_2 plugin;
	
	/**
	 * Taken from the plugin's static economy field when the listener is constructed, so that field
	 * must already be set at that point.
	 */
	private Economy econ;
	
	public MainInv(main_2 plugin) {
		this.plugin = plugin;
		this.econ = main_2.economy;
	}
	
	
	@EventHandler
	public void ChangSign(SignChangeEvent e) {
		Player p = e.getPlayer();
		if(p.hasPermission("lg.setSign") || p.isOp()) {
		// Accepts either the long or the short tag in the first line; && binds tighter than ||, so
		// each tag is paired with its own null checks.
		if(e.getLine(0).equalsIgnoreCase("[LuckyGame]") && e.getLine(1) != null && e.getLine(2) != null
				|| e.getLine(0).equalsIgnoreCase("[LG]") && e.getLine(1) != null && e.getLine(2) != null) {
			// Rewrites the sign into its formatted header, colours the max-win line red and stores
			// the placer's name as owner on the fourth line.
			e.setLine(0, "§"+"0"+"["+"§"+"6LuckyGame"+"§"+"0"+"]");
			e.setLine(2, "§"+"c"+e.getLine(2) );
			e.setLine(3, p.getName());
			
		}
		}
	}
	
	@EventHandler
	public void schildBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if(e.getBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getBlock().getState();
			// Only signs whose first line equals this coloured header are guarded, and only the
			// name on the fourth line may break them without the event being cancelled.
			if(s.getLine(0).equalsIgnoreCase("["+"§"+"6LuckyGame"+"§"+"0"+"]")) {
				if(s.getLine(3).equalsIgnoreCase(p.getName())) {
					p.sendMessage("Du hast dein LuckyGame abgebaut!");
				}else{
					p.sendMessage(plugin.prefix+"Das ist nicht dein Schild/LuckyGame!");
					e.setCancelled(true);
				}
			}
		}
	}
	
	
	@EventHandler
	public void KlickItem(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Runs on every interaction, not only sign clicks, so the fields point at this player's
		// inventories before any menu is built.
		use(p);
		
		if(e.getAction()==Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getClickedBlock().getState();
			if(s.getLine(0).equalsIgnoreCase("["+"§"+"6LuckyGame"+"§"+"0"+"]")) {

				// A non-owner with permission gets the play menu; the owner gets the settings menu
				// instead.
				if(!s.getLine(3).equalsIgnoreCase(p.getName())) {
					if(p.hasPermission("lg.useSign") || p.isOp()) {
						String line2 = s.getLine(2);
						String line21 = line2.replace("§"+"c", "");
						if(s.getLine(1) != null && s.getLine(2) != null && s.getLine(3) != null) {
						// Price is parsed as a double from line two, and the max win from line
						// three once the red colour code is stripped.
						GameInventory(p,  s.getLine(3) , Double.valueOf(s.getLine(1)), Integer.valueOf(line21));
						}
					}
				}else {
					
					String line2 = s.getLine(2);
					String line21 = line2.replace("§"+"c", "");
					// The owner's menu takes the price as an int, so a fractional price on the
					// sign is truncated, for example 12.5 becomes 12.
					PlayersSettings(p,  s.getLine(3) , Double.valueOf(s.getLine(1)).intValue(), Integer.valueOf(line21), e.getClickedBlock().getLocation());
				}
			}
		}
		
	}
	
	
	
	
	//Inv's 
	
	public Inventory inv, prizes, game, gameSet;
	/**
	 * Keyed by player name and filled on first use, so a player keeps the same four inventories
	 * across games.
	 */
	private Map<String, Inventory[]> invs = new HashMap<>();
	
	// each player has their own board, prizes, offer and settings
	private void use(Player p) {
		// Order in the array is board, prize layout, play menu, settings menu; use() and every
		// handler rely on that order.
		Inventory[] own = invs.computeIfAbsent(p.getName(), name -> new Inventory[] {
				Bukkit.createInventory(null, 9*6, "§"+"2Game"), Bukkit.createInventory(null, 9*6, "§"+"2GameEnd"),
				Bukkit.createInventory(null, 9, "§"+"2GameInventory"), Bukkit.createInventory(null, 9, "§"+"2GamsSettings")});
		// The public fields are shared by all players, so they are only valid for the player
		// passed to the most recent use() call.
		inv = own[0]; prizes = own[1]; game = own[2]; gameSet = own[3];
	}
	
	@EventHandler
	public void playerinv(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		use(p);
		
		// Board clicks: every click is cancelled so items can't be taken, and only coal blocks in
		// the player's own board count as a try.
		if(e.getInventory().getName().equalsIgnoreCase("§"+"2Game")) {	
			if(e.getCurrentItem() != null) {
				e.setCancelled(true);
				
				if(e.getCurrentItem().getType() == Material.COAL_BLOCK && e.getClickedInventory() == inv) {
					// Slot 0 starts at 10 panes, and a try is only allowed while more than one
					// remains, which gives 9 tries (10 down to 1).
					if(inv.getItem(0).getAmount() > 1) {
					// the panes in the top row count the remaining tries
					for (int slot = 0; slot < 9; slot++) {
						inv.getItem(slot).setAmount(inv.getItem(slot).getAmount()-1);
					}
					
					int i = e.getSlot();
					// The prize inventory mirrors the board slot for slot; an empty prize slot
					// simply clears the board slot.
					if(prizes.getItem(i) != null) {
						
					ItemStack gold = new ItemStack(Material.GOLD_BLOCK,1);
		        	ItemMeta goldmeta = gold.getItemMeta();
		        	goldmeta.setDisplayName(prizes.getItem(i).getItemMeta().getDisplayName());
		        	gold.setItemMeta(goldmeta);
			        ItemStack voide = new ItemStack(Material.STRUCTURE_VOID,1);
		        	ItemMeta voidmeta = voide.getItemMeta();
		        	voidmeta.setDisplayName("§"+"2Gefunden!");
		        	voide.setItemMeta(voidmeta);
		        	
		        	// A hit puts a gold block named with the prize value on the board, which the
		        	// close handler later pays out, and marks the prize slot as found.
		        	if(prizes.getItem(i).getType() == Material.GOLD_BLOCK) {
		        		inv.setItem(i, gold);
		        		prizes.setItem(i, voide);
		        	}
					
					}else {
						inv.setItem(i, null);
						}
					}
					}
				}
			}
		

		// The prize layout is view-only.
		if(e.getInventory().getName().equalsIgnoreCase("§"+"2GameEnd")) {
			e.setCancelled(true);
		}
		
		if(e.getInventory().getName().equalsIgnoreCase("§"+"2GameInventory")) {
			e.setCancelled(true);
			if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() ) {
				// The price comes from the start item's first lore line, the owner's name from the
				// head in slot 5, and the max win from the gold block in slot 6.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§"+"6GameStart")) {
					String s =e.getCurrentItem().getItemMeta().getLore().get(0);
					String s1 = s.replace("§"+"2Preis: ", "");
					Double preis = Double.valueOf(s1);
					
					String name1 = game.getItem(5).getItemMeta().getDisplayName();
					String p2 = name1.replace("§"+"2","");
					
					String maxwin = game.getItem(6).getItemMeta().getDisplayName();
					String maxwin1 = maxwin.replace("§"+"6", "");
					Integer mw = Integer.valueOf(maxwin1);
					
					
					// The owner must hold at least the max win before the price is moved, because
					// winnings are later withdrawn from the owner.
					if(econ.hasAccount(p2)) {
					if(econ.has(p2, Double.valueOf(maxwin1))){
						
					
					if(econ.has(p, preis)) {
					// The price goes straight from player to owner, and only then is the board
					// built.
					econ.withdrawPlayer(p, preis);
					econ.depositPlayer(p2, preis);
					this.onGameList(p,game.getItem(5), preis, mw);
					}else {
						p.sendMessage(plugin.prefix+"Du hast leider nicht genügent Geld! Du brauchst "+preis);
					}
					
					}else {
						p.sendMessage(plugin.prefix+"Der Ersteller der Games hat zu wenig Geld oder kein Geld!");
					}
					
					}else {
						p.sendMessage(plugin.prefix+"Der Ersteller der Games hat kein Geld!");
					}
					
					
				}
			}
		}else if(e.getInventory().getName().equalsIgnoreCase("§"+"2GamsSettings")) {
			e.setCancelled(true);	
			if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() ) {
				
			// Price and max win live only as numbers in the display names of slots 2 and 6; the
			// arrows below edit those names in place.
			String Win1 = gameSet.getItem(6).getItemMeta().getDisplayName();
			String Win2 = Win1.replace("§"+"6","");
			int win = Integer.valueOf(Win2);
			ItemStack winitem = gameSet.getItem(6);
			ItemMeta winitemmeta = winitem.getItemMeta();
			
			String Preis1 = gameSet.getItem(2).getItemMeta().getDisplayName();
			String Preis2 = Preis1.replace("§"+"6","");
			
			int preis =Integer.valueOf(Preis2);
			ItemStack preisitem = gameSet.getItem(2);
			ItemMeta preisitemmeta = preisitem.getItemMeta();
			
			// Down by 1 stops at 1, and down by 10 only runs above 10, so with win 15 a
			// shift-click gives 5 while 10 stays at 10.
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§"+"6<-MAXwin")) {
				
				
				if(!e.getClick().isShiftClick()) {
					if(win > 1) {
						win = win - 1; 
						
						winitemmeta.setDisplayName("§"+"6"+win);
						winitem.setItemMeta(winitemmeta);
					}
				}else {
					
					if(win > 10 ) {
						win = win - 10; 
					
						winitemmeta.setDisplayName("§"+"6"+win);
						winitem.setItemMeta(winitemmeta);
					}
					
				}
			
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§"+"6->MAXwin")) {
			
				if(!e.getClick().isShiftClick()) {
					// Increases only need a value of at least 1, and there is no upper bound.
					if(win >= 1) {
						win = win + 1;
						
						winitemmeta.setDisplayName("§"+"6"+win);
						winitem.setItemMeta(winitemmeta);
					}
				}else {
					if(win >= 1) {
						win = win + 10;
					
						winitemmeta.setDisplayName("§"+"6"+win);
						winitem.setItemMeta(winitemmeta);
					}
				}
			}
			
			
			// Price arrows follow the same limits as the max-win arrows.
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§"+"6<-Preis")) {
				
				
				if(!e.getClick().isShiftClick()) {
					if(preis > 1) {
						preis = preis - 1;
						
						preisitemmeta.setDisplayName("§"+"6"+preis);
						preisitem.setItemMeta(preisitemmeta);
					}
				}else {
					if(preis > 10) {
						preis = preis - 10; 
					
						preisitemmeta.setDisplayName("§"+"6"+preis);
						preisitem.setItemMeta(preisitemmeta);
					}
					
				}
			
			}
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§"+"6->Preis")) {
			
				if(!e.getClick().isShiftClick()) {
					if(preis >= 1) {
						preis = preis + 1;
	
						preisitemmeta.setDisplayName("§"+"6"+preis);
						preisitem.setItemMeta(preisitemmeta);
					}
				}else {
					if(preis >= 1) {
						preis = preis + 10;
						
						preisitemmeta.setDisplayName("§"+"6"+preis);
						preisitem.setItemMeta(preisitemmeta);
					}
				}
			}
			
			
			}
		}		
	}
	
	
	
	/**
	 * Builds the owner's settings row: price controls in slots 1-3, the sign's block location in
	 * slot 4, max-win controls in slots 5-7, and filler panes in slots 0 and 8.
	 */
	public void PlayersSettings(Player p,String name,Integer preis, Integer Maxwin, Location loc) {
		for (int i = 0; i < 9; i++) {
			ItemStack Grau = new ItemStack(Material.STAINED_GLASS_PANE, 1,(short) 7);
			ItemMeta Graumeta = Grau.getItemMeta();
			Graumeta.setDisplayName("§"+"7"+"Void");
			Grau.setItemMeta(Graumeta);
			gameSet.setItem(i, Grau);
		}	
		
		//Location
		ItemStack paper = new ItemStack(Material.PAPER);
		ItemMeta papermeta = paper.getItemMeta();
		papermeta.setDisplayName("§"+"6"+"Location");
		// The coordinates are stored as lore with these exact prefixes, because the close handler
		// strips them to find the sign again.
		papermeta.setLore(Arrays.asList("§"+"2"+"x:"+loc.getBlockX(),"§"+"2"+"y:"+loc.getBlockY(),"§"+"2"+"z:"+loc.getBlockZ()));
		paper.setItemMeta(papermeta);
		//Max Win
		ItemStack lWin = new ItemStack(Material.INK_SACK,1,(short)10);
		ItemMeta lWinmeta = lWin.getItemMeta();
		lWinmeta.setDisplayName("§"+"6"+"<-MAXwin");
		lWin.setItemMeta(lWinmeta);
		
		ItemStack Win = new ItemStack(Material.GOLD_BLOCK);
		ItemMeta Winmeta = Win.getItemMeta();
		Winmeta.setDisplayName("§"+"6"+Maxwin);
		Win.setItemMeta(Winmeta);
		
		ItemStack rWin = new ItemStack(Material.INK_SACK,1,(short)2);
		ItemMeta rWinmeta = rWin.getItemMeta();
		rWinmeta.setDisplayName("§"+"6"+"->MAXwin");
		rWin.setItemMeta(rWinmeta);
		//Preis
		ItemStack rPreis = new ItemStack(Material.INK_SACK,1,(short)2);
		ItemMeta rPreismeta = rPreis.getItemMeta();
		rPreismeta.setDisplayName("§"+"6"+"->Preis");
		rPreis.setItemMeta(rPreismeta);
		
		ItemStack Preis = new ItemStack(Material.EMERALD);
		ItemMeta Preismeta = Preis.getItemMeta();
		Preismeta.setDisplayName("§"+"6"+preis);
		Preis.setItemMeta(Preismeta);
		
		ItemStack lPreis = new ItemStack(Material.INK_SACK,1,(short)10);
		ItemMeta lPreismeta = lPreis.getItemMeta();
		lPreismeta.setDisplayName("§"+"6"+"<-Preis");
		lPreis.setItemMeta(lPreismeta);
		
		
		gameSet.setItem(1, lPreis);
		gameSet.setItem(2, Preis);
		gameSet.setItem(3, rPreis);
		
		gameSet.setItem(4, paper);
		
		gameSet.setItem(5, lWin);
		gameSet.setItem(6, Win);
		gameSet.setItem(7, rWin);
		
		p.openInventory(gameSet);
		
	
	}
	
	/**
	 * Builds the play menu: a start button at slot 1, the owner's head at slot 5 and the max win
	 * at slot 6, all of which the click handler reads back.
	 */
	public void GameInventory(Player p,String name, double preis, Integer Maxwin ) {
		
		
		
		for (int i = 0; i < 9; i++) {
			ItemStack Grau = new ItemStack(Material.STAINED_GLASS_PANE, 1,(short) 7);
			ItemMeta Graumeta = Grau.getItemMeta();
			Graumeta.setDisplayName("§"+"7"+"Void");
			Grau.setItemMeta(Graumeta);
			game.setItem(i, Grau);
		}
		
		
		ItemStack start = new ItemStack(Material.EMERALD);
		ItemMeta startmeta = start.getItemMeta();
		startmeta.setDisplayName("§"+"6"+"GameStart");
		// The first lore line must stay exactly in this form, since the click handler parses the
		// price from it.
		startmeta.setLore(Arrays.asList("§"+"2"+"Preis: "+preis,"§"+"2"+"Du hast: "+econ.getBalance(p)+" "+econ.currencyNamePlural()));
		start.setItemMeta(startmeta);
		
		game.setItem(1, start);
		
		
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta headmeat = (SkullMeta) head.getItemMeta();
		
		headmeat.setOwner(name);
		headmeat.setDisplayName("§"+"2"+name);
		
		head.setItemMeta(headmeat);
		
		game.setItem(5, head);
		
		ItemStack gold = new ItemStack(Material.GOLD_BLOCK);
		ItemMeta goldmeta = gold.getItemMeta();
		goldmeta.setDisplayName("§"+"6"+Maxwin);
		gold.setItemMeta(goldmeta);
		
		game.setItem(6, gold);
		
		
		p.openInventory(game);
		
		
		
		
	
	}
	
	/**
	 * Resets the board and prize layout, then scatters up to ten gold prizes among slots 9 to 53;
	 * the top row is left free for the try counter.
	 */
	public void onGameList(Player p,ItemStack head, double preis, int Maxwin) {
		//Preis generation
		inv.clear();
		prizes.clear();
		
		
        for (int i = 0; i < 9; i++) {
        	// A stack size of 10 is the try counter that the click handler decrements.
        	ItemStack Grau = new ItemStack(Material.STAINED_GLASS_PANE, 10,(short) 7);
        	ItemMeta Graumeta = Grau.getItemMeta();
        	Graumeta.setDisplayName("§"+"7"+"Void");
        	Grau.setItemMeta(Graumeta);
        	inv.setItem(i, Grau);
		}
		
        // Puts the owner's head into slot 0 of the play menu, not the board; the close handler
        // reads the owner from slot 5.
        game.setItem(0, head);
		for (int i = 9; i < 9*6; i++) {
        	ItemStack Grau = new ItemStack(Material.COAL_BLOCK,1);
        	ItemMeta Graumeta = Grau.getItemMeta();
        	Graumeta.setDisplayName("§"+"2"+"???");
        	Grau.setItemMeta(Graumeta);
        	inv.setItem(i, Grau);
		}
	
		
		// hidden prizes are placed in prizes and revealed when the matching slot in inv is clicked
		for (int i = 0; i < 10; i++) {
			Random r = new Random();
			// A draw below 9 lands in the counter row and is dropped, and repeated slots overwrite
			// each other, so fewer than ten prizes may be placed.
			int intr = r.nextInt(9*6);
			
			if(intr >= 9) {
				
				Random rn = new Random();
				// With max win 50, rnint is between 0 and 4 and a 0 becomes 5, so each prize is 1
				// to 5; below 10 every prize is 0. Ten prizes of at most a tenth each therefore
				// stay within the max win.
				int rnint = rn.nextInt(Math.max(Maxwin/10, 1)); 
			
			Random rn1 = new Random();
			int rn2 = rn1.nextInt(10); 
			// Each accepted draw is kept with a chance of 6 in 10.
			if(rn2 < 6) {
				if(rnint != 0) {	        	
		        ItemStack gold = new ItemStack(Material.GOLD_BLOCK,1);
		        ItemMeta goldmeta = gold.getItemMeta();
		        goldmeta.setDisplayName("§"+"2"+(rnint));
		        gold.setItemMeta(goldmeta);
		        prizes.setItem(intr, gold);
				}else {
			        ItemStack gold = new ItemStack(Material.GOLD_BLOCK,1);
			        ItemMeta goldmeta = gold.getItemMeta();
			        goldmeta.setDisplayName("§"+"2"+(Maxwin/10));
			        gold.setItemMeta(goldmeta);
			        prizes.setItem(intr, gold);
				}
			}
			}
		}
		
		p.openInventory(inv);
	}
	
	/**
	 * A running payout total shared by all players; it is only meaningful inside one close handler
	 * call and is reset there.
	 */
	private double money = 0;
	@EventHandler
	public void onclos(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		use(p);
		
			if(e.getInventory().getName().equalsIgnoreCase("§"+"2Game")) {
				// Every gold block on the board is a revealed prize; each is paid to the player
				// and added to the total.
				for (int i = 0; i < 9*6; i++) {
				if(inv.getItem(i) != null) {
					if(inv.getItem(i).getType() == Material.GOLD_BLOCK) {
							String s = inv.getItem(i).getItemMeta().getDisplayName();
							String s1 = s.replace("§"+"2","");
							Double d = Double.valueOf(s1);
							econ.depositPlayer(p, d);
							money = money + d;
						}
					}
				}
					
					p.sendMessage(plugin.prefix+"Du hast "+money+" gewonne!");
					
					String name1 = game.getItem(5).getItemMeta().getDisplayName();
					String p2 = name1.replace("§"+"2","");
					// The whole payout is taken from the owner named on the head in slot 5 of the
					// play menu.
					econ.withdrawPlayer(p2, money);
					
					money = 0;
					
				 // One tick later, outside this close event, the prize layout is opened; use(p)
				 // runs again because other players' events may have repointed the fields in
				 // between.
				 Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			                @Override
			                public void run() {
			                	use(p);
			                	p.closeInventory();
			                	p.openInventory(prizes);
			                }
				 },1L);
		}else if(e.getInventory().getName().equalsIgnoreCase("§"+"2"+"GamsSettings")) {
			
			// When settings close, the edited price and max win are written back to the sign at
			// the stored coordinates in the player's current world.
			String preis = gameSet.getItem(2).getItemMeta().getDisplayName();
			String preis1 = preis.replace("§"+"6", "");
			String win = gameSet.getItem(6).getItemMeta().getDisplayName();
			String win1 = win.replace("§"+"6","");
			List<String> loc = gameSet.getItem(4).getItemMeta().getLore();
			String sx = loc.get(0);
			String sy = loc.get(1);
			String sz = loc.get(2);
			
			String sx1 = sx.replace("§"+"2"+"x:", "");
			String sy1 = sy.replace("§"+"2"+"y:", "");
			String sz1 = sz.replace("§"+"2"+"z:", "");
			
			int x = Integer.valueOf(sx1);
			int y = Integer.valueOf(sy1);
			int z = Integer.valueOf(sz1);
			
			Location l = new Location(p.getWorld(), x, y, z);
			
			// Nothing is written if that block is no longer a sign.
			if(l.getBlock().getState() instanceof Sign) {
				Sign s = (Sign) l.getBlock().getState();
					s.setLine(1, preis1);
					s.setLine(2, "§"+"c"+win1);
					
					s.update();
			}
		}
	}
}
