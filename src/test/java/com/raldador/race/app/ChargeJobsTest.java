package com.raldador.race.app;

import static org.junit.Assert.*;

import a5game.common.XButton;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.ChargeCell;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.SelectBar;
import com.raldador.race.xui.components.SelectCell;

import org.junit.Test;

import java.util.function.Consumer;

public class ChargeJobsTest extends GaragePlay {
	/** Home, 开赛, level 0, and wait until Charge's buttons are live. */
	void toCharge(Consumer<UserData> seed) {
		toHome(seed);
		tap(state(), "jidi_btn_go");
		assertTrue(host.waitForUI("XGSSelect", 5000));
		pickLevel0();
	}

	void pickLevel0() {
		Object bar = field(state(), "select_bar");
		assertTrue(host.waitFor(() -> (int) field(bar, "move_count") == 3, 5000));
		SelectCell c = ((SelectBar) bar).getChildForTeach(0);
		host.tap(c.getPosX(), c.getPosY() + 16);
		assertTrue(host.waitForUI("XGSCharge", 5000));
		XButton b = field(state(), "btn_start");
		assertTrue(host.waitFor(() -> b.getStatus() != XButton.S_DISABLE, 5000));
	}

	void buy(int item) {
		tap(((ChargeCell[]) field(state(), "item_cells"))[item], "btn_get");
	}

	@Test
	public void buyItems() {
		int[] price = {ItemType.getItemPrice(0), ItemType.getItemPrice(1), ItemType.getItemPrice(2)};
		int left = price[0] - 1;
		toCharge(u -> { u.addGold(price[0] + price[1] + left); u.addItem(2, 97); });
		buy(0);
		buy(1);
		assertTrue(host.waitFor(() -> saved("gold") == left, 3000));
		assertEquals(3, saved("item_count_0"));
		assertEquals(3, saved("item_count_1"));
		buy(2);
		buy(0);
		until(() -> layer(RemindBuyGoldLayer.class) != null);
		assertEquals(99, saved("item_count_2"));
		assertEquals(3, saved("item_count_0"));
		assertEquals(left, UserData.instance().getGold());
	}

	@Test
	public void startRace() {
		toCharge(null);
		tap(state(), "btn_start");
		assertTrue(host.waitFor(() -> "GameView".equals(host.view()), 10000));
		assertEquals(0, UserData.instance().getCurrentLevel());
	}

	@Test
	public void backReturnsToSelect() {
		toCharge(null);
		tap(state(), "btn_back");
		assertTrue(host.waitForUI("XGSSelect", 5000));
		pickLevel0();
		host.back();
		assertTrue(host.waitForUI("XGSSelect", 5000));
		assertEquals("HomeView", host.view());
	}
}
