/*
 * Walks a first run from Cover's start button through the user-info screen to Select, checking the
 * stored avatar and name at each step. The back key on that screen leaves the UI unchanged and
 * opens no alert dialog. confirmAvatar is used twice: once on entry and once after the avatar icon
 * reopens avatar select, so the second pick (1) replaces the first (5). The test then checks a
 * random name, rejects an empty name with a toast, and saves a typed name.
 */
package com.raldador.race.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a5game.common.XButtonGroup;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.UserData;
import com.raldador.race.xui.components.AvatarSelectLayer;
import com.raldador.race.xui.components.InputNameLayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first run's avatar and name screens (XGSUserInfo), from Cover's Start to Select. */
public class ProfileJobsTest extends Play {

	/**
	 * Taps the avatar's button and requires the selection frame to move more than 0.1 in X, then
	 * confirms. The chosen index must then be in UserData and the name layer must have replaced
	 * avatar select. Waits up to 3 s for the name layer's editText, because callers read and type
	 * into it as soon as this returns.
	 */
	private InputNameLayer confirmAvatar(int avatar) {
		AvatarSelectLayer a = layer(AvatarSelectLayer.class);
		float frameX = ((XSprite) field(a, "select_frame")).getPosX();
		tap(((XButtonGroup) field(a, "avatar_btns")).getButtonAtIdx(avatar));
		assertNotEquals(frameX, ((XSprite) field(a, "select_frame")).getPosX(), 0.1f);
		tap(a, "btn_sure");
		assertEquals(avatar, UserData.instance().getUserInfo().getAvatar());
		InputNameLayer n = layer(InputNameLayer.class);
		assertNull(layer(AvatarSelectLayer.class));
		assertTrue(host.waitFor(() -> n.editText != null, 3000));
		return n;
	}

	@Test
	public void chooseAvatarAndNameThenHomeAndSelect() {
		toCover(null);
		tap(state(), "cover_start_btn");
		assertTrue(host.waitForUI("XGSUserInfo", 15000));
		host.back();
		assertEquals("XGSUserInfo", host.ui());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		InputNameLayer n = confirmAvatar(5);
		String name = n.user.getUserName();
		assertEquals(name, n.editText.getText().toString());
		// The random-name button can give the same name again, so it is tapped at most six times
		// until the name differs; the next assertion fails if all six repeat it.
		for (int i = 0; i < 6 && name.equals(n.user.getUserName()); i++) tap(n, "name_btn");
		assertNotEquals(name, n.user.getUserName());
		assertEquals(n.user.getUserName(), ((XLabel) field(n, "label_user_name")).getString());
		// the avatar icon goes back to avatar select
		tap(n, "avatar_btn");
		assertNotNull(layer(AvatarSelectLayer.class));
		n = confirmAvatar(1);
		// Clearing the text and tapping sure must show the empty-name toast and stay on
		// XGSUserInfo.
		assertTrue(host.type(""));
		tap(n, "sure_btn");
		assertEquals("请先输入昵称或使用随机取名", toast());
		assertEquals("XGSUserInfo", host.ui());
		assertTrue(host.type("飞车手"));
		XLabel label = field(n, "label_user_name");
		// The label follows the typed text asynchronously, so this waits up to 2 s instead of
		// checking at once.
		assertTrue(host.waitFor(() -> "飞车手".equals(label.getString()), 2000));
		tap(n, "sure_btn");
		assertEquals("飞车手", prefs().getString("user_name", null));
		// The saved avatar is 1, from the second pass, not the 5 picked first.
		assertEquals(1, saved("user_avatar"));
		assertTrue(host.waitFor(() -> "HomeView".equals(host.view()), 5000));
		assertTrue(host.waitForUI("XGSSelect", 30000));
		assertTrue(host.errors.isEmpty());
	}
}
