package DorbeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class MainInvTest {
	
	/**
	 * Captures all server output; it is read as UTF-8 because it holds § colour codes and German
	 * umlauts.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	
	@Before
	public void start() throws Exception {
		server = new Server(new PrintStream(out, true, "UTF-8"));
		// The server finds the plugin's main class through the plugin.yml in this folder.
		server.load(new File("target/classes"));
	}
	
	/**
	 * Clears earlier output first, so the result holds only what these commands printed.
	 */
	private String run(String... commands) throws Exception {
		out.reset();
		for (String command : commands) {
			server.run(command);
		}
		return out.toString("UTF-8");
	}
	
	/**
	 * alice, an op with 100 coins, places a sign costing 5 with a maximum win of 100; bob, an op
	 * with exactly 5, opens the offer and clicks slot 1 to pay and start a game.
	 */
	private String startGame() throws Exception {
		return run("op alice", "give alice 100", "sign alice 1 64 1 [LG]|5|100|", "op bob", "give bob 5", "rightclick bob 1 64 1", "click bob 1");
	}
	
	@Test
	public void signIsFormattedOnlyWithPermissionOrOp() throws Exception {
		// The lg.setSign node or op status rewrites the sign (coloured header, red max win, owner
		// on line four), and "[LG]" works like "[LuckyGame]"; carl has neither, so his lines stay
		// as typed.
		assertTrue(run("perm alice lg.setSign", "sign alice 1 64 1 [LuckyGame]|5|100|").contains("sign 1 64 1: [§6LuckyGame§0] | 5 | §c100 | alice\n"));
		assertTrue(run("op bob", "sign bob 2 64 1 [LG]|7|50|").contains("sign 2 64 1: [§6LuckyGame§0] | 7 | §c50 | bob\n"));
		assertTrue(run("sign carl 3 64 1 [LuckyGame]|5|100|").contains("sign 3 64 1: [LuckyGame] | 5 | 100 | \n"));
	}
	
	@Test
	public void onlyTheOwnerBreaksTheSign() throws Exception {
		run("op alice", "sign alice 1 64 1 [LG]|5|100|");
		String other = run("break bob 1 64 1");
		assertTrue(other.contains("bob: §0[§6LuckyGame§0] Das ist nicht dein Schild/LuckyGame!") && other.contains("break 1 64 1: cancelled"));
		String owner = run("break alice 1 64 1");
		assertTrue(owner.contains("alice: Du hast dein LuckyGame abgebaut!") && owner.contains("break 1 64 1: done"));
	}
	
	@Test
	public void playerWithUseSignSeesTheOffer() throws Exception {
		run("op alice", "sign alice 1 64 1 [LG]|5|100|", "give bob 20");
		// bob is neither an op nor a holder of lg.useSign, so his right-click prints nothing.
		assertEquals("", run("rightclick bob 1 64 1"));
		String offer = run("perm bob lg.useSign", "rightclick bob 1 64 1");
		assertTrue(offer.contains("bob sees §2GameInventory\n"));
		assertTrue(offer.contains("  1 EMERALD x1 §6GameStart [§2Preis: 5.0, §2Du hast: 20.0 Coins]"));
		assertTrue(offer.contains("  5 SKULL_ITEM x1 §2alice") && offer.contains("  6 GOLD_BLOCK x1 §6100"));
	}
	
	@Test
	public void gameStartsOnlyWhenOwnerAndPlayerCanPay() throws Exception {
		run("op alice", "sign alice 1 64 1 [LG]|5|100|", "op bob", "give bob 4", "rightclick bob 1 64 1");
		// alice has no coins to cover a win, so the game is refused and no money moves.
		String poorOwner = run("click bob 1", "money alice", "money bob");
		assertTrue(poorOwner.contains("Der Ersteller der Games hat zu wenig Geld oder kein Geld!") && poorOwner.contains("alice has 0.0") && poorOwner.contains("bob has 4.0"));
		String poorPlayer = run("give alice 100", "click bob 1", "money alice", "money bob");
		assertTrue(poorPlayer.contains("Du hast leider nicht genügent Geld! Du brauchst 5.0") && poorPlayer.contains("alice has 100.0") && poorPlayer.contains("bob has 4.0"));
		String game = run("give bob 1", "click bob 1", "money alice", "money bob");
		// With 5 coins the price passes from bob to alice: 100 + 5 = 105 and 4 + 1 - 5 = 0.
		assertTrue(game.contains("bob sees §2Game\n") && game.contains("alice has 105.0") && game.contains("bob has 0.0"));
		// The board has 54 slots: nine panes of amount 10 on the top row, and covered coal blocks
		// below.
		for (int slot = 0; slot < 54; slot++) {
			assertTrue(game.contains("  " + slot + (slot < 9 ? " STAINED_GLASS_PANE x10 " : " COAL_BLOCK x1 §2???")));
		}
		// After closing, bob can start a new game on a second sign costing 1, whose max win of 5
		// alice can cover.
		assertTrue(run("close bob", "sign alice 2 64 1 [LG]|1|5|", "give bob 1", "rightclick bob 2 64 1", "click bob 1").contains("bob sees §2Game\n"));
	}
	
	@Test
	public void eachClickUsesOneTryAndUncoversTheSlot() throws Exception {
		startGame();
		String board = run("show bob");
		// Slot 54 lies past the board, so the click hits slot 0 of bob's own inventory, where the
		// coal block sits; the board must not change.
		assertEquals(board, run("item bob 0 COAL_BLOCK", "click bob 54", "show bob"));
		for (int slot = 9; slot < 18; slot++) {
			if (slot == 13) {
				// carl starts his own game on the same sign halfway through, and bob's board must
				// not be disturbed.
				run("op carl", "give carl 5", "rightclick carl 1 64 1", "click carl 1");
			}
			String game = run("click bob " + slot, "show bob");
			for (int pane = 0; pane < 9; pane++) {
				// Each click lowers every pane's amount by one: 9 after slot 9, down to 1 after
				// slot 17.
				assertTrue(game.contains("  " + pane + " STAINED_GLASS_PANE x" + (18 - slot) + " "));
			}
			// A clicked slot is either empty or shows a gold block with its prize in digits.
			assertTrue(!game.contains("  " + slot + " ") || Pattern.compile("  " + slot + " GOLD_BLOCK x1 §2\\d+\n").matcher(game).find());
		}
		String game = run("show bob");
		// Once the panes show 1, another click leaves the board unchanged.
		assertEquals(game, run("click bob 20", "show bob"));
	}
	
	@Test
	public void closingPaysTheFoundPrizesAndShowsTheField() throws Exception {
		startGame();
		String game;
		int won = 0;
		int games = 0;
		do {
			// Each replay costs bob another 5, paid to alice; at most 20 games are played while no
			// prize turns up.
			if (games++ > 0) {
				run("close bob", "give bob 5", "rightclick bob 1 64 1", "click bob 1");
			}
			for (int slot = 9; slot < 18; slot++) {
				run("click bob " + slot);
			}
			game = run("show bob");
			for (Matcher prize = Pattern.compile("GOLD_BLOCK x1 §2(\\d+)").matcher(game); prize.find();) {
				// won stays zero until the last game, so every prize counted lies on the board
				// held in game.
				won += Integer.parseInt(prize.group(1));
			}
		} while (won == 0 && games < 20);
		String end = run("close bob", "money bob", "money alice");
		assertTrue(end.contains("bob: §0[§6LuckyGame§0] Du hast " + (double) won + " gewonne!"));
		// alice pays the winnings: after 2 games with 37 won she has 100 + 10 - 37 = 73.
		assertTrue(end.contains("bob has " + (double) won) && end.contains("alice has " + (100.0 + 5 * games - won)));
		assertTrue(end.contains("bob sees §2GameEnd\n"));
		for (int slot = 9; slot < 18; slot++) {
			// The end field marks as found exactly those slots that held a gold block.
			assertEquals(game.contains("  " + slot + " GOLD_BLOCK"), end.contains("  " + slot + " STRUCTURE_VOID x1 §2Gefunden!"));
		}
		String field = run("show bob");
		for (int slot = 0; slot < 54; slot++) {
			// The clicks call server.run directly; the next run call discards their output, and
			// they must leave the end field unchanged.
			server.run("click bob " + slot);
		}
		assertEquals(field, run("show bob"));
	}
	
	@Test
	public void ownerTunesPriceAndMaxWinWithinBounds() throws Exception {
		run("op alice", "sign alice 1 64 1 [LG]|2|12|");
		// The owner's right-click opens the settings view instead of the offer.
		assertTrue(run("rightclick alice 1 64 1").contains("alice sees §2GamsSettings\n"));
		run("click alice 1", "click alice 1", "click alice 1 shift", "click alice 3 shift", "click alice 3");
		run("click alice 5 shift", "click alice 5 shift", "click alice 7", "click alice 7 shift");
		// Plain and shift clicks on slots 1, 3, 5 and 7 move price and max win from 2 and 12;
		// closing writes the bounded results, 12 and 13, back to the sign.
		assertTrue(run("close alice").contains("sign 1 64 1: [§6LuckyGame§0] | 12 | §c13 | alice\n"));
	}
}
