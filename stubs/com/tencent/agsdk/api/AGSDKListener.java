// Stand-in for the Tencent AGSDK listener.
package com.tencent.agsdk.api;

public interface AGSDKListener {
	String OnCrashExtMessageNotify();
}
