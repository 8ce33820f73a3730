package hero;

import static hero.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.media.Player;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The phone starts the MIDlet; the main menu and its screens. */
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
		assertEquals(Player.STARTED, ((Player) get("sndPlayer")).getState());
		paint();
	}
}
