/*
 * Checks a game outside battle: starting one at each difficulty through the intro, the town
 * screen, the in-game menu, saving to the record store and loading back, and pausing through
 * hideNotify. The three @Order tests run first and in sequence because they share the RMS store of
 * the single MIDlet that Phone starts per JVM. The first needs nothing saved, the second saves,
 * and the third loads that save from the main menu. Tests without @Order get JUnit's default order
 * and run after them. game() joins the saved fields into one string, so a restore is compared as a
 * whole.
 */
package hero;

import static hero.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A new game, the game screen, the in-game menu, save and load, pause and resume. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {

	@Test
	@Order(1)
	void loadingInGameWithNothingSavedChangesNothing() {
		newGame(0);
		String before = game();
		// In the in-game menu, the entry two below the top loads and the one just below it saves,
		// as the next test shows.
		press(RIGHT_SOFT);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		// State 25 is the note screen; here it closes by itself, back to the in-game menu (10).
		assertEquals(25, num("state"));
		assertEquals("没有进度！", get("tmpStr"));
		waitFor("the note to close by itself", () -> num("state") == 10);
		assertEquals(before, game());
	}

	@Test
	@Order(2)
	void savingPutsTheGameInRecordOneAndLoadingRestoresIt() throws Exception {
		newGame(0);
		// a game played for a while
		set("money", 12345);
		set("today", 9);
		set("month", 3);
		ints("aCount")[3] = 7;
		ints("waitPeople")[0] = 30;
		ints("aLevel")[1] = 2;
		ints("sLevel")[4] = 1;
		ints("bLevel")[2] = 1;
		grid("mapSearch")[2][3] = 20;
		// Taken before saving, to compare with what loading restores.
		String saved = game();
		press(RIGHT_SOFT);
		press(DOWN);
		press(FIRE);
		assertEquals("保存成功", get("tmpStr"));
		// The save goes to record 1 of the store game2, 200 bytes long.
		RecordStore store = RecordStore.openRecordStore("game2", false);
		assertEquals(200, store.getRecord(1).length);
		store.closeRecordStore();
		// A medium game with other values is started so that the load has something to overwrite.
		newGame(1);
		press(RIGHT_SOFT);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(20, num("state"));
		assertEquals(saved, game());
	}

	@Test
	@Order(3)
	void loadingFromTheMainMenuResumesTheGameSavedBefore() {
		// Entry 1 of the main menu loads the game saved above and resumes play at once.
		mainMenu();
		press(DOWN);
		press(FIRE);
		assertEquals(20, num("state"));
		assertTrue((Boolean) get("isGaming"));
		assertEquals(12345, num("money"));
		assertEquals(7, ints("aCount")[3]);
	}

	@Test
	void aNewGameStartsFromTheChosenDifficultyAfterTheIntro() {
		mainMenu();
		press(FIRE);
		// 开始游戏 opens the difficulty choice (state 5); RIGHT_SOFT leaves it for the main menu.
		assertEquals(5, num("state"));
		press(RIGHT_SOFT);
		assertEquals(2, num("state"));
		press(FIRE);
		press(DOWN);
		assertEquals(1, num("level"));
		press(FIRE);
		// State 6 is the intro crawl.
		assertEquals(6, num("state"));
		paint();
		frame();
		int top = num("infoTop");
		// The key is pressed by hand rather than with press, so that infoTop is read exactly one
		// frame before it is read again; press would let one more frame crawl first.
		canvas.keyPressed(DOWN);
		frame();
		canvas.keyReleased(DOWN);
		assertEquals(top + 3 + 1, num("infoTop"), "3 px for the key, 1 for the crawl of that frame");
		press(RIGHT_SOFT);
		assertEquals(20, num("state"));
		assertTrue((Boolean) get("isGaming"));
		assertEquals(10000, num("money"));
		assertEquals(1, num("today"));
		assertEquals(1, num("month"));
		assertArrayEquals(new int[] { 2, 2, 0, 0, 0 }, ints("aCount"));
		// Three enemy bases are hidden at the start.
		assertEquals(3, Arrays.stream(grid("mapSearch")).flatMapToInt(Arrays::stream).filter(c -> c == -1).count());
		newGame(2);
		// Money starts at 20000, 10000 and 7000 for easy, medium and hard.
		assertEquals(7000, num("money"));
	}

	@Test
	void anIntroThatEndsByItselfStartsARunningGame() {
		mainMenu();
		press(FIRE);
		press(FIRE);
		assertEquals(6, num("state"));
		frame();
		// instead of some 20 s of crawl, the intro is put 3 px before its end
		set("infoTop", ((Vector<?>) get("infoLines")).size() * (num("fontHeight") + 1) + 50 - 3);
		waitFor("the game screen", () -> num("state") == 20);
		press(RIGHT_SOFT);
		// Four DOWNs in the in-game menu reach help.
		for (int i = 0; i < 4; i++) {
			press(DOWN);
		}
		press(FIRE);
		assertEquals(3, num("state"));
		press(RIGHT_SOFT);
		assertEquals(10, num("state"), "help returns to the in-game menu of the running game");
	}

	@Test
	void theHandMovesOverTheThreeBuildingsAndTheTownIsDrawn() {
		newGame(0);
		// The hand starts on 行政厅 (1), and curStr names the building under it.
		waitFor("行政厅 named", () -> "行政厅".equals(get("curStr")));
		press(LEFT);
		waitFor("议事厅 named", () -> "议事厅".equals(get("curStr")));
		press(RIGHT);
		press(RIGHT);
		waitFor("魔法塔 named", () -> "魔法塔".equals(get("curStr")));
		// RIGHT from the last building wraps to 议事厅 (0).
		press(RIGHT);
		assertEquals(0, num("curMain"));
		assertEquals(0xffffffff, pixel(paint(), 60, 176), "day 1 in the white digits of num.png");
		ints("aLevel")[2] = 1; // 寺院 built
		// The repaint after the level change draws the new building.
		assertEquals(0xff96643c, pixel(paint(), 96, 67), "the building drawn from build0.png");
	}

	@Test
	void theCommandHallGivesOneCommandADay() {
		newGame(0);
		// 议事厅 opens its command list (gameState 1), and RIGHT_SOFT closes it.
		open(0);
		assertEquals(1, num("gameState"));
		paint();
		press(RIGHT_SOFT);
		assertEquals(0, num("gameState"));
		set("isSearch", 1); // the day's command is used
		open(0);
		// With the command spent, the hall shows only the note (state 23), and FIRE returns to the
		// town.
		assertEquals(23, num("state"));
		assertEquals("今天已不能下达命令了，请明天再来！", note().replace("\n", ""));
		press(FIRE);
		assertEquals(20, num("state"));
		assertEquals(0, num("gameState"));
	}

	@Test
	void theRightSoftKeyOpensTheInGameMenuAndReturnsToTheGame() {
		newGame(0);
		press(RIGHT_SOFT);
		assertEquals(10, num("state"));
		paint();
		press(UP);
		// UP from the first entry wraps to 6, the last of seven.
		assertEquals(6, num("cursor"));
		press(DOWN);
		// FIRE on entry 0 returns to the game.
		press(FIRE);
		assertEquals(20, num("state"));
		press(RIGHT_SOFT);
		// RIGHT_SOFT toggles the menu open and shut.
		press(RIGHT_SOFT);
		assertEquals(20, num("state"));
	}

	@Test
	void aGameEndedFromTheInGameMenuCannotBeReturnedTo() {
		newGame(0);
		press(RIGHT_SOFT);
		press(UP);
		// Entry 6 ends the game and opens the main menu.
		press(FIRE);
		assertEquals(2, num("state"));
		// Three DOWNs in the main menu reach help.
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(FIRE);
		assertEquals(3, num("state"));
		press(RIGHT_SOFT);
		assertEquals(2, num("state"), "help returns to the main menu once the game has ended");
	}

	@Test
	void easyConfirmedAtOnceAfterAHardGameIsEasy() {
		newGame(2);
		press(RIGHT_SOFT);
		press(UP);
		// 结束游戏, then 开始游戏, then an immediate confirm: the difficulty choice opens on easy, not on
		// the hard of the last game.
		press(FIRE);
		press(FIRE);
		press(FIRE);
		assertEquals(0, num("level"));
		press(RIGHT_SOFT);
		assertEquals(20000, num("money"));
	}

	@Test
	void hidingStopsTheLoopAndTheMusicAndShowingStartsThemAgain() {
		mainMenu();
		Player music = (Player) get("sndPlayer");
		// hideNotify stops the loop and releases the player; act_stop shows that the loop has
		// stopped.
		canvas.hideNotify();
		waitFor("the loop to stop", () -> HeroMIDlet.act_stop);
		assertNull(get("sndPlayer"));
		assertNotEquals(Player.STARTED, music.getState());
		int count = canvas.systemCount;
		canvas.showNotify();
		// Waiting for two more frames rather than one shows that the loop is running again, not
		// just finishing a frame begun before.
		waitFor("the loop to run again", () -> canvas.systemCount > count + 1);
		assertEquals(Player.STARTED, ((Player) get("sndPlayer")).getState());
	}

	/**
	 * Joins into one string every field that a save is expected to keep.
	 */
	private static String game() {
		return num("money") + " " + num("today") + "/" + num("month") + Arrays.toString(ints("aCount"))
				+ Arrays.toString(ints("waitPeople")) + Arrays.toString(ints("aLevel")) + Arrays.toString(ints("sLevel"))
				+ Arrays.toString(ints("bLevel")) + Arrays.deepToString(grid("mapSearch"));
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		// getRGB writes the ARGB value of the single pixel at (x, y) into rgb.
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}
}
