/*
 * Checks the MIDlet's start and the main menu's six entries: 开始游戏 (0), load (1), sound (2), help
 * (3), customer info (4) and exit (5). @Order runs the start first, since only the first test sees
 * the title screen of the MIDlet that Phone launches once per JVM. It runs exit last, since exit
 * destroys that MIDlet. Every other test returns to the menu through Phone.mainMenu and expects
 * the record store to be empty.
 */
package hero;

import static hero.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The phone starts the MIDlet; the main menu and its screens; nothing is saved in this run. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainMenuTest {

	@Test
	@Order(1)
	void startShowsTheTitleAndAnyKeyOpensTheMenuWithMusic() {
		start();
		waitFor("the title screen", () -> num("state") == 1 && num("oldState") == 1);
		paint();
		press(FIRE);
		waitFor("the main menu", () -> num("state") == 2);
		// Leaving the title starts the music.
		assertEquals(Player.STARTED, ((Player) get("sndPlayer")).getState());
		paint();
	}

	@Test
	void upAndDownMoveThePointerAndWrapAround() {
		mainMenu();
		// UP from 0 wraps to 5, and DOWN from 5 wraps to 0.
		press(UP);
		assertEquals(5, num("cursor"));
		press(DOWN);
		assertEquals(0, num("cursor"));
		press(DOWN);
		assertEquals(1, num("cursor"));
	}

	@Test
	void loadingWithNothingSavedSaysSoAndReturnsToTheMenu() {
		mainMenu();
		press(DOWN);
		press(FIRE);
		assertEquals(25, num("state"));
		// Unlike the in-game note, this one has no ！, and FIRE closes it.
		assertEquals("没有进度", get("tmpStr"));
		paint();
		press(FIRE);
		assertEquals(2, num("state"));
		assertFalse((Boolean) get("isGaming"));
	}

	@Test
	void soundOffStopsAndReleasesTheMusicAndOnStartsIt() {
		mainMenu();
		Player music = (Player) get("sndPlayer");
		press(DOWN);
		// Entry 2 toggles sound: off stops and drops the player, and on creates a started one.
		press(DOWN);
		press(FIRE);
		assertFalse((Boolean) get("isSound"));
		assertNull(get("sndPlayer"));
		assertNotEquals(Player.STARTED, music.getState());
		press(FIRE);
		assertTrue((Boolean) get("isSound"));
		assertEquals(Player.STARTED, ((Player) get("sndPlayer")).getState());
	}

	@Test
	void helpScrollsBetweenItsLimitsAndTheRightSoftKeyReturns() {
		mainMenu();
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(FIRE);
		assertEquals(3, num("state"));
		assertTrue(note().startsWith("游戏简介："));
		// UP at the top leaves infoTop at 0, DOWN scrolls by 1, and at 40 DOWN moves it no
		// further.
		press(UP);
		assertEquals(0, num("infoTop"));
		press(DOWN);
		assertEquals(1, num("infoTop"));
		paint();
		set("infoTop", 40);
		press(DOWN);
		assertEquals(40, num("infoTop"));
		press(RIGHT_SOFT);
		assertEquals(2, num("state"));
	}

	@Test
	void everyLineOfTheHelpFitsItsBoxFromBothMenus() {
		mainMenu();
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(FIRE);
		assertHelpFitsItsBox();
		// Help opened from the in-game menu must wrap its lines in the same way.
		newGame(0);
		press(RIGHT_SOFT);
		for (int i = 0; i < 4; i++) {
			press(DOWN);
		}
		press(FIRE);
		assertHelpFitsItsBox();
	}

	@Test
	void customerInfoShowsAndTheRightSoftKeyReturns() {
		mainMenu();
		// UP twice from 0 gives 4, customer info.
		press(UP);
		press(UP);
		press(FIRE);
		assertEquals(4, num("state"));
		paint();
		press(RIGHT_SOFT);
		assertEquals(2, num("state"));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void exitStopsTheLoopAndTheMusicAndDestroysTheMidlet() {
		mainMenu();
		Player music = (Player) get("sndPlayer");
		// UP from 0 gives 5, exit.
		press(UP);
		press(FIRE);
		waitFor("the MIDlet to be destroyed", () -> HeroMIDlet.heroCanvas == null);
		assertTrue(HeroMIDlet.goExit);
		assertTrue(HeroMIDlet.act_stop);
		assertNotEquals(Player.STARTED, music.getState());
	}

	/** The help box is clipped from GAME_LEFT+15 to GAME_LEFT+176-15 (paint, state 3). */
	private static void assertHelpFitsItsBox() {
		assertEquals(3, num("state"));
		Font font = (Font) get("defaultFont");
		for (Object line : (Vector<?>) get("infoLines")) {
			// 30 is the 15 px margin on each side of the 176 px box.
			assertTrue(font.stringWidth(line.toString()) <= 176 - 30, line + " is cut off");
		}
	}
}
