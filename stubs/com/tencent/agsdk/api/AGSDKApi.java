// Stand-in for the Tencent AGSDK notices and lifecycle API: shows nothing, every call does nothing.
package com.tencent.agsdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.agsdk.module.notice.eMSG_NOTICETYPE;

public class AGSDKApi {
	public static void onCreate(Activity activity) {
	}

	public static void setListener(AGSDKListener listener) {
	}

	public static void showNotice(eMSG_NOTICETYPE type, String sceneId) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onNewIntent(Intent intent) {
	}
}
