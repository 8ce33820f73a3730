/*
 * Checks exploring the map, attacking enemy bases and the turn-based battle on the 5x5 field, each
 * test starting from a fresh easy game through Phone. The tests set mapSearch cells by reflection,
 * using these codes: 0 unexplored, 1 explored, -1 a hidden base, 2 a found base, 20 a base already
 * attacked. Random outcomes are fixed by replacing the game's rand with randomGiving. Battle steps
 * are awaited on gameState, which the game loop advances on its own thread. The helpers aim and
 * fight steer the battle cursor and strike until gameState reaches 40 or more.
 */
package hero;

import static hero.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Exploring the map, attacking the enemy's bases and the battles on the 5x5 field. */
class BattleTest {

	@Test
	void exploringReportsNewGroundOnceAndFindsTheHiddenBases() {
		newGame(0);
		command(0);
		// 地图探险 puts the game in gameState 4, with the map cursor at (0,0).
		assertEquals(4, num("gameState"));
		// LEFT and UP from (0,0) wrap to the far edge, (5,5); the RIGHT and DOWN that follow wrap
		// back to (0,0).
		press(LEFT);
		press(UP);
		assertEquals(5, num("selX"));
		assertEquals(5, num("selY"));
		press(RIGHT);
		press(DOWN);
		// Painting the map screen must not throw; paint rethrows any failure on this thread.
		paint();
		// (0,0) explored before, (1,0) new ground where the first draw finds the gold mine, (2,0) a base
		int[][] map = grid("mapSearch");
		map[0][0] = 1;
		map[1][0] = 0;
		map[2][0] = -1;
		set("rand", randomGiving(9, 0));
		press(FIRE);
		// An explored cell only shows a note, and FIRE closes it without using the day's command.
		assertEquals("此地已被探索过了！", note().replace("\n", ""));
		press(FIRE);
		assertEquals(0, num("isSearch"), "an explored cell leaves the day's command");
		press(RIGHT);
		press(FIRE);
		assertEquals(((String[]) get("mapStr"))[0], note().replace("\n", ""));
		// Easy starts with 20000, so this report added 2000.
		assertEquals(22000, num("money"));
		// New ground turns from 0 to 1, so a second visit gets the explored note.
		assertEquals(1, map[1][0]);
		assertEquals(1, num("isSearch"));
		press(FIRE);
		// A new day frees the command again, and the map cursor reopens at (0,0), so two RIGHTs
		// reach (2,0).
		endDay();
		command(0);
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		assertEquals("发现敌人基地！", note().replace("\n", ""));
		// Finding a hidden base turns -1 into 2, the code that the attack command requires.
		assertEquals(2, map[2][0]);
	}

	@Test
	void anEncounterIsDecidedByStrengthAndAStrongerEnemyFights() {
		newGame(0);
		String[] reports = (String[]) get("mapStr");
		ints("aCount")[0] = 1000; // a large army
		// The cell must be unexplored for the draw to count; with 9 and 6 fixed, the first draw
		// gives an encounter.
		grid("mapSearch")[0][0] = 0;
		set("rand", randomGiving(9, 6));
		command(0);
		press(FIRE);
		// With 1000 soldiers our side is stronger: report 7, and no battle is fought.
		assertEquals(reports[7], note().replace("\n", ""));
		assertEquals(1000 + ints("eCount")[0], ints("aCount")[0], "the beaten join our army");
		press(FIRE);
		endDay();
		set("aCount", new int[] { 1, 0, 0, 0, 0 });
		// The first exploration set this cell to 1, so it is cleared again.
		grid("mapSearch")[0][0] = 0;
		set("rand", randomGiving(9, 6));
		command(0);
		press(FIRE);
		assertEquals(reports[8], note().replace("\n", ""));
		press(FIRE);
		// gameState 20 and above are the battle's states.
		waitFor("the battle", () -> num("gameState") >= 20);
	}

	@Test
	void attackingNeedsAFoundBaseAndTroops() {
		newGame(0);
		int[][] map = grid("mapSearch");
		// One cell per refusal along row 0: unexplored, explored with no enemy, already attacked,
		// and a found base at (3,0).
		map[0][0] = 0;
		map[1][0] = 1;
		map[2][0] = 20;
		map[3][0] = 2;
		command(1);
		// 攻打敌人 shows the same map in gameState 9; each refusal is a note that FIRE closes, leaving
		// the cursor where it was.
		assertEquals(9, num("gameState"));
		press(FIRE);
		assertEquals("此处还没有被探索！", note().replace("\n", ""));
		press(FIRE);
		press(RIGHT);
		press(FIRE);
		assertEquals("此处没有发现敌人！", note().replace("\n", ""));
		press(FIRE);
		press(RIGHT);
		press(FIRE);
		assertEquals("此处已经攻打完毕！", note().replace("\n", ""));
		press(FIRE);
		press(RIGHT);
		set("aCount", new int[5]);
		// Without troops, even a found base is refused.
		press(FIRE);
		assertEquals("无兵攻打！", note().replace("\n", ""));
		press(FIRE);
		set("aCount", new int[] { 2, 2, 0, 0, 0 });
		// A refused attack does not use the day's command, so the hall opens again, with the
		// cursor back at (0,0).
		command(1);
		for (int i = 0; i < 3; i++) {
			press(RIGHT);
		}
		press(FIRE);
		waitFor("the battle", () -> num("gameState") >= 20);
		// By the time the battle has begun, the base is marked 20 and the day's command is spent.
		assertEquals(20, map[3][0]);
		assertEquals(1, num("isSearch"));
	}

	@Test
	void aBattleIsFoughtUntilTheEnemyIsDeadAndTheGameGoesOn() {
		newGame(0);
		set("aCount", new int[] { 0, 100, 0, 0, 0 }); // 100 魔箭兵
		// A found base under the starting cursor lets the attack begin with one FIRE.
		grid("mapSearch")[0][0] = 2;
		command(1);
		press(FIRE);
		waitFor("our turn", () -> num("gameState") == 23);
		int[][] field = grid("warMap");
		// warMap is indexed [x][y]: our units hold their type (0-4), enemies hold their type + 5,
		// and empty cells hold -1.
		assertEquals(1, field[0][1]);
		for (int row = 0; row < 3; row++) {
			assertEquals(row + 5, field[4][row], "month 1: 步兵, 魔箭兵 and 祭司 in column 4");
		}
		paint();
		// (2,2) is empty, so the strike is refused with a note and the turn stays ours.
		aim(2, 2);
		press(FIRE);
		assertEquals("没有敌人", get("tmpStr"));
		press(FIRE);
		assertEquals(23, num("gameState"));
		fight();
		// 41 is a won battle; 40, seen in losingTheWholeArmyEndsTheGame, is a defeat.
		assertEquals(41, num("gameState"));
		paint();
		int[] aDamage = ints("aDamage");
		assertTrue(aDamage[1] > 20, "the enemy struck");
		// Survivors are the starting count less whole lives lost, with integer division: for
		// example, aAll 100, damage 45 and aLife 20 leave 100 - 2 = 98.
		assertEquals(ints("aAll")[1] - aDamage[1] / ints("aLife")[1], ints("aCount")[1]);
		waitFor("the game screen", () -> num("state") == 20 && num("gameState") == 0);
	}

	@Test
	void footSoldiersMoveOneStepAndKnightsUpToTwo() {
		newGame(0);
		set("aCount", new int[] { 2, 0, 0, 10, 0 });
		grid("mapSearch")[0][0] = 2;
		command(1);
		press(FIRE);
		// The 圣骑士 moves before the 步兵.
		waitFor("the 圣骑士's move", () -> num("gameState") == 21);
		int[][] field = grid("warMap");
		// (3,3) is beyond the 圣骑士's reach: the move is refused, gameState stays 21 and the cell
		// stays empty.
		aim(3, 3);
		press(FIRE);
		assertEquals(21, num("gameState"));
		assertEquals(-1, field[3][3]);
		aim(2, 3);
		press(FIRE);
		// The next move starts with selX/selY on the 步兵 at (0,0).
		waitFor("the 步兵's move", () -> num("gameState") == 21 && num("selX") == 0 && num("selY") == 0);
		assertEquals(3, field[2][3]);
		// Two cells is too far for a 步兵; one cell, (1,0), is allowed.
		aim(2, 0);
		press(FIRE);
		assertEquals(21, num("gameState"));
		assertEquals(0, field[0][0]);
		aim(1, 0);
		press(FIRE);
		waitFor("the 步兵 at (1,0)", () -> field[1][0] == 0);
	}

	@Test
	void aUnitConfirmedOnItsOwnCellStaysAndTheEnemyTakesItsTurn() {
		newGame(0);
		set("aCount", new int[] { 100, 0, 0, 0, 0 });
		grid("mapSearch")[0][0] = 2;
		command(1);
		press(FIRE);
		waitFor("the 步兵's move", () -> num("gameState") == 21);
		// Confirming with the cursor still on the unit's own cell ends its move in place; the
		// enemy turn that follows shows as a rise in aDamage[0].
		int struck = ints("aDamage")[0];
		press(FIRE);
		waitFor("the enemy's strike", () -> ints("aDamage")[0] > struck);
		waitFor("the 步兵's next move", () -> num("gameState") == 21);
		assertEquals(0, grid("warMap")[0][0], "the 步兵 stayed");
	}

	@Test
	void losingTheWholeArmyEndsTheGame() {
		newGame(0);
		set("aCount", new int[] { 1, 0, 0, 0, 0 });
		grid("mapSearch")[0][0] = 2;
		command(1);
		press(FIRE);
		// One 步兵 loses; after the defeat (40) the game returns to the main menu with isGaming
		// false.
		waitFor("the defeat", () -> num("gameState") == 40);
		paint();
		waitFor("the main menu", () -> num("state") == 2);
		assertFalse((Boolean) get("isGaming"));
	}

	@Test
	void destroyingTheThirdBaseEndsTheCampaign() {
		newGame(0);
		set("aCount", new int[] { 0, 100, 0, 0, 0 });
		int[][] map = grid("mapSearch");
		map[0][0] = 2;
		// The other two bases are already attacked, so winning at (0,0) destroys the third.
		map[5][4] = 20;
		map[5][5] = 20;
		command(1);
		press(FIRE);
		fight();
		paint();
		waitFor("the main menu", () -> num("state") == 2);
		assertFalse((Boolean) get("isGaming"));
	}

	@Test
	void aSecondBattleCountsOnlyItsOwnDamage() {
		newGame(0);
		set("aCount", new int[] { 0, 98, 0, 0, 0 });
		// the damage that a first battle of this game leaves behind
		set("aDamage", new int[] { 0, 44, 0, 0, 0 });
		set("eDamage", new int[] { 500, 500, 490, 0, 0 });
		grid("mapSearch")[0][0] = 2;
		command(1);
		press(FIRE);
		waitFor("our turn", () -> num("gameState") == 23);
		// aDamage is reset when the battle begins; kept, the leftover 44 would add to the 13
		// struck now.
		assertEquals(98, ints("aCount")[1], "the 祭司's first strike of 13 kills none of 98");
		aim(4, 0);
		press(FIRE);
		int[] eDamage = ints("eDamage");
		// eDamage starts this battle at 0, so the wait ends only on our strike at the enemy 步兵 at
		// (4,0), and the damage is exactly 98 soldiers times aAttack[1].
		waitFor("our strike", () -> eDamage[0] > 0);
		assertEquals(98 * ints("aAttack")[1], eDamage[0]);
	}

	@Test
	void aNewGameCarriesNoBattleTotalsOver() {
		newGame(0);
		// what a battle fought before leaves behind
		set("aAll", new int[] { 0, 100, 0, 0, 0 });
		set("eAll", new int[] { 8, 4, 1, 0, 0 });
		set("aDamage", new int[] { 0, 50, 0, 0, 0 });
		set("eDamage", new int[] { 500, 500, 500, 0, 0 });
		// A second newGame must clear what the first left in the battle totals.
		newGame(0);
		for (String totals : new String[] { "aAll", "eAll", "aDamage", "eDamage" }) {
			assertArrayEquals(new int[5], ints(totals), totals);
		}
	}

	/** Moves the battle cursor to (x, y). */
	private static void aim(int x, int y) {
		// X is settled before Y. Each press waits for a frame, so the next read sees the moved
		// cursor. The direction comes from a comparison, so the cursor never wraps.
		while (num("selTmpX") != x) {
			press(num("selTmpX") < x ? RIGHT : LEFT);
		}
		while (num("selTmpY") != y) {
			press(num("selTmpY") < y ? DOWN : UP);
		}
	}

	/** Strikes the first enemy on the field, turn after turn, until one side is dead. */
	private static void fight() {
		while (true) {
			// 23 is our turn; 40 and above end the battle (40 lost, 41 won).
			waitFor("our turn or the end", () -> num("gameState") == 23 || num("gameState") >= 40);
			if (num("gameState") >= 40) {
				return;
			}
			int[][] field = grid("warMap");
			// The scan runs over x, then y, and stops at the first enemy (code 5 or more); if none
			// is found, FIRE is pressed wherever the cursor stands.
			search: for (int x = 0; x < 5; x++) {
				for (int y = 0; y < 5; y++) {
					if (field[x][y] >= 5) {
						aim(x, y);
						break search;
					}
				}
			}
			press(FIRE);
		}
	}
}
