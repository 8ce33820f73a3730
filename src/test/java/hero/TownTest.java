/*
 * Checks the town's economy, on an easy game (20000) unless stated: recruiting in the 议事厅, skills
 * in the 行政厅, buildings in the 魔法塔, and what ending a day pays and adds. Tests set levels, waiting
 * pools and the calendar by reflection, then compare the effect of one screen or one endDay with
 * exact sums. Recruiting uses the day's command (isSearch), and learning a skill or raising a
 * building uses the one upgrade of the day, which endDay frees again.
 */
package hero;

import static hero.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Recruiting, skills, buildings and the end of the day, with the rules they rest on. */
class TownTest {

	@Test
	void recruitingPaysPerSoldierRefundsAndJoinsTheArmy() {
		newGame(0);
		command(2);
		// 招募士兵 lists the soldier types in gameState 7; FIRE on the 步兵 is refused while aLevel[0]
		// is 0.
		assertEquals(7, num("gameState"));
		press(FIRE);
		assertEquals("级别不够，请先升级！", note().replace("\n", ""));
		press(FIRE);
		// 兵站 built and two recruits waiting
		ints("aLevel")[0] = 1;
		ints("waitPeople")[0] = 2;
		command(2);
		press(FIRE);
		// State 8 is the count picker, starting at 0.
		assertEquals(8, num("gameState"));
		paint();
		press(FIRE);
		assertEquals(7, num("gameState"), "confirming none returns to the list");
		press(FIRE);
		// Each RIGHT adds one soldier and takes his price at once, 10 for a 步兵.
		press(RIGHT);
		press(RIGHT);
		press(RIGHT);
		assertEquals(2, num("tmpInt"), "no more than are waiting");
		assertEquals(20000 - 2 * 10, num("money"));
		// LEFT removes one soldier and refunds him.
		press(LEFT);
		assertEquals(20000 - 10, num("money"));
		press(RIGHT_SOFT);
		assertEquals(7, num("gameState"));
		assertEquals(20000, num("money"), "back pays the soldier picked back");
		press(FIRE);
		press(RIGHT);
		set("money", 5);
		press(RIGHT);
		assertEquals(1, num("tmpInt"), "no soldier without the money for him");
		press(FIRE);
		assertEquals(0, num("gameState"));
		// The 2 at the start plus the one recruited; he leaves the waiting pool, and the day's
		// command is used.
		assertEquals(3, ints("aCount")[0]);
		assertEquals(1, ints("waitPeople")[0]);
		assertEquals(1, num("isSearch"));
	}

	@Test
	void aSkillIsLearnedOnceAndThenMarkedDone() {
		newGame(0);
		open(1);
		assertEquals(3, num("gameState"));
		paint();
		// FIRE on the first skill opens its page (5); a second FIRE learns it for 500.
		press(FIRE);
		assertEquals(5, num("gameState"));
		paint();
		press(FIRE);
		assertEquals("升级成功！", note().replace("\n", ""));
		assertEquals(1, ints("sLevel")[0]);
		assertEquals(20000 - 500, num("money"));
		press(FIRE);
		// endDay frees the day's upgrade, so the refusal that follows comes from the skill already
		// learned.
		endDay();
		open(1);
		press(FIRE);
		assertEquals(3, num("gameState"), "a learned skill does not open again");
	}

	@Test
	void aBuildingIsUpgradedAtItsPriceUpToItsTopLevel() {
		newGame(0);
		open(2);
		assertEquals(2, num("gameState"));
		// Building 2, 酒窖, at level 0.
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		assertEquals(6, num("gameState"));
		assertEquals("酒窖", get("tmpStr"));
		paint();
		press(FIRE);
		assertEquals("升级成功！", note().replace("\n", ""));
		assertEquals(1, ints("bLevel")[2]);
		assertEquals(20000 - 500, num("money"));
		// Its new level raises the daily income from 1000 to 1100, paid at endDay.
		assertEquals(1000 + 100, num("nextMoney"));
		press(FIRE);
		endDay();
		ints("bLevel")[2] = 2; // 酒吧, the top level
		open(2);
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		assertEquals(2, num("gameState"), "the top level opens no upgrade");
		assertEquals(20000 - 500 + 1100, num("money"));
	}

	@Test
	void confirmOnAHallAtItsTopLevelDoesNothing() {
		newGame(0);
		ints("bLevel")[0] = 3;
		open(2);
		press('5'); // its release leaves key set, so a confirm that fails would run again every frame
		assertEquals(0, num("key"), "the confirm has run to its end");
		assertEquals(2, num("gameState"));
	}

	@Test
	void anUpgradeRefusedForPrerequisiteOrMoneyChangesNothing() {
		// Hard starts with 7000.
		newGame(2);
		open(1);
		// The third skill, 信仰.
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		press(FIRE);
		assertEquals("您的条件不足！", note().replace("\n", ""), "信仰 needs 锻造");
		press(FIRE);
		open(2);
		press(DOWN);
		press(DOWN);
		// Three DOWNs and a RIGHT give cursor 7, 云塔.
		press(DOWN);
		press(RIGHT);
		assertEquals(7, num("cursor"));
		press(FIRE);
		press(FIRE);
		assertEquals("您的条件不足！", note().replace("\n", ""), "云塔 costs 8000");
		press(FIRE);
		assertEquals(7000, num("money"));
		assertArrayEquals(new int[5], ints("sLevel"));
		assertArrayEquals(new int[5], ints("aLevel"));
		// Neither refusal spends the day's upgrade.
		assertEquals(0, num("isUpdate"));
	}

	@Test
	void theDaysCommandAndUpgradeAreUsedOnceAndComeBackTheNextDay() {
		newGame(0);
		grid("mapSearch")[0][0] = -1; // a hidden base under the first cell
		command(0);
		press(FIRE);
		assertEquals("发现敌人基地！", note().replace("\n", ""));
		press(FIRE);
		// With the command used, the hall shows only its note.
		open(0);
		assertEquals(23, num("state"));
		press(FIRE);
		open(1);
		// Learns the first skill and closes its note; this spends the day's upgrade, which the 魔法塔
		// shares.
		press(FIRE);
		press(FIRE);
		press(FIRE);
		open(2);
		assertEquals("今天已不能下达命令了，请明天再来！", note().replace("\n", ""));
		press(FIRE);
		endDay();
		// Both come back the next day.
		open(0);
		assertEquals(1, num("gameState"));
		press(RIGHT_SOFT);
		open(2);
		assertEquals(2, num("gameState"));
	}

	@Test
	void endingTheDayAsksFirstThenPaysTheIncome() {
		newGame(0);
		press(LEFT_SOFT);
		assertEquals(21, num("state"));
		assertEquals("是否结束回合？", note().replace("\n", ""));
		paint();
		// RIGHT_SOFT cancels and keeps the day.
		press(RIGHT_SOFT);
		assertEquals(20, num("state"));
		assertEquals(1, num("today"));
		press(LEFT_SOFT);
		press(FIRE);
		assertEquals(22, num("state"));
		assertTrue(note().startsWith("当天增加了 1000 元钱"));
		paint();
		press(FIRE);
		assertEquals(20, num("state"));
		assertEquals(2, num("today"));
		assertEquals(21000, num("money"));
	}

	@Test
	void theIncomeFollowsTheLevelsOfTheHallAndTheTavern() {
		newGame(0);
		set("bLevel", new int[] { 2, 1, 1 });
		// Each endDay pays by the levels set just before it, so the two incomes add up.
		endDay();
		assertEquals(20000 + 2100, num("money"));
		set("bLevel", new int[] { 3, 3, 2 });
		endDay();
		assertEquals(20000 + 2100 + 4500, num("money"));
	}

	@Test
	void recruitsJoinTheWaitingPoolsOnEverySeventhDay() {
		newGame(0);
		set("aLevel", new int[] { 1, 2, 0, 0, 1 });
		set("today", 6);
		// Day 6 ends into day 7, when the pools grow by amounts that follow aLevel; the day after
		// adds nothing.
		endDay();
		assertArrayEquals(new int[] { 10, 16, 0, 0, 1 }, ints("waitPeople"));
		endDay();
		assertArrayEquals(new int[] { 10, 16, 0, 0, 1 }, ints("waitPeople"));
	}

	@Test
	void theYearHasTwelveMonthsOfTwentyEightDays() {
		newGame(0);
		set("month", 11);
		set("today", 28);
		// Day 28 is a month's last; after month 12 the count wraps to 1.
		endDay();
		assertEquals(12, num("month"));
		assertEquals(1, num("today"));
		set("today", 28);
		endDay();
		assertEquals(1, num("month"));
	}
}
