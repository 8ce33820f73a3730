/*
 * Drives the game for the tests: start launches the MIDlet once and keeps its HeroCanvas, and
 * mainMenu and newGame bring that canvas to a known screen. press and paint act between frames of
 * the loop, and get/set reach the canvas's private fields. All tests in the JVM share that one
 * canvas, so each test sets up the state it needs. Timing rests on systemCount, which the loop
 * advances each frame: frame waits for it to change, and waitFor polls any condition for up to
 * TIMEOUT_MILLIS.
 */
package hero;

import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts HeroMIDlet in MicroEmulator's Headless phone inside this JVM, as the phone does, and
 * drives the running HeroCanvas through its keys. The game's private fields are read, and long
 * setups arranged, by reflection.
 */
final class Phone {
	/**
	 * Key codes passed straight to keyPressed and keyReleased.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/**
	 * 30 s per wait before the test fails.
	 */
	static final long TIMEOUT_MILLIS = 30000;

	static HeroCanvas canvas;

	private Phone() {
	}

	/** Starts the MIDlet once per JVM: startApp blocks until the game exits, so on a daemon thread. */
	static synchronized HeroCanvas start() {
		if (canvas == null) {
			// The record store is kept in memory, so no save outlives the JVM, and the system
			// class loader is used, so the tests see the same HeroMIDlet statics as the game.
			Thread phone = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"hero.HeroMIDlet" }));
			phone.setDaemon(true);
			phone.start();
			waitFor("the canvas", () -> HeroMIDlet.heroCanvas != null);
			canvas = HeroMIDlet.heroCanvas;
		}
		return canvas;
	}

	/** Leaves the title if needed, then brings the game back to the main menu, as 结束游戏 does. */
	static void mainMenu() {
		start();
		// The MIDlet may still be on the title, or already past it if another test ran first.
		waitFor("the title screen or later", () -> num("state") >= 1 && num("oldState") >= 1);
		if (num("state") == 1) {
			canvas.keyPressed(FIRE);
			canvas.keyReleased(FIRE);
		}
		// Fields are written just after a frame, while the loop sleeps, so it does not read some
		// of them old and some new.
		frame();
		set("state", 2);
		set("gameState", 0);
		set("isGaming", false);
		set("cursor", 0);
		set("maxCursor", 6);
		set("key", (byte) 0);
		// tempInt reaching 2 is taken as the loop having run with the main menu.
		waitFor("the main menu", () -> num("tempInt") == 2);
	}

	/** From the main menu: 开始游戏, a difficulty (0 easy, 1 medium, 2 hard), the intro skipped. */
	static void newGame(int level) {
		mainMenu();
		// The difficulty list opens on easy, and each DOWN moves one level.
		press(FIRE);
		for (int i = 0; i < level; i++) {
			press(DOWN);
		}
		press(FIRE);
		// RIGHT_SOFT skips the intro.
		press(RIGHT_SOFT);
		waitFor("the game screen", () -> num("state") == 20 && num("gameState") == 0);
	}

	/** Moves the hand on the game screen to 议事厅 (0), 行政厅 (1) or 魔法塔 (2) and confirms. */
	static void open(int building) {
		while (num("curMain") != building) {
			// Steps toward the target without wrapping; each press takes effect before curMain is
			// read again.
			press(num("curMain") < building ? RIGHT : LEFT);
		}
		press(FIRE);
	}

	/** From the game screen: 议事厅, then 地图探险 (0), 攻打敌人 (1) or 招募士兵 (2). */
	static void command(int entry) {
		open(0);
		for (int i = 0; i < entry; i++) {
			press(DOWN);
		}
		press(FIRE);
	}

	/** Ends the day with the left soft key, confirms, and closes the day's summary. */
	static void endDay() {
		press(LEFT_SOFT);
		press(FIRE);
		// State 22 is the day's summary; FIRE returns to the town (20).
		waitFor("the day's summary", () -> num("state") == 22);
		press(FIRE);
		waitFor("the game screen", () -> num("state") == 20);
	}

	/** The text of the note or report on the screen. */
	static String note() {
		StringBuilder text = new StringBuilder();
		for (Object line : (Vector<?>) get("infoLines")) {
			// Each line ends with a newline, so callers strip them to compare a note as one line.
			text.append(line).append('\n');
		}
		return text.toString();
	}

	/** A Random whose first draw in getRandValue(max) gives value. */
	static Random randomGiving(int max, int value) {
		for (long seed = 0;; seed++) {
			// The unsigned shift drops the sign bit, mirroring the draw named in the Javadoc, and
			// a fresh Random with the found seed repeats that first draw. A value outside 0..max-1
			// makes the search endless.
			if ((new Random(seed).nextInt() >>> 1) % max == value) {
				return new Random(seed);
			}
		}
	}

	static Object get(String name) {
		try {
			// Arrays come back as the game's own objects, so writing into them changes the game
			// directly.
			return field(name).get(canvas);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static int num(String name) {
		// Works for any numeric field, the byte key included.
		return ((Number) get(name)).intValue();
	}

	static int[] ints(String name) {
		return (int[]) get(name);
	}

	static int[][] grid(String name) {
		return (int[][]) get(name);
	}

	static void set(String name, Object value) {
		try {
			field(name).set(canvas, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) {
		try {
			// Only fields declared on HeroCanvas itself are found; a wrong name fails the test.
			Field f = HeroCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (!condition.getAsBoolean()) {
			// Fails at the deadline rather than hanging the run.
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the game loop to finish a frame; it then sleeps until the next one. */
	static void frame() {
		int count = canvas.systemCount;
		// Any change counts, so this returns after one frame.
		waitFor("a frame of the game loop", () -> canvas.systemCount != count);
	}

	/** Presses a key between two frames, waits until one frame has read it, and releases it. */
	static void press(int keyCode) {
		// Pressing just after a frame lets the next frame see the key down; releasing after that
		// frame means exactly one frame reads it.
		frame();
		canvas.keyPressed(keyCode);
		frame();
		canvas.keyReleased(keyCode);
	}

	/** Paints the current screen into an image on the event thread, between two frames. */
	static Image paint() {
		frame();
		// 176x208 is the screen the game draws on.
		Image image = Image.createImage(176, 208);
		Throwable[] thrown = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// paint runs on the display's event thread, as a repaint would. A Throwable is caught
		// there and rethrown here, since an exception on that thread would not fail the test.
		HeroMIDlet.disp.callSerially(() -> {
			try {
				canvas.paint(image.getGraphics());
			} catch (Throwable t) {
				thrown[0] = t;
			}
			done.countDown();
		});
		// The latch is polled through waitFor, so a paint that never runs times out.
		waitFor("the paint", () -> done.getCount() == 0);
		if (thrown[0] != null) {
			throw new AssertionError("paint failed", thrown[0]);
		}
		return image;
	}
}
