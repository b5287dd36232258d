/*
 * Wraps an optional game SDK in a lazily created singleton that checks once, by reflection,
 * whether the SDK class exists. Each SDK-facing method does nothing when it is absent. init stores
 * the activity and registers a listener, and the lifecycle methods pass on that stored activity,
 * so init or setActivity must run first.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.agsdk.api.AGSDKApi;
import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.module.notice.eMSG_NOTICETYPE;

public class Tencent{
	private static boolean has_sdk = false;
	private static Tencent instance;
	public static Tencent getInstance() {
		if (instance == null) instance = new Tencent();
		return instance;
	}
	
	private Tencent() {
		try {
			// If the class is missing, the exception leaves has_sdk false, and no later call
			// reaches the SDK.
			Class.forName("com.tencent.agsdk.api.AGSDKApi");
			has_sdk = true;
		} catch (Exception e) {
			has_sdk = false;
		}
	}
	
	private static Activity currentActivity = null;

	public void init(Activity activity) {
		if(has_sdk){
			currentActivity = activity;
			AGSDKApi.onCreate(currentActivity);
			AGSDKApi.setListener(new AGSDKListener() {
				// Returns a fixed string for the crash-report extra message, which the existing
				// note marks as required.
				public String OnCrashExtMessageNotify() {
					return "finished"; // 必须
				}
			});
		}
	}
	
	public void setActivity(Activity activity) {
		if(has_sdk){
			// Changes the activity used by later lifecycle calls without running onCreate again.
			currentActivity = activity;
		}
	}

	public void getNoticeData() {
		if(has_sdk){
			AGSDKApi.showNotice(eMSG_NOTICETYPE.ALERT, "168");
		}
	}

	public void showScrollNotice() {
		if(!has_sdk)return;
		AGSDKApi.showNotice(eMSG_NOTICETYPE.SCROLL, "169");
	}

	public void onStop() {
		if(has_sdk){
			AGSDKApi.onStop(currentActivity);
		}
	}

	public void onPause() {
		if(has_sdk){
			AGSDKApi.onPause(currentActivity);
		}
	}
	
	public void onResume() {
		if(has_sdk){
			AGSDKApi.onResume(currentActivity);
		}
	}

	public void onDestroy() {
		if(has_sdk){
			AGSDKApi.onDestroy(currentActivity);
		}
	}

	public void onRestart() {
		if(has_sdk){
			AGSDKApi.onRestart(currentActivity);
		}
	}

	public void onNewIntent(Intent intent) {
		if(has_sdk){
			AGSDKApi.onNewIntent(intent);
		}
	}

}
