/*
 * Runs one level of each race type to its natural end. Each test notes the gold before the race
 * and reads the end kind from end(). It then derives the expected stars, gold and score from the
 * race's own state. Finally it waits for result() and checks the saved values with assertSaved.
 * Every score uses hundredths, which truncates the result's time: 61234 ms gives 6123.
 */
package com.raldador.race.app;

import static org.junit.Assert.*;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.componements.CarPoliceModelGame;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.SummaryLayer;

import java.util.List;

import org.junit.Test;

/** The five race types run to their end by their own rule, then the end animation, the result, and the saved result. */
public class RaceTypesJobsTest extends RaceBase {
	/** The race time of the result (msg 1) in hundredths of a second. */
	private int hundredths(JPCTGameView3D v) {
		// Truncates rather than rounds: 61239 ms and 61230 ms both give 6123. Score formulas
		// divide by this value.
		return (int) (((GameResult) field(v, "msgGameResult")).timeMs / 10);
	}

	@Test
	public void type1EndsAfterTheLapsWonOnlyInFirstPlace() throws Exception {
		JPCTGameView3D v = race(0, u -> u.setLevelScore(0, 1));
		int gold = UserData.instance().getGold();
		int kind = end();
		CarModelGame p = v.getPlayerCar();
		// Stars are 4 minus the rank, floored at 0: rank 1 gives 3, rank 2 gives 2, rank 4 or
		// worse gives 0. PASS_MONEY is indexed by stars, so rank 1 earns 1250.
		int rank = p.getRank(), star = Math.max(0, 4 - rank), picked = field(v, "eatGoldScore");
		// The lap count is the level's distance limit over one lap's length, rounded. It must
		// equal total_round.
		assertEquals(Math.round(v.level.distance_limit / v.roadInfo.fullDistance), v.total_round);
		assertTrue(p.distance >= v.level.distance_limit);
		assertEquals(rank == 1 ? 0 : 1, kind);
		result();
		// Picked-up coins count 1.5 times, truncated: 35 coins give 52. With star 3 that adds
		// 1250, for 1302 on top of the starting gold. Score example: 6123 hundredths gives
		// 100000000 / 6123 = 16331.
		assertSaved(0, gold + (int) (picked * 1.5f) + PASS_MONEY[star], star, 100000000 / hundredths(v));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void type2KnocksOutTheLastCarEvery15s() throws Exception {
		JPCTGameView3D v = race(3, u -> u.setLevelScore(3, 1));
		int gold = UserData.instance().getGold();
		// Level 3 must run with exactly two police cars.
		assertEquals(2, ((List<?>) field(v, "policeCars")).size());
		int kind = end();
		CarModelGame p = v.getPlayerCar();
		// The knockout count is six minus the cars still in the list.
		int out = 6 - ((List<?>) field(v, "cars")).size(), rank = p.getRank(), star = Math.max(0, 4 - rank);
		int t = hundredths(v) * 10; // race time in whole ms per frame: up to 7% behind the knockout clock
		if (kind == 0) {
			assertEquals(5, out);
			assertTrue(t >= 85000 * 0.93);
		} else {
			assertTrue(p.isDeath());
			// On a loss the player must be dead, and the time must fall in the window of that
			// knockout. For out = 2 the window is 40000 × 0.93 = 37200 ms up to 55000 ms. A win
			// needs five cars out and at least 85000 × 0.93 = 79050 ms.
			assertTrue(t >= (25000 + 15000 * (out - 1)) * 0.93 && t < 25000 + 15000 * out);
		}
		result();
		// In this type a shorter race scores less: 6000 hundredths gives 40000 − 16666 = 23334.
		// Gold is 1 plus the pass money.
		assertSaved(3, gold + 1 + PASS_MONEY[star], star, 40000 - 100000000 / hundredths(v));
		assertTrue(host.errors.isEmpty());
	}

	/** A police car that has crossed to the other side of the player steers back to its own side. */
	@Test
	public void type2PoliceReturnToTheirSideOfThePlayer() {
		JPCTGameView3D v = race(3, u -> u.setLevelScore(3, 1));
		List<CarPoliceModelGame> police = field(v, "policeCars");
		CarModelGame p = v.getPlayerCar();
		// Each police car is put 3.5 across the player on the wrong side for its carOffsetType.
		// The wait then requires every car to be back on its own side by at least 2.9: for type 1,
		// from −3.5 to +2.9 or more.
		for (CarPoliceModelGame c : police) c.offset = p.offset - 3.5f * c.carOffsetType;
		assertTrue(host.waitFor(() -> police.stream().allMatch(c -> (c.offset - p.offset) * c.carOffsetType >= 2.9f), 10000));
	}

	@Test
	public void type3CountsDriftWithinTheTime() throws Exception {
		JPCTGameView3D v = race(2, null);
		int gold = UserData.instance().getGold();
		drift(v);
		assertEquals(0, end());
		// The race must last the full time limit, so 30 s gives at least 3000 hundredths.
		assertTrue(hundredths(v) >= v.level.time_limit * 100);
		result();
		// The score is the drift count times 5, truncated: 123.9 gives 619. The win also advances
		// the current level to 3 and sets statistic 0 to 3.
		assertSaved(2, gold + 1 + PASS_MONEY[3], 3, (int) ((float) field(v, "drift_count") * 5));
		assertEquals(3, UserData.instance().getCurrentLevel());
		assertEquals(3, saved("achi_statistics_0"));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void type4CountsWreckedRobotsWithinTheTime() throws Exception {
		JPCTGameView3D v = race(4, u -> u.setLevelScore(4, 1));
		int gold = UserData.instance().getGold();
		int kind = end();
		int wrecked = v.npcdestroyNum;
		// The thresholds are checked from the top down: reaching star_level_3 gives 3,
		// star_level_2 gives 2, pass_condition gives 1, anything less gives 0. Only 3 stars counts
		// as a win (kind 0).
		int star = wrecked >= v.level.star_level_3 ? 3 : wrecked >= v.level.star_level_2 ? 2 : wrecked >= v.level.pass_condition ? 1 : 0;
		assertTrue(hundredths(v) >= v.level.time_limit * 100);
		assertEquals(star == 3 ? 0 : 1, kind);
		result();
		// Each wrecked robot scores 512, with a minimum of 1: none wrecked gives 1, and 3 wrecked
		// give 1536.
		assertSaved(4, gold + 1 + PASS_MONEY[star], star, Math.max(1, wrecked * 512));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void type5CollectsGoldUntilTheTimeAlwaysWon() throws Exception {
		JPCTGameView3D v = race(1, null);
		int gold = UserData.instance().getGold();
		// The player has one gold-mode ticket (count 4) before the race ends.
		assertEquals(1, UserData.instance().getCountValue(4));
		assertEquals(0, end());
		assertTrue(hundredths(v) >= v.level.time_limit * 100);
		int picked = field(v, "eatGoldScore");
		assertTrue(picked > 0);
		result();
		assertNotNull(layer(SummaryLayer.class));
		assertTrue(UserData.instance().isGameTeach(14));
		// Only the picked-up coins are added here, with no pass money. The level is saved at 3
		// stars with a score of 10000, and tutorial 14 is marked done.
		assertSaved(1, gold + picked, 3, 10000);
		assertTrue(host.errors.isEmpty());
	}
}
