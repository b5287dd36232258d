// Stand-in for the China Unicom billing SDK's Utils: every order ends as failed (result code 2).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public static final int PAY_FAILED = 2;

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int resultCode, String msg);
	}

	private static final Utils instance = new Utils();
	private int orderCount = 0;

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		orderCount++;
		listener.PayResult(payCode + "-" + orderCount, PAY_FAILED, "no billing available");
	}
}
