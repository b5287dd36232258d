/*
 * Opens purchase layers from Home, or adds them directly to the state when the game offers them
 * only after a race, and taps their buy buttons. failsUnpaid takes a snapshot of gold, unlocked
 * cars and count 4 before each tap. After the tap it requires the failure toast and no change to
 * any of these. It also requires the first-charge award to stay 0. Its n is the running total of
 * toasts in the test, so successive calls pass 1, 2, 3. Only paidGoldPackIsGranted uses the
 * PaidA5Lib shadow, and it expects gold and the first-charge award to be granted.
 */
package com.raldador.race.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a5game.common.XButton;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPayTest;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.GiftType1;
import com.raldador.race.xui.components.GiftType2;
import com.raldador.race.xui.components.GiftType29;
import com.raldador.race.xui.components.GoldTicketTips;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.components.TreasureBoxGift;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Purchase layers: the billing stand-in answers unpaid, so each takes its failure path; one test answers paid. */
public class PurchaseJobsTest extends Play {
	/** Waits for a layer of the type to open and its buttons to take taps. */
	private <T extends ComponentBase> T open(Class<T> type) {
		assertTrue(host.waitFor(() -> layer(type) != null, 5000));
		host.idle(600);
		return layer(type);
	}

	/** Taps a buy button and checks the n-th failure: one "支付失败" toast, nothing granted. */
	private void failsUnpaid(XButton buy, int n) {
		UserData u = UserData.instance();
		// All three values are read before the tap, so the checks after it compare against the
		// state just before this purchase attempt.
		int gold = u.getGold(), cars = u.loadInt(ResDefine.Config.UNLOCKED_CAR_KEY, 0), tickets = u.getCountValue(4);
		tap(buy);
		// The toast count accumulates over the whole test. After it reaches n, a 300 ms idle and
		// an exact recheck make a late second toast fail the test.
		assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() == n, 5000));
		host.idle(300);
		assertEquals(n, ShadowToast.shownToastCount());
		assertEquals("支付失败", toast());
		assertEquals(gold, u.getGold());
		assertEquals(cars, u.loadInt(ResDefine.Config.UNLOCKED_CAR_KEY, 0));
		assertEquals(tickets, u.getCountValue(4));
		// Compare the paid test, where this count becomes 1024; 0 means no first charge was
		// recorded.
		assertEquals(0, u.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
	}

	private void close(ComponentBase layer, String button) {
		tap(layer, button);
		// A null getXGS after the tap is taken as the layer having been removed from its state.
		assertTrue(host.waitFor(() -> layer.getXGS() == null, 5000));
	}

	/** Home shows a locked car (car 1), which brings in the 金币 button. */
	private void lockedCarShown() {
		tap(state(), "jidi_btn_right");
		// Waits until Home's slide has stopped (motionRun 0) and the gold button is visible,
		// because tapping it earlier would miss.
		assertTrue(host.waitFor(() -> (int) field(state(), "motionRun") == 0
				&& ((XButton) field(state(), "jidi_btn_money")).getVisible(), 5000));
	}

	@Test
	public void goldPacksFailUnpaidAndTheLayerStays() {
		toHome(null);
		lockedCarShown();
		tap(state(), "jidi_btn_money");
		BuyGoldLayer buy = open(BuyGoldLayer.class);
		XButton[] packs = field(buy, "btn_buy");
		// Two different packs (0 and 4) fail in turn, giving toasts 1 and 2. On failure the layer
		// stays open, as the next line checks.
		failsUnpaid(packs[0], 1);
		failsUnpaid(packs[4], 2);
		assertNotNull(buy.getXGS());
		close(buy, "btn_close");
		assertTrue(host.errors.isEmpty());
	}

	@Test
	@Config(shadows = RaldadorPayTest.PaidA5Lib.class, instrumentedPackages = "com.brivotor.lib")
	public void paidGoldPackIsGranted() {
		toHome(null);
		lockedCarShown();
		tap(state(), "jidi_btn_money");
		BuyGoldLayer buy = open(BuyGoldLayer.class);
		// On a paid answer the layer closes itself, unlike the failure path. Gold must total
		// 210000, and the saved "gold" value must match it.
		tap(((XButton[]) field(buy, "btn_buy"))[2]);
		assertTrue(host.waitFor(() -> buy.getXGS() == null, 5000));
		assertEquals("购买成功", toast());
		assertEquals(200000 + 10000, UserData.instance().getGold());
		assertEquals(1024, UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		assertEquals(210000, saved("gold"));
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void remindBuyGoldFailsUnpaid() {
		toHome(null);
		lockedCarShown();
		tap(state(), "jidi_btn_buy");
		RemindBuyGoldLayer remind = open(RemindBuyGoldLayer.class);
		// The same button is tapped twice, and the second failure is counted as toast 2.
		failsUnpaid(field(remind, "btn_enter"), 1);
		failsUnpaid(field(remind, "btn_enter"), 2);
		close(remind, "btn_close");
		assertTrue(host.errors.isEmpty());
	}

	@Test
	public void ticketRefillFailsUnpaid() {
		// With level 0 at 3 stars, no gold-mode tickets and the time count set to the next day's
		// time, the gold button opens GoldTicketTips instead of starting the gold race.
		toHome(u -> {
			u.setLevelStar(0, 3);
			u.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 0);
			u.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, u.getNextDayTime());
		});
		tap(state(), "jidi_btn_gold");
		GoldTicketTips tips = open(GoldTicketTips.class);
		failsUnpaid(field(tips, "btn_get"), 1);
		// After the failed refill, fee_index is -1 and the tips layer is still open.
		assertEquals(-1, (int) field(tips, "fee_index"));
		assertNotNull(tips.getXGS());
		close(tips, "btn_close");
		assertTrue(host.errors.isEmpty());
	}

	/** GiftType1 and GiftType29 open from Home's icons; GiftType2 is offered only on a lost race's Summary, so it is opened directly. */
	@Test
	public void carGiftsFailUnpaid() {
		toHome(null);
		tap(state(), "btn_gift_type1");
		GiftType1 g1 = open(GiftType1.class);
		failsUnpaid(field(g1, "btn_get"), 1);
		close(g1, "btn_close");
		tap(state(), "btn_29");
		GiftType29 g29 = open(GiftType29.class);
		failsUnpaid(field(g29, "btn_get"), 2);
		close(g29, "btn_close");
		// GiftType2 is added by hand here. Its failure is the test's third toast, after the
		// GiftType1 and GiftType29 failures.
		state().addComponent(GiftType2.create());
		GiftType2 g2 = open(GiftType2.class);
		failsUnpaid(field(g2, "btn_get"), 3);
		assertNotNull(g2.getXGS());
		// The offered car stays locked after the failure, and its grade in GameConfig is 2.
		assertFalse(UserData.instance().isCarUnlocked((int) field(g2, "car_id")));
		assertEquals(2, GameConfig.instance().getCarInfo((int) field(g2, "car_id")).getCarGrade());
		assertTrue(host.errors.isEmpty());
	}

	/** TreasureBoxGift is offered only on a race's Summary, so it is opened directly over Home. */
	@Test
	public void treasurePackFailsUnpaidAndCloses() {
		toHome(null);
		int missiles = UserData.instance().getItemCount(0);
		// Item 0 is counted before the box opens so the failure can be shown to leave it
		// unchanged. Unlike the other layers, this one closes itself after failing.
		state().addComponent(new TreasureBoxGift(1));
		TreasureBoxGift box = open(TreasureBoxGift.class);
		failsUnpaid(field(box, "btn_get"), 1);
		assertTrue(host.waitFor(() -> box.getXGS() == null, 5000));
		assertEquals(missiles, UserData.instance().getItemCount(0));
		assertTrue(host.errors.isEmpty());
	}

	/** A gold race from Home; its 60 s run is cut short by handing GameView the end-of-race messages (14, then 1 with the result). */
	@Test
	public void goldTimes10FailsUnpaidAndGoesOnToSummary() {
		toHome(u -> {
			u.setLevelStar(0, 3);
			u.setGameTeach(14);
		});
		tap(state(), "jidi_btn_gold");
		assertTrue(host.waitForUI("XGSGame", 60000));
		assertTrue(host.waitFor(() -> activity().uiView.getController().isPause(), 30000));
		// A winning result is built by hand with game mode 5, level 1 and three awards. Sending
		// message 14 and then message 1 with it brings up GoldTimes10 without driving the race to
		// its end.
		GameResult r = GameResult.getMsgSuccess(60000, 500, 1, false, false, 500, false);
		r.gameMode = 5;
		r.setLevel(1);
		r.awards = new AwardInfo[] {new AwardInfo(-1, 100), new AwardInfo(0, 1), new AwardInfo(-1, 200)};
		activity().current_view.sendMessage(14, 0, 0, null);
		activity().current_view.sendMessage(1, 0, 0, r);
		GoldTimes10 x10 = open(GoldTimes10.class);
		failsUnpaid(field(x10, "btn_time"), 1);
		// A failed ×10 purchase does not stop the flow: GoldTimes10 closes and the SummaryLayer
		// follows within 5 s.
		assertTrue(host.waitFor(() -> x10.getXGS() == null && layer(SummaryLayer.class) != null, 5000));
		assertTrue(host.errors.isEmpty());
	}
}
