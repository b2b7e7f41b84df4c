/*
 * Drives one GirlGame canvas through MicroEmulator's headless device, pressing keys through the
 * emulator's display access and reading the canvas's private fields by reflection to check screen
 * numbers, menu cursors, abilities and calendar. All tests share the static game, so each depends
 * on the screen and save the test before it left. Every key goes through key(), which posts the
 * press and then calls sync() so the event queue has handled it and the canvas has painted without
 * throwing. Saves are read and written directly as record 1 of the RecordStore "girl", holding ten
 * little-endian ints: eight abilities, then month and week.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of shared/JOBS.md, played in order on one MIDlet in MicroEmulator's headless device:
 * each test leads on from the screen the one before it left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GirlGameTest {

	/**
	 * Raw codes passed to keyPressed; the canvas must map these negative values to the arrows,
	 * fire and the two soft keys for the tests below to reach the screens they assert.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/**
	 * Positions in the day planner's activity list; continueAndPlay presses DOWN this many times
	 * before filling the week, so SING needs no move and REST needs seven.
	 */
	static final int SING = 0, EXERCISE = 2, REST = 7;
	/**
	 * Set once in launch and read by every test and by get, so tests share one canvas.
	 */
	static GirlGame game;

	@BeforeClass
	public static void launch() throws Exception {
		// Loads the MIDlet through the system class loader, so Midlet.instance and GirlGame below
		// are the same classes the emulator runs.
		Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
		long deadline = System.currentTimeMillis() + 20000;
		// Polls every 10 ms for up to 20 s until the MIDlet exists and its display shows the
		// canvas.
		while (Midlet.instance == null || !(Midlet.instance.display.getCurrent() instanceof GirlGame)) {
			assertTrue("the MIDlet shows its canvas", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
		game = (GirlGame) Midlet.instance.display.getCurrent();
	}

	@Test
	public void a01_startShowsLogoAndSplashThenTheMenu() throws Exception {
		await(101);
		long logo = System.currentTimeMillis();
		await(102);
		// Time from first seeing the logo (101) to the splash (102) proves the logo stays at least
		// 700 ms.
		assertTrue("logo shown about a second", System.currentTimeMillis() - logo >= 700);
		key(FIRE);// any key skips the splash
		assertEquals(104, screen());
	}

	@Test
	public void a02_hidingBeforeAnyGameSavesNothing() throws Exception {
		hideAndShow();
		// The store exists but holds no record yet, so readSave returns null.
		assertNull(readSave());
	}

	@Test
	public void a03_mainMenuWrapsAndChooses() throws Exception {
		key(LEFT);
		// LEFT from entry 0 wraps to 4, so the main menu has five entries, 0 to 4.
		assertEquals(4, get("menuIndex"));
		key(RIGHT);
		assertEquals(0, get("menuIndex"));
		// RIGHT moves to entry 1 and SOFT_LEFT chooses it, opening screen 2.
		key(RIGHT, SOFT_LEFT);
		assertEquals(2, screen());
	}

	@Test
	public void a04_musicTogglesThePlayer() throws Exception {
		Player player = (Player) get("musicPlayer");
		assertEquals(Player.STARTED, player.getState());
		key(FIRE);
		// Stopping a started MMAPI player returns it to PREFETCHED rather than closing it.
		assertEquals(Player.PREFETCHED, player.getState());
		key(LEFT);
		assertEquals(Player.STARTED, player.getState());
		key(SOFT_RIGHT);
		assertEquals(104, screen());
	}

	@Test
	public void a05_helpScrollsBetweenItsBounds() throws Exception {
		key(RIGHT, FIRE);
		assertEquals(1, screen());
		key(UP);
		assertEquals(35, get("textY"));
		for (int i = 0; i < 15; i++) {
			key(DOWN);
		}
		// One UP at the top leaves 35, and fourteen DOWN steps of 18 reach 35 - 252 = -217, so the
		// fifteenth is clamped at the lower bound.
		assertEquals(-217, get("textY"));
		key(Canvas.KEY_NUM2);
		// KEY_NUM2 scrolls back up one step of 18.
		assertEquals(-199, get("textY"));
		key(SOFT_RIGHT);
		assertEquals(104, screen());
	}

	@Test
	public void a06_aboutAndBack() throws Exception {
		key(RIGHT, FIRE);
		assertEquals(3, screen());
		key(SOFT_RIGHT);
		assertEquals(104, screen());
	}

	@Test
	public void a07_newGameTellsTheStory() throws Exception {
		// From entry 3, two RIGHTs wrap through 4 to entry 0, which opens screen 110; its first
		// entry starts a new game.
		key(RIGHT, RIGHT, FIRE);
		assertEquals(110, screen());
		key(FIRE);
		assertEquals(200, screen());
		assertState(new int[] {20, 20, 20, 20, 20, 20, 20, 20}, 1, 1);
		int top = (Integer) get("textY");
		// Captures the top first, then waits for the story to scroll by itself.
		waitFor("the story scrolls", () -> (Integer) get("textY") < top);
		key(FIRE);
		assertEquals(111, screen());
	}

	@Test
	public void a08_planTheWeek() throws Exception {
		key(FIRE);
		await(113);
		// The activity cursor stays where the last day left it: UP from 0 wraps to 7, then each
		// FIRE assigns the current activity and moves to the next day.
		key(UP, FIRE, UP, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);// 7 6 7 0 1 2 3
		assertEquals(7, get("dayIndex"));
		assertArrayEquals(new int[] {7, 6, 7, 0, 1, 2, 3}, (int[]) get("schedule"));
		key(FIRE);
		assertEquals(114, screen());
		key(DOWN, FIRE);// cancel
		assertEquals(113, screen());
		// Cancelling clears the plan back to day 0, but the cursor stays at 3, so two UPs start
		// the next plan at 1.
		assertEquals(0, get("dayIndex"));
		key(UP, UP, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);// 1 2 3 4 5 6 7
		key(FIRE, UP, DOWN, FIRE);
		assertEquals(115, screen());
	}

	@Test
	public void a09_liveTheWeek() throws Exception {
		awaitFirstDay();
		// KEY_NUM0 skips the remaining day pictures.
		key(Canvas.KEY_NUM0);
		assertEquals(117, screen());
		await(118);
		assertState(new int[] {18, 21, 22, 22, 22, 23, 20, 23}, 1, 1);
	}

	@Test
	public void a10_nextWeek() throws Exception {
		key(FIRE);
		assertEquals(112, screen());
		assertEquals(2, get("weekIndex"));
		await(113);
	}

	@Test
	public void a11_pauseResumesTheScreenLeft() throws Exception {
		key(SOFT_RIGHT);
		assertEquals(105, screen());
		key(FIRE);// entry 5, resume
		assertEquals(113, screen());
	}

	@Test
	public void a12_hidingSavesTenLittleEndianIntsAndParksOnThePauseMenu() throws Exception {
		Player player = (Player) get("musicPlayer");
		// Showing another Displayable hides the canvas; the music stopping to PREFETCHED is the
		// sign that hiding, and its save, have finished.
		Midlet.instance.display.setCurrent(new Form(""));
		waitFor("hidden", () -> player.getState() == Player.PREFETCHED);
		byte[] record = readSave();
		int parked = screen();
		Midlet.instance.display.setCurrent(game);
		waitFor("shown again, the music plays", () -> player.getState() == Player.STARTED);
		assertEquals(40, record.length);
		assertArrayEquals(new int[] {18, 21, 22, 22, 22, 23, 20, 23, 1, 2}, ints(record));
		assertEquals(105, parked);
		// The pause menu remembers the planner, so resuming returns to it.
		assertEquals(113, get("previousState"));
	}

	@Test
	public void a13_continueLoadsTheSave() throws Exception {
		writeSave(31, 32, 33, 34, 35, 36, 37, 38, 3, 2);
		continueSave();
		assertState(new int[] {31, 32, 33, 34, 35, 36, 37, 38}, 3, 2);
	}

	@Test
	public void a14_continueOnAnEmptyStoreStartsAfresh() throws Exception {
		// Deleting the store makes Continue find no record.
		RecordStore.deleteRecordStore("girl");
		continueSave();
		assertState(new int[] {20, 20, 20, 20, 20, 20, 20, 20}, 1, 1);
		assertArrayEquals(new int[] {20, 20, 20, 20, 20, 20, 20, 20, 1, 1}, ints(readSave()));
	}

	@Test
	public void a15_aLostContestTakesTwoAndStartsTheNextMonth() throws Exception {
		// seven days of rest leave abilities 0-4 and 6 at 24, below month 1's target of 25
		continueAndPlay(REST, 24, 24, 38, 17, 38, 30, 31, 10, 1, 4);
		key(FIRE);
		assertEquals(119, screen());
		int contest = (Integer) get("eventIndex");
		assertTrue(contest >= 0 && contest < 6);
		key(FIRE);
		assertEquals(120, screen());
		key(FIRE);
		assertEquals(121, screen());
		assertEquals(24, get("score"));
		// Pause and resume on the result screen must not subtract the loss twice.
		key(UP, SOFT_RIGHT, FIRE);// another key, then pause and resume: the result is not applied again
		assertEquals(121, screen());
		key(FIRE);
		assertEquals(125, screen());
		assertState(new int[] {22, 22, 22, 22, 22, 28, 22, 29}, 1, 4);
		key(FIRE);
		assertEquals(112, screen());
		assertEquals(2, get("monthIndex"));
		assertEquals(1, get("weekIndex"));
	}

	@Test
	public void a16_aScoreAtTheTargetWinsAndItsPointsArePlacedBelow99() throws Exception {
		// rest leaves abilities 0-4 and 6 at month 2's target of 30, and pushes ability 7 past 99
		continueAndPlay(REST, 30, 30, 44, 23, 44, 98, 37, 80, 2, 4);
		assertEquals(99, ((int[]) get("abilities"))[7]);
		key(FIRE, FIRE, FIRE, FIRE);
		assertEquals(124, screen());
		assertState(new int[] {32, 32, 32, 32, 32, 99, 32, 99}, 2, 4);
		key(FIRE);
		assertEquals("points left: 124 stays", 124, screen());
		key(DOWN, DOWN, DOWN, DOWN, DOWN, RIGHT);
		// Five DOWNs put the cursor on ability 5, already at 99, so RIGHT places nothing and all 5
		// points remain.
		assertEquals(5, get("remainingPoints"));
		key(UP, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
		// On ability 4, five RIGHTs place all 5 points (32 to 37); the sixth finds none left.
		assertEquals(0, get("remainingPoints"));
		assertEquals(37, ((int[]) get("abilities"))[4]);
		key(FIRE);
		assertEquals(112, screen());
		assertEquals(3, get("monthIndex"));
	}

	@Test
	public void a17_anAbilityClampedAtZeroLosesTheGame() throws Exception {
		continueAndPlay(EXERCISE, 20, 20, 20, 20, 20, 20, 20, 20, 1, 1);// takes 21 from ability 7
		assertState(new int[] {20, 20, 41, 20, 20, 27, 13, 0}, 1, 1);
		key(FIRE);
		assertEquals(130, screen());
		key(FIRE);
		assertEquals(104, screen());
	}

	@Test
	public void a18_finaleWinsWithAbilities0To4And6AtSixty() throws Exception {
		continueAndPlay(REST, 60, 60, 74, 53, 74, 10, 67, 10, 12, 4);
		assertState(new int[] {60, 60, 60, 60, 60, 10, 60, 31}, 12, 4);
		assertEquals(131, finale());
	}

	@Test
	public void a19_finaleLosesWithOneAtFiftyNine() throws Exception {
		continueAndPlay(SING, 39, 60, 60, 60, 53, 17, 45, 24, 12, 4);
		assertState(new int[] {60, 60, 60, 60, 60, 10, 59, 10}, 12, 4);
		assertEquals(132, finale());
	}

	@Test
	public void a20_exitSavesStopsTheMusicAndEndsTheMIDlet() throws Exception {
		int[] abilities = (int[]) get("abilities");
		Player player = (Player) get("musicPlayer");
		key(LEFT);
		// press rather than key, because sync would wait on an event queue that no longer runs
		// once the MIDlet ends.
		press(FIRE);// the MIDlet's event queue ends with it
		waitFor("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != Midlet.instance);
		assertEquals(false, get("running"));
		assertNotEquals(Player.STARTED, player.getState());
		assertArrayEquals(new int[] {abilities[0], abilities[1], abilities[2], abilities[3], abilities[4],
				abilities[5], abilities[6], abilities[7], 12, 4}, ints(readSave()));
	}

	/** Writes the save, continues it, plans seven days of one activity and lives them up to the report. */
	static void continueAndPlay(int activity, int... save) throws Exception {
		writeSave(save);
		continueSave();
		key(FIRE);
		await(113);
		for (int i = 0; i < activity; i++) {
			key(DOWN);
		}
		// Seven FIREs fill the days, the eighth opens the confirmation screen and the ninth
		// accepts its first entry.
		key(FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE, FIRE);
		awaitFirstDay();
		key(Canvas.KEY_NUM0);
		await(118);
	}

	/** From the report of month 12's last week, through the six finale contests to the verdict it returns, and back to the menu. */
	static int finale() throws Exception {
		key(FIRE);
		assertEquals(126, screen());
		key(FIRE);
		for (int contest = 0; contest < 6; contest++) {
			assertEquals(127, screen());
			// The six finale contests come in order, unlike the single random contest of a month.
			assertEquals(contest, get("eventIndex"));
			key(FIRE);
			assertEquals(128, screen());
			key(FIRE);
		}
		assertEquals(129, screen());
		key(FIRE);
		// 131 for a win, 132 for a loss.
		int verdict = screen();
		key(FIRE);
		assertEquals(104, screen());
		return verdict;
	}

	/** From the main menu or a game screen (through the pause menu), loads the save with Continue. */
	static void continueSave() throws Exception {
		// Outside the main menu, Continue is reached through the pause menu.
		if (screen() != 104) {
			key(SOFT_RIGHT);
			assertEquals(105, screen());
		}
		// Both menus share menuIndex; at most five RIGHTs wrap any of the main menu's five entries
		// back to 0.
		for (int i = 0; i < 5 && (Integer) get("menuIndex") != 0; i++) {
			key(RIGHT);
		}
		key(FIRE);
		assertEquals(110, screen());
		// On screen 110, the second entry loads the save instead of starting afresh.
		key(RIGHT, FIRE);
		assertEquals(111, screen());
	}

	static void assertState(int[] abilities, int month, int week) throws Exception {
		assertArrayEquals(abilities, (int[]) get("abilities"));
		assertEquals(month, get("monthIndex"));
		assertEquals(week, get("weekIndex"));
	}

	static void hideAndShow() throws Exception {
		Midlet.instance.display.setCurrent(new Form(""));
		// Showing the canvas again runs its show handling before sync checks it paints.
		Midlet.instance.display.setCurrent(game);
		sync();
	}

	/** Presses the keys as the player does, through the emulator's event queue, and waits for them. */
	static void key(int... codes) throws Exception {
		for (int code : codes) {
			press(code);
			sync();
		}
	}

	static void press(int code) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
	}

	/** Waits until the event queue has handled all before it, and paints the screen off-screen there. */
	static void sync() throws Exception {
		final Throwable[] failure = new Throwable[1];
		final boolean[] done = new boolean[1];
		// callSerially runs after every event already queued, so when it finishes, earlier key
		// presses have been handled.
		Display.getDisplay(Midlet.instance).callSerially(() -> {
			try {
				if (Midlet.instance.display.getCurrent() == game) {
					// Paints on a 176 by 220 off-screen image so an exception in paint surfaces as
					// a test failure.
					game.paint(Image.createImage(176, 220).getGraphics());
				}
			} catch (Throwable e) {
				failure[0] = e;
			}
			synchronized (done) {
				done[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			long deadline = System.currentTimeMillis() + 10000;
			// Waits in 100 ms slices under the lock, rechecking done, so a notify sent before the
			// wait is not lost; gives up after 10 s.
			while (!done[0] && System.currentTimeMillis() < deadline) {
				done.wait(100);
			}
		}
		assertTrue("the event queue answers", done[0]);
		if (failure[0] != null) {
			throw new AssertionError("screen " + screen() + " does not paint", failure[0]);
		}
	}

	/** Waits for the week's first day picture (116), loaded just after the screen changes. */
	static void awaitFirstDay() throws Exception {
		// The screen changes before the picture is loaded, so checking the screen number alone
		// could paint too early.
		waitFor("the first day's picture", () -> screen() == 116 && ((Image[]) get("dayImages"))[0] != null);
		sync();
	}

	static void await(int screen) throws Exception {
		waitFor("screen " + screen, () -> screen() == screen);
		sync();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		// Polls every 5 ms for up to 30 s, naming the current screen when it times out.
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			assertTrue("timed out waiting for " + what + " on screen " + screen(), System.currentTimeMillis() < deadline);
			Thread.sleep(5);
		}
	}

	static int screen() throws Exception {
		return (Integer) get("screenState");
	}

	static Object get(String name) throws Exception {
		// Reads private fields by name, so renaming a field in GirlGame breaks these tests with
		// NoSuchFieldException.
		Field field = GirlGame.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	static void writeSave(int... values) throws Exception {
		byte[] record = new byte[40];
		for (int i = 0; i < 40; i++) {
			// Byte i holds bits 8*(i%4) of value i/4, least significant first; 300 (0x12C) becomes
			// 0x2C, 0x01, 0, 0. Fewer than ten values throws.
			record[i] = (byte) (values[i / 4] >> (8 * (i % 4)));
		}
		RecordStore store = RecordStore.openRecordStore("girl", true);
		if (store.getNumRecords() == 0) {
			// The first record added to an empty RMS store gets id 1, the id every other read and
			// write here uses.
			store.addRecord(record, 0, 40);
		} else {
			store.setRecord(1, record, 0, 40);
		}
		store.closeRecordStore();
	}

	/** Record 1 of store girl, or null when there is none. */
	static byte[] readSave() throws Exception {
		// Opening with create true makes an empty store if none exists, so a deleted store reads
		// as null rather than failing.
		RecordStore store = RecordStore.openRecordStore("girl", true);
		try {
			return store.getNumRecords() == 0 ? null : store.getRecord(1);
		} finally {
			store.closeRecordStore();
		}
	}

	static int[] ints(byte[] record) {
		int[] values = new int[10];
		for (int i = 0; i < 40; i++) {
			// Masking with 0xff keeps a byte such as 0xF0 from sign-extending to -16 and setting
			// the high bits of the int.
			values[i / 4] |= (record[i] & 0xff) << (8 * (i % 4));
		}
		return values;
	}
}
