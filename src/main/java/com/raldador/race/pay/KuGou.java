/*
 * Guards calls into the KYPlatformForSingle SDK. A static check records whether its class can be
 * loaded, and both methods call the SDK only when it can. Without the SDK they do nothing.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.kuyou.platform.ui.api.KYPlatformForSingle;

public class KuGou {
	static boolean hasSDK=false;
	static {
		try {
			Class.forName("com.kuyou.platform.ui.api.KYPlatformForSingle");
			hasSDK=true;
		} catch (Throwable e) {
			
		}
	}
	
	public static void onGameEnter(Activity activity) { 
		if (hasSDK) {
			KYPlatformForSingle.enterGameByGuest();
		} 
	}
	public static void onExitGame() {
		if (hasSDK) {
			KYPlatformForSingle.exit(true);
		}
	}
	

}
