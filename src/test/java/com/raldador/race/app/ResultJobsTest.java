/*
 * Drives races to their end and then works the layers that follow. goldRace starts the gold race
 * from Home, and openBox taps a summary box and waits until its prize is credited. The tests cover
 * a failed ×10 purchase that goes on to the summary. They also go from Beyond to the summary, open
 * a box, go to Charge and return to the same summary layer before going home. The remaining two
 * cover a gold retry that uses one ticket, and a failed race whose car offer is closed before
 * retrying and upgrading.
 */
package com.raldador.race.app;

import static org.junit.Assert.*;

import a5game.common.XButton;
import a5game.common.XButtonGroup;

import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GiftType2;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.SummaryLayer;

import org.junit.Test;

/** The layers after a race: gold x10, beyond, summary (boxes, 继续, 调整, 再试一次) and the offers after a failed race. */
public class ResultJobsTest extends RaceBase {
	/** Home's gold-race button with a ticket and level 0 at 3 stars. */
	private JPCTGameView3D goldRace(boolean tutorial14) {
		// Tutorials 0..7 are done, and 14 only when asked. With it set the first result layer is
		// GoldTimes10; without it the retry test expects SummaryLayer.
		toHome(u -> {
			for (int t = 0; t < 8; t++) u.setGameTeach(t);
			if (tutorial14) u.setGameTeach(14);
			u.setLevelStar(0, 3);
		});
		tap(state(), "jidi_btn_gold");
		return racing();
	}

	/** Taps a box of the summary: its prize is given; then 调整 and 继续 slide in. */
	private void openBox(SummaryLayer s, int box) {
		// An item type below 0 is counted as gold, otherwise as that item's count. A gold prize of
		// 200 with 5000 gold means waiting for 5200.
		AwardInfo prize = ((AwardInfo[]) field(s, "award_list"))[box];
		UserData u = UserData.instance();
		int before = prize.getItemType() < 0 ? u.getGold() : u.getItemCount(prize.getItemType());
		tap((XButton) ((XButtonGroup) field(field(s, "treasure_box"), "buttons")).getButtonAtIdx(box));
		assertTrue(host.waitFor(() -> (prize.getItemType() < 0 ? u.getGold() : u.getItemCount(prize.getItemType())) == before + prize.getCount(), 5000));
		// Continue must be visible and i_motion 0, so the slide-in has finished before the caller
		// taps continue.
		assertTrue(host.waitFor(() -> ((XButton) field(s, "btn_continue")).getVisible() && (int) field(s, "i_motion") == 0, 5000));
	}

	@Test
	public void goldTimes10UnpaidGoesOnWithTheGoldUnchanged() throws Exception {
		JPCTGameView3D v = goldRace(true);
		int gold = UserData.instance().getGold();
		end();
		result();
		GoldTimes10 x10 = layer(GoldTimes10.class);
		assertNotNull(x10);
		int picked = field(v, "eatGoldScore");
		tap(x10, "btn_time");
		assertEquals("支付失败", toast());
		assertTrue(host.waitFor(() -> layer(SummaryLayer.class) != null && layer(GoldTimes10.class) == null, 5000));
		// The failed ×10 leaves only the coins picked up in the race added, not ten times them,
		// and the summary shows that same amount.
		assertEquals(gold + picked, UserData.instance().getGold());
		assertEquals(picked, (int) field(layer(SummaryLayer.class), "gold"));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void beyondThenSummaryBoxContinueAndAdjust() throws Exception {
		// Drifting past the target wins level 2, and here the first result layer is BeyondLayer.
		drift(race(2, u -> u.unlockCar(5)));
		end();
		result();
		BeyondLayer beyond = layer(BeyondLayer.class);
		assertNotNull(beyond);
		assertTrue(host.waitFor(() -> ((XButton) field(beyond, "btn_continue")).getVisible(), 5000));
		host.idle(500);
		tap(beyond, "btn_continue");
		assertTrue(host.waitFor(() -> layer(SummaryLayer.class) != null && layer(BeyondLayer.class) == null, 5000));
		SummaryLayer s = layer(SummaryLayer.class);
		assertEquals(1, (int) field(s, "rank"));
		// Winning level 2 at 3 stars gives 1 + 1250 = 1251 gold.
		assertEquals(1 + PASS_MONEY[3], (int) field(s, "gold"));
		assertEquals(saved("level_score_2"), (int) field(s, "grade"));
		host.idle(1500);
		openBox(s, 1);
		tap(s, "btn_continue");
		assertTrue(host.waitForUI("XGSCharge", 5000));
		// Charge opens over the game view, which is still current, and the current level has moved
		// on to 3.
		assertEquals("GameView", host.view());
		assertEquals(3, UserData.instance().getCurrentLevel());
		host.idle(600);
		tap(state(), "btn_back");
		assertTrue(host.waitForUI("XGSGame", 5000));
		// Going back from Charge returns to the game UI with the same summary instance as before.
		assertSame(s, layer(SummaryLayer.class));
		tap(s, "btn_back");
		assertTrue(host.waitForUI("XGSHome", 30000));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void goldRaceFromHomeRetriesWithATicket() throws Exception {
		JPCTGameView3D v = goldRace(false);
		int tickets = UserData.instance().getCountValue(4);
		end();
		result();
		SummaryLayer s = layer(SummaryLayer.class);
		assertNotNull(s);
		host.idle(1500);
		openBox(s, 0);
		tap(s, "btn_continue");
		// The retry builds a new 3D view, distinct from v, on level 1, and uses one ticket.
		assertTrue(host.waitFor(() -> view3d() != null && view3d() != v && view3d().level != null, 30000));
		assertEquals(1, view3d().level.level_id);
		assertEquals(tickets - 1, UserData.instance().getCountValue(4));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void failedRaceOffersACarThenRetryAndUpgrade() throws Exception {
		// Level 2 is raced without drifting, so it ends in failure (kind 1) and the summary offers
		// GiftType2.
		race(2, null);
		assertEquals(1, end());
		result();
		SummaryLayer s = layer(SummaryLayer.class);
		assertNotNull(s);
		assertTrue(host.waitFor(() -> layer(GiftType2.class) != null, 5000));
		host.idle(1000);
		tap(layer(GiftType2.class), "btn_close");
		assertTrue(host.waitFor(() -> layer(GiftType2.class) == null && (int) field(s, "i_motion") == 0
				&& ((XButton) field(s, "btn_upgrade")).getVisible(), 5000));
		host.idle(300);
		tap(s, "btn_continue");
		assertTrue(host.waitForUI("XGSCharge", 5000));
		// After a failure, continue opens Charge for the same level 2 instead of the next one.
		assertEquals(2, UserData.instance().getCurrentLevel());
		host.idle(600);
		tap(state(), "btn_back");
		assertTrue(host.waitForUI("XGSGame", 5000));
		tap(s, "btn_upgrade");
		// The upgrade button leaves the game for XGSUpgrade in HomeView.
		assertTrue(host.waitForUI("XGSUpgrade", 30000));
		assertEquals("HomeView", host.view());
		assertTrue(host.errors.isEmpty());
	}
}
