// Stand-in for the KuGou single-game platform SDK: no login, no UI; every call does nothing.
package com.kuyou.platform.ui.api;

import android.app.Application;

import com.kuyou.platform.core.api.interfaces.DynamicParamsProvider;

public class KYPlatformForSingle {
	public static void init(Application app, OnPlatformEventListener listener, DynamicParamsProvider provider) {
	}

	public static void enterGameByGuest() {
	}

	public static void exit(boolean b) {
	}
}
