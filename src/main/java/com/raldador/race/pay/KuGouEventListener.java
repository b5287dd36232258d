/*
 * Handles platform events from the SDK. Event code 1 reads the user and broadcasts an
 * enter-game-success action through the stored Context. Code 2 reads the error message, and other
 * codes are ignored.
 */
package com.raldador.race.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kuyou.platform.core.api.entity.User;
import com.kuyou.platform.ui.api.OnPlatformEventListener;

public class KuGouEventListener implements OnPlatformEventListener {
	private Context mContext;

	public KuGouEventListener(Context context) {
		mContext = context;
	}

	@Override
	public void onEventOccur(int eventCode, Bundle data) {
		switch (eventCode) {
		case 1:
			User user = (User) data.getSerializable("extra_user");
			mContext.sendBroadcast(new Intent(
					"com.kuyou.platform.single.demo.ACTION_ENTER_GAME_SUCCESS"));
			break;

		case 2:
			String errorMessage = data.getString("extra_error_message");
			break;
		}

	}

}
